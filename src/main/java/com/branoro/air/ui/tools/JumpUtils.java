/*
 * Static helpers that build an Intent and start a screen: activities in this app, another
 * installed app, an app store page, system Wi-Fi settings, a mail composer or an external viewer.
 * gotoThirdApp falls back to goToMarket, which tries a market: URI, then the Play Store https URL,
 * then shows a toast. The three privacy-page overloads all end in the three-argument version,
 * which picks the target screen from boolean resources. goToAcConfigPage writes to the shared
 * static Content.mNetBean before it starts ConfigNet1, so those fields are set before that screen
 * opens.
 */
package com.branoro.air.ui.tools;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.DeviceNameListActivity;
import com.branoro.air.ui.activity.HomeActivity;
import com.branoro.air.ui.activity.LoginActivity;
import com.branoro.air.ui.activity.TermsAndPrivacyActivity;
import com.branoro.air.ui.activity.gdpr.GdprActivity;
import com.branoro.air.ui.activity.gdpr.GdprWebActivity;
import com.branoro.air.ui.activity.net.ConfigNet1;
import com.branoro.air.ui.activity.net.WifiListActivity;
import com.branoro.air.ui.activity.net.config.ApConfigHelper;
import com.branoro.air.ui.activity.net.config.ApConfigNetSuccess;
import com.branoro.air.ui.component.web.WebActivity;
import com.branoro.air.ui.version4.activity.atw.ATWActivity;
import com.branoro.api.model.ApplianceInfo;
import com.branoro.basic.utils.ApiCompat;
import com.branoro.cons.Content;

import java.util.List;

public class JumpUtils {
  public static void gotoThirdApp(Context mContext, String packageName) {
    // A null context returns silently, without the market fallback.
    if(mContext == null){
      return;
    }
    PackageInfo packageInfo = null;
    // If the lookup throws, the exception is printed and packageInfo stays null, so the app store
    // path below is taken.
    try {
      packageInfo = ApiCompat.getPackageInfoCompat(mContext.getPackageManager(), packageName, 0);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    if (packageInfo == null) {
      goToMarket(mContext, packageName);
    } else {
      // Asks for launcher activities inside the installed package only, so another app's launcher
      // cannot match.
      Intent intent = new Intent(Intent.ACTION_MAIN, null);
      intent.addCategory(Intent.CATEGORY_LAUNCHER);
      intent.setPackage(packageInfo.packageName);
      List<ResolveInfo> resolveinfoList =
          mContext.getPackageManager().queryIntentActivities(intent, 0);
      // Each iterator() call makes a fresh iterator, so next() returns the first match; any other
      // matches are ignored.
      ResolveInfo resolveinfo = resolveinfoList.iterator().hasNext() ? resolveinfoList.iterator().next() : null;
      if (resolveinfo != null) {
        String packageName2 = resolveinfo.activityInfo.packageName;
        String className = resolveinfo.activityInfo.name;
        Intent intentMector = new Intent(Intent.ACTION_MAIN);
        intentMector.addCategory(Intent.CATEGORY_LAUNCHER);
        ComponentName cn = new ComponentName(packageName2, className);
        intentMector.setComponent(cn);
        // FLAG_ACTIVITY_NEW_TASK lets the launch work even when mContext is not an Activity, such
        // as an application context.
        intentMector.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intentMector);
      } else {
        // The package is installed but has no launcher activity, so the store page is shown
        // instead.
        goToMarket(mContext, packageName);
      }
    }
  }

  /**
   * 跳转到各种应用市场的URI的Scheme格式是market://details?id=+包名
   */
  public static void goToMarket(Context mContext, String packageName) {
    // The single intent and its NEW_TASK flag are reused for both URI attempts; only the data is
    // swapped.
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    try {
      Uri uri = Uri.parse("market://details?id=" + packageName);
      intent.setData(uri);
      if (intent.resolveActivity(mContext.getPackageManager()) != null) {
        mContext.startActivity(intent);
      } else {
        uri = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName);
        intent.setData(uri);
        if (intent.resolveActivity(mContext.getPackageManager()) != null) {
          mContext.startActivity(intent);
        } else {
          Toast.makeText(mContext, "You don't have an app market installed, not even a browser!", Toast.LENGTH_SHORT).show();
        }
      }
    } catch (Exception e) {
      // Any exception from parsing or starting is printed and swallowed, so the caller gets no
      // signal of failure.
      e.printStackTrace();
    }
  }

  /**
   * 跳转到C3控制页面
   */
  public static void goToC3ControlPage(Context context) {
    Intent intentHome = new Intent(context, ATWActivity.class);
    context.startActivity(intentHome);

  }

  /**
   * @Description 跳转到主界面
   */
  public static void goToHomePage(Context context) {
    Intent intent = new Intent(context, HomeActivity.class);
    // With CLEAR_TOP, an existing HomeActivity in the task has the activities above it finished.
    // "index_page" is passed as the String "0", not an int.
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.putExtra("index_page", "0");
    context.startActivity(intent);
  }

  public static void goToHomeWifiListPage(Context context) {
    Intent intent = new Intent(context, WifiListActivity.class);
    context.startActivity(intent);
  }

  public static void goToSystemWifiListPage(Context context) {
    // Opens the platform Wi-Fi settings screen, not the app's own list above.
    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
    context.startActivity(intent);
  }

  /**
   * @Description 跳转到AC配网页面
   */
  public static void goToAcConfigPage(Context context) {
    // These three fields on the shared static bean must be written before ConfigNet1 starts.
    Content.mNetBean.setDeviceSubType(1);
    Content.mNetBean.setDeviceType("0xAC");
    Content.mNetBean.setDeviceSSID("net_ac_XXXX");
    Intent intent = new Intent(context, ConfigNet1.class);
    context.startActivity(intent);
  }

  /**
   * @Description 跳转到配网命名页面
   */
  public static void goToDeviceNamePage(Context context, ApplianceInfo applianceInfo) {
    // Both branches pass the same two extras under the same keys; only the target activity
    // differs.
    if (ApConfigHelper.isEnableNewConfigFunc()) {
      Intent intent = new Intent(context, ApConfigNetSuccess.class);
      intent.putExtra("ApplianceInfo_key", applianceInfo);
      intent.putExtra("config_key", true);
      context.startActivity(intent);
    } else {
      Intent intent = new Intent(context, DeviceNameListActivity.class);
      intent.putExtra("ApplianceInfo_key", applianceInfo);
      intent.putExtra("config_key", true);
      context.startActivity(intent);
    }
  }

  public static void gotoEmail(Context context,String address){
    Intent data = new Intent(Intent.ACTION_SENDTO);
    data.setData(Uri.parse("mailto:" + address));
    data.putExtra(Intent.EXTRA_SUBJECT, "");
    data.putExtra(Intent.EXTRA_TEXT, "");
    // Wrapping the intent in a chooser lets the user pick a mail app each time. The subject and
    // body are empty.
    context.startActivity(Intent.createChooser(data, ""));
  }


  public static void gotoSystemWebView(Context context,String getPageUrl) {
    // Any app that can view this URI may handle it. If none can, startActivity throws
    // ActivityNotFoundException to the caller.
    Uri uri = Uri.parse(getPageUrl);
    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  /**
   * 跳转到 隐私协议
   * @param context Context
   */

  public static void gotoPrivacyPage(Context context){
    // Defaults to no accept or reject buttons, and then to hasLogin true through the two-argument
    // overload.
    gotoPrivacyPage(context,false);
  }

  /**
   * 跳转到 隐私协议
   * @param context Context
   * @param isShowBtn 是否显示 同意和拒绝按钮
   */

  public static void gotoPrivacyPage(Context context,boolean isShowBtn){
    gotoPrivacyPage(context,isShowBtn,true);
  }

  /**
   * 跳转到 隐私协议
   * @param context Context
   * @param isShowBtn 是否显示同意或者拒绝按钮
   * @param hasLogin 是否已经登录
   */
  public static void gotoPrivacyPage(Context context,boolean isShowBtn ,boolean hasLogin){
    // The null check sits only here, but both shorter overloads reach it because they delegate.
    if(context == null){
      return;
    }
    // A build-time boolean resource chooses between the GDPR flow and the plain terms screen.
    boolean isGdprEnable = context.getResources().getBoolean(R.bool.isGdprEnable);
    if(isGdprEnable){
      // A second resource flag picks the web-based GDPR screen or the native one.
      Intent intent = new Intent(context,context.getResources().getBoolean(R.bool.isGDPRUseH5Version)? GdprWebActivity.class:GdprActivity.class);
      intent.putExtra("has_login",hasLogin);
      // "has_accept" is always sent as true. The else branch below sends none of these extras.
      intent.putExtra("has_accept",true);
      intent.putExtra("isShowBtn",isShowBtn);
      context.startActivity(intent);
    }else{
      context.startActivity(new Intent(context, TermsAndPrivacyActivity.class));
    }
  }

  public static void goToLoginPage(Context context){
    Intent loginIntent = new Intent(context,LoginActivity.class);
    // CLEAR_TOP finishes the activities above an existing LoginActivity in the task.
    loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    context.startActivity(loginIntent);
  }
  public static void gotoWebPage(Context context,String url){
    if(context == null){
      return;
    }
    Intent intent = new Intent(context,WebActivity.class);
    // The url is passed under "KEY_URL" unchecked, so null or empty values reach WebActivity as
    // they are.
    intent.putExtra("KEY_URL",url);
    context.startActivity(intent);
  }
}
