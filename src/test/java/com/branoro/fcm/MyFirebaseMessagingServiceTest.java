/*
 * Drives MyFirebaseMessagingService the way Firebase would, inside a process that StartSteps
 * begins and ends around each test, after one sign-in. One test checks the notification a push
 * message raises and the screen it opens, one checks that a destroyed service raises none, and one
 * checks that a new token reaches the account record on the cloud server, read back by reflection.
 */
package com.branoro.fcm;

import static com.branoro.air.ui.start.StartSteps.app;
import static com.branoro.air.ui.start.StartSteps.await;
import static com.branoro.air.ui.start.StartSteps.signedInHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.branoro.air.ui.activity.HomeActivity;
import com.branoro.air.ui.start.StartSteps;
import com.branoro.cloud.Cloud;
import com.branoro.iot.sdk.openapi.MSmartSDK;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The push service as Firebase calls it: a message while the app runs, a new token. */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    /** The services a test started: Android destroys each when it is done. */
    private final List<ServiceController<MyFirebaseMessagingService>> services = new ArrayList<>();

    @BeforeClass
    public static void cloud() {
        Cloud.start();
    }

    @Before
    public void beginProcess() {
        StartSteps.beginProcess();
    }

    @After
    public void endProcess() throws Exception {
        // Services are destroyed before the process ends, so none outlives its test.
        services.forEach(ServiceController::destroy);
        StartSteps.endProcess();
    }

    @Test
    public void aPushMessageShowsANotificationThatOpensTheApp() {
        signedInHome();
        MyFirebaseMessagingService service = service();
        // The message data holds three semicolon-separated parts; the last is JSON, and the test
        // expects its tips text as the notification body with the brackets dropped.
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("message", "150000000001;/msg/push;{\"tips\":\"[Living room] Clean the filter\"}").build());

        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted asynchronously, so the test waits for id 505 before it reads
        // the text and the content intent.
        await("the notification", () -> shadowOf(manager).getNotification(505) != null);
        Notification shown = shadowOf(manager).getNotification(505);
        assertEquals("Living room Clean the filter", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(HomeActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aDestroyedServiceShowsNoMoreNotifications() {
        signedInHome();
        // Created and destroyed at once, this service is kept in no list; the push then goes
        // straight to the SDK as JSON that wraps the same message format.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().destroy();
        MSmartSDK.getInstance().handlePushMessage("{\"message\":\"150000000002;/msg/push;{\\\"tips\\\":\\\"Filter\\\"}\"}");
        // idleFor moves the main looper's clock 100 ms ahead, so delayed posts run before the
        // check that nothing was shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(manager).getNotification(505));
    }

    @Test
    public void aNewTokenGoesToTheCloud() throws Exception {
        signedInHome();
        MyFirebaseMessagingService service = service();
        service.onNewToken("fcm-token-1");
        // The token is sent asynchronously, so the test polls the account record until its
        // pushToken matches.
        await("the token in the cloud", () -> "fcm-token-1".equals(cloudAccount("demo@mail.example").get("pushToken")));
    }

    private MyFirebaseMessagingService service() {
        // create() runs onCreate; keeping the controller lets the @After method destroy the
        // service.
        ServiceController<MyFirebaseMessagingService> controller = Robolectric.buildService(MyFirebaseMessagingService.class).create();
        services.add(controller);
        return controller.get();
    }

    /** The stand-in's account record (it runs once per JVM, under another class loader). */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> cloudAccount(String email) {
        try {
            // The server object is kept in a JVM-wide system property, so it is found here even
            // from another class loader; its class can't be named here, so its accounts map, keyed
            // by e-mail, is read by reflection.
            Object server = System.getProperties().get("cloud.standin.running");
            Field accounts = server.getClass().getDeclaredField("accounts");
            accounts.setAccessible(true);
            return ((Map<String, Map<String, Object>>) accounts.get(server)).get(email);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
