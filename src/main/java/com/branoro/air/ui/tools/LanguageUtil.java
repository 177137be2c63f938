/*
 * Records the device locale in preferences and switches the app's resource locale.
 * saveLocalLanguage reads Locale.getDefault(), stores its language code under
 * "STR_LOCAL_LANGUAGE", then stores under "STR_LOCAL_COUNTRY" a fixed country code chosen by a
 * switch on that language. Both writes go through SharedPreferencesTool with the App singleton's
 * application context, so App.getInstance() must already be set up. changeLanguage rewrites the
 * locale in the given context's Resources configuration. It keeps a country only for "zh", always
 * as "TW".
 */
package com.branoro.air.ui.tools;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.branoro.air.ui.activity.App;

import java.util.Locale;

public class LanguageUtil {

    public static void saveLocalLanguage() {
        String localAllLanguage = Locale.getDefault().getLanguage();// en
        String localAllCountry = Locale.getDefault().getCountry();// GB/CN
        // Stores only the language code, so an en_GB device stores "en".
        SharedPreferencesTool.putObj(
                App.getInstance().getApplicationContext(),
                "STR_LOCAL_LANGUAGE",
                Locale.getDefault().getLanguage());

        // The stored country comes from the language alone, not the locale's country: en_GB stores
        // "US" and zh_CN stores "TW". Codes do not always share letters with the language, such as
        // "vi" → "VN" and "sv" → "SE". A language with no case, such as "nl", writes no country,
        // so any value stored earlier stays as it is.
        switch (Locale.getDefault().getLanguage()) {
            case "de":
                SharedPreferencesTool.putObj(
                        App.getInstance().getApplicationContext(),
                        "STR_LOCAL_COUNTRY",
                        "DE");
                break;
            case "es":
                SharedPreferencesTool.putObj(
                        App.getInstance().getApplicationContext(),
                        "STR_LOCAL_COUNTRY",
                        "ES");
                break;
            case "fr":
                SharedPreferencesTool.putObj(
                        App.getInstance().getApplicationContext(),
                        "STR_LOCAL_COUNTRY",
                        "FR");
                break;
            case "it":
                SharedPreferencesTool.putObj(
                        App.getInstance().getApplicationContext(),
                        "STR_LOCAL_COUNTRY",
                        "IT");
                break;
            case "vi":
                SharedPreferencesTool.putObj(
                        App.getInstance().getApplicationContext(),
                        "STR_LOCAL_COUNTRY",
                        "VN");
                break;
            case "zh":
                SharedPreferencesTool.putObj(
                        App.getInstance().getApplicationContext(),
                        "STR_LOCAL_COUNTRY",
                        "TW");
                break;
            case "en":
                SharedPreferencesTool.putObj(
                        App.getInstance().getApplicationContext(),
                        "STR_LOCAL_COUNTRY",
                        "US");
                break;
            case "pt":
                SharedPreferencesTool.putObj(
                        App.getInstance().getApplicationContext(),
                        "STR_LOCAL_COUNTRY",
                        "PT");
                break;
            case "tr":
                SharedPreferencesTool.putObj(
                        App.getInstance().getApplicationContext(),
                        "STR_LOCAL_COUNTRY",
                        "TR");
                break;
            case "pl":
                SharedPreferencesTool.putObj(
                        App.getInstance().getApplicationContext(),
                        "STR_LOCAL_COUNTRY",
                        "PL");
                break;
            case "sv":
                SharedPreferencesTool.putObj(
                        App.getInstance().getApplicationContext(),
                        "STR_LOCAL_COUNTRY",
                        "SE");
                break;
            case "ar":
                SharedPreferencesTool.putObj(
                        App.getInstance().getApplicationContext(),
                        "STR_LOCAL_COUNTRY",
                        "SA");
                break;
            case "af":
                SharedPreferencesTool.putObj(
                        App.getInstance().getApplicationContext(),
                        "STR_LOCAL_COUNTRY",
                        "NL");
                break;
            case "ko":
                SharedPreferencesTool.putObj(
                        App.getInstance().getApplicationContext(),
                        "STR_LOCAL_COUNTRY",
                        "KR");
                break;
            case "ja":
                SharedPreferencesTool.putObj(
                        App.getInstance().getApplicationContext(),
                        "STR_LOCAL_COUNTRY",
                        "JP");
                break;
            case "be":
                SharedPreferencesTool.putObj(
                        App.getInstance().getApplicationContext(),
                        "STR_LOCAL_COUNTRY",
                        "RU");
                break;
            case "ro":
                SharedPreferencesTool.putObj(
                        App.getInstance().getApplicationContext(),
                        "STR_LOCAL_COUNTRY",
                        "RO");
                break;
            case "el":
                SharedPreferencesTool.putObj(
                        App.getInstance().getApplicationContext(),
                        "STR_LOCAL_COUNTRY",
                        "GR");
                break;
            case "hu":
                SharedPreferencesTool.putObj(
                        App.getInstance().getApplicationContext(),
                        "STR_LOCAL_COUNTRY",
                        "HU");
                break;
        }

    }

    /** 手动根据 语言itg 切换语言 */
    public static final void changeLanguage(
            Context context, String language, String country) {
        // A null context or a null or empty language makes this a no-op; TextUtils.isEmpty covers
        // both null and "".
        if (context == null || TextUtils.isEmpty(language)) {
            return;
        }

        // 此处为android 适配语言的关键
        if (language.equals("zh")) {
            // The country argument is always overwritten. ("zh","CN") becomes zh_TW, and
            // ("de","DE") becomes "de" with an empty country.
            language = "zh";
            country = "TW";
        } else {
            country = "";
        }

        Resources resources = context.getResources();

        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // The live Configuration object is changed in place and then handed back through
        // updateConfiguration.
        Configuration config = resources.getConfiguration();
        // 应用用户选的语言
        Locale locale = new Locale(language, country);
        config.locale = locale;
        // Applies only to this context's Resources; text that is already on screen keeps its old
        // strings until it is reloaded.
        resources.updateConfiguration(config, displayMetrics);
    }
}
