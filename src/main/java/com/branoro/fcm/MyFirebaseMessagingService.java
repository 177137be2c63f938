/*
 * Receives Firebase Cloud Messaging tokens and messages for the app. A new token is saved to
 * SharedPreferences and sent to the user manager once a user is logged in. A data message's
 * "message" value is handed to the device SDK and, when the app is not alive, is also turned into
 * a system notification. While the service exists it listens to SDK events: push events (code
 * 4103) become notifications here, and every other code goes to PushMessageHandleHelper.
 */
package com.branoro.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.alibaba.fastjson.JSON;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.branoro.R;
import com.branoro.ac.oversea.beans.Message;
import com.branoro.air.ui.activity.App;
import com.branoro.air.ui.activity.HomeActivity;
import com.branoro.air.ui.tools.AppUtil;
import com.branoro.air.ui.tools.SharedPreferencesTool;
import com.branoro.air.ui.tools.StringUtils;
import com.branoro.cons.MSmartSDKHelper;
import com.branoro.iot.sdk.openapi.MSmartSDK;
import com.branoro.iot.sdk.openapi.common.MSmartCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.iot.sdk.openapi.event.MSmartEventListener;
import com.branoro.util.L;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "JUNE";
    /**
     * Channel id and notification id. Because the id is fixed, each new notification replaces the
     * one still showing.
     */
    private static final String CHA_ID = "505";
    private static final int ID = 505;
    /**
     * Last token seen by sendRegistrationToServer, taken from the argument or from storage. It is
     * null until that method runs in this process.
     */
    private static  String tokenStatic;
    public static final String TOKEN_ID = "token_id";
    private MSmartEventListener mEventListener;

    public MyFirebaseMessagingService() {
    }

    public static String getToken() {
        return tokenStatic;
    }

    /**
     * Called if the FCM registration token is updated. This may occur if the security of
     * the previous token had been compromised. Note that this is called when the FCM registration
     * token is initially generated so this is where you would retrieve the token.
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        L.i(TAG, "MyFirebase Refreshed token: " + token);
        // Routing through the static method stores the token even when no user is logged in, so it
        // can be sent later.
        sendRegistrationToServer(token);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerSDKUpdate();
    }

    @Override
    public void onDestroy() {
        if (mEventListener != null) {
            // Removing the listener stops the SDK from calling into this service after it is
            // destroyed. The field is cleared after removal.
            MSmartSDK.getInstance().removeSDKEventListener(mEventListener);
            mEventListener = null;
        }
        super.onDestroy();
    }

    /**
     * Called when message is received.
     *
     * @param message Object representing the message received from FCM.
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {
        L.i(TAG, "MyFirebaseMessagingService From: " + message.getFrom());

        // Check if message contains a data payload.
        if (message.getData().size() > 0) {
            L.i(TAG, "MyFirebaseMessagingService Message data payload: " + message.getData());

            scheduleJob();
            JSONObject json = new JSONObject();
            try {
                // Only the "message" entry is forwarded. When it is absent, org.json drops the
                // null value and the SDK receives {}.
                json.put("message",  message.getData().get("message"));
            } catch (JSONException e) {
                e.printStackTrace();
                L.e(TAG, e.getMessage());
            }

                MSmartSDK.getInstance().handlePushMessage(json.toString());
            // Show a notification ourselves only when the app is not alive
            try {
                // parseOfflineMsg reads the same "message" value. Exceptions from the alive check
                // or parsing are logged and do not leave onMessageReceived.
                if(AppUtil.isAppAlive(this, AppUtil.getPackageName(this)) == 0){
                    parseOfflineMsg(message.getData().get("message"));
                }
            }catch (Exception e){
                e.printStackTrace();
                L.e(TAG, e.getMessage());
            }
        }

        // Check if message contains a notification payload.
        if (message.getNotification() != null) {
            L.i(TAG, "MyFirebaseMessagingService Message Notification Body: " +
                    message.getNotification().getBody());
        }

        L.i(TAG, "MyFirebaseMessagingService " + "Message Notification Body: " +
                message.getData().toString());
    }

    private void scheduleJob() {
    }

    private void handleNow() {
        L.i(TAG, "Short lived task is done.");
    }

    public static void sendRegistrationToServer(String token) {
        if(!TextUtils.isEmpty(token)){
                // A non-empty token is saved. A null or empty one falls back to the saved token,
                // so calling with null re-sends the last known token, for instance after a login
                // when the earlier call stopped at the login check.
                SharedPreferencesTool.put(App.getInstance(), TOKEN_ID, token);
            }else {
                token = SharedPreferencesTool.get(App.getInstance(), TOKEN_ID);
            }
        // This is set before the checks below, so getToken returns the token even when nothing is
        // sent.
        tokenStatic = token;
        if(TextUtils.isEmpty(token)) return;
        // Without a logged-in user the token is only kept, not sent.
        if(!App.isLogin()) return;
        // Success and failure are both ignored, and a failed update is not retried here.
        MSmartSDKHelper.getUserManager().updatePushToken(token, new MSmartCallback() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(MSmartErrorMessage o) {

            }
        });
    }

    public void registerSDKUpdate() {
            L.i(TAG, "MyFirebaseMessagingService registerSDKUpdate ----------");
            // set Listener for Event callback.
            mEventListener = event -> {
                int code = event.getEventCode();
                String EventMessage = event.getEventMessage();
                L.i(TAG, "MyFirebaseMessagingService code = " + code + " EventMessage = " + EventMessage);
                Bundle extraData = event.getExtraData();
                L.i(TAG, "MyFirebaseMessagingService code = " + code + " extraData = " + extraData);
                // 4103: push message
                if (code == 4103) {
                    if(StringUtils.isNullOrEmpty(EventMessage)){
                        // When the event text is empty, the content is read from the extra bundle
                        // under "pushContent" instead.
                        EventMessage = extraData.getString("pushContent");
                    }
                    if(StringUtils.isNotEmpty(EventMessage)){
                        parseMsg(EventMessage);
                    }
                } else {
                    // All other codes, such as device status and login events, are dispatched by
                    // PushMessageHandleHelper.
                    PushMessageHandleHelper.handleMessage(event);
                }
            };

            MSmartSDK.getInstance().registerSDKEventListener(mEventListener);
    }

    private void parseOfflineMsg(String msg) {
        L.i(TAG, "MSG = " + msg);
        try {
            // Only texts containing "/msg/push" produce a notification; all others are skipped
            // without logging an error.
            if (!TextUtils.isEmpty(msg) && msg.contains("/msg/push")) {
                Message message = new Message();
                // Field index 2 after splitting on ";" is parsed as the content JSON. For
                // x;y;{"tips":"[Hi]"} the tips are "[Hi]", and the bracket removal below turns
                // them into "Hi". Fewer than three fields throw, the exception is caught below,
                // and no notification is shown.
                message.setContent(JSON.parseObject(msg.split(";")[2], Message.Content.class));
                String tips = message.getContent().getTips();
                L.i(TAG, "tips = " + tips);
                if (StringUtils.isNotEmpty(tips)) {
                    // String.replace removes every bracket, not just the outer pair, so "[a][b]"
                    // becomes "ab".
                    if(tips.contains("[")){
                        tips = tips.replace("[","");
                    }
                    if(tips.contains("]")){
                        tips = tips.replace("]","");
                    }
                }
                // This runs even when tips is null or empty, so a notification can appear without
                // text.
                sendNotification(tips);
            }
        } catch (Exception e) {
            e.printStackTrace();
            L.e(TAG, e.getMessage());
        }
    }
    private void parseMsg(String msg) {
        L.i(TAG, "MSG = " + msg);
        try {
            // Here the whole text is a Message JSON. Its message field carries the same
            // semicolon-separated form that parseOfflineMsg splits directly.
            Message message = JSON.parseObject(msg, Message.class);
                message.setContent(JSON.parseObject(message.getMessage().split(";")[2], Message.Content.class));
                String tips = message.getContent().getTips();
                L.i(TAG, "tips = " + tips);
                if (StringUtils.isNotEmpty(tips)) {
                    if(tips.contains("[")){
                        tips = tips.replace("[","");
                    }
                    if(tips.contains("]")){
                        tips = tips.replace("]","");
                    }
                }
                sendNotification(tips);
        } catch (Exception e) {
            e.printStackTrace();
            L.e(TAG, e.getMessage());
        }
    }
    private void sendNotification(String messageBody) {

        NotificationManager mN = (NotificationManager) getSystemService(
                Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder;
        // From Android O a notification needs a channel. Creating a channel that already exists
        // keeps the existing one, so repeating the call each time changes nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHA_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            mN.createNotificationChannel(channel);
            builder = new NotificationCompat.Builder(this, CHA_ID);
        } else {
            builder = new NotificationCompat.Builder(this);
        }
        builder.setTicker("");
            builder.setContentText(messageBody);
            builder.setNumber(2);

        builder.setAutoCancel(true);
        builder.setWhen(System.currentTimeMillis());
        builder.setSmallIcon(com.branoro.air.ui.R.drawable.app_icon);
        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), com.branoro.air.ui.R.drawable.app_icon)); // 设置通知栏大图标

        Intent notificationIntent = new Intent(this, HomeActivity.class);
        // CLEAR_TOP brings an existing HomeActivity forward and closes the activities above it
        // instead of stacking another copy.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent;
        // From Android S a PendingIntent must declare its mutability, so FLAG_MUTABLE is given
        // there. Request code 1 with the same intent yields the same PendingIntent each time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            contentIntent = PendingIntent.getActivity(this, 1, notificationIntent, PendingIntent.FLAG_MUTABLE);
        }else {
            contentIntent = PendingIntent.getActivity(this, 1, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        builder.setContentIntent(contentIntent);
        builder.setDefaults(NotificationCompat.DEFAULT_ALL);

        // Big-text style lets a long message expand beyond one line.
        final NotificationCompat.BigTextStyle big = new NotificationCompat.BigTextStyle();
        big.bigText(messageBody);
        builder.setStyle(big);
        mN.notify(ID, builder.build());
    }

}
