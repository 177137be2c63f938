/*
 * Drives an air conditioner's geofence through Robolectric in three tests: the function screen's
 * location-permission dialogs, a full edit of the geofence screen that is saved and then reopened,
 * and the conversion between meters and the whole units the radius shows. Robolectric only records
 * the activities a screen starts, so the tests build each started screen themselves and hand
 * results back with onRequestPermissionsResult and receiveResult. The permission test runs without
 * Play services and ends on the map-unavailable toast; the save test installs them before opening
 * any screen.
 */
package com.branoro.air.ui.function;

import static com.branoro.air.ui.function.FunctionScreenTest.functionScreen;
import static com.branoro.air.ui.function.FunctionScreenTest.tap;
import static com.branoro.air.ui.function.FunctionScreenTest.text;
import static com.branoro.air.ui.start.StartSteps.app;
import static com.branoro.air.ui.start.StartSteps.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.NumberPicker;

import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.FunctionActivity;
import com.branoro.air.ui.activity.GeolocationActivity;
import com.branoro.air.ui.activity.geo.GeoDistanceTransformUtil;
import com.branoro.air.ui.activity.geo.GeoMapActivity;
import com.branoro.air.ui.start.StartSteps;
import com.branoro.air.ui.tools.SharedPreferencesTool;
import com.branoro.cloud.Cloud;
import com.branoro.fcm.MyFirebaseMessagingService;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The geofence of an air conditioner: the location permissions as the function screen asks them,
 * then the geofence screen (home location from the location service, radius, leave and arrive
 * actions), saved in the cloud and seen again. Robolectric's shadows stand for the location
 * service and the permissions; the phone has Play services only where a test installs them.
 */
@RunWith(RobolectricTestRunner.class)
public class GeofenceTest {
    @BeforeClass
    public static void cloud() {
        // Runs once, before any test's beginProcess, so every test in the class shares one started
        // cloud.
        Cloud.start();
    }

    @Before
    public void beginProcess() {
        StartSteps.beginProcess();
        // Runs after beginProcess for each test, so every test's package manager reports location
        // support; the permission test then checks that the geolocation row is visible.
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION, true);
    }

    @After
    public void endProcess() throws Exception {
        StartSteps.endProcess();
    }

    private static String[] lastAsked(Activity activity, int requestCode) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Fails the test when the latest request carried another code, so a reused or wrong
        // request code shows up here.
        assertEquals(requestCode, request.requestCode);
        return request.requestedPermissions;
    }

    /** A finger lifted on the view (the check boxes of the geofence act on it). */
    private static void touch(Activity activity, int id) {
        // Only an ACTION_UP at position 0,0 and time 0 is sent, with no ACTION_DOWN before it, so
        // performClick is not involved and only code that reacts to this single event responds.
        activity.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    private static int[] granted(String... permissions) {
        shadowOf(app()).grantPermissions(permissions);
        // A fresh int array holds zeros, and PERMISSION_GRANTED is 0, so the result reads as all
        // granted; for two permissions it is {0, 0}.
        return new int[permissions.length];
    }

    @Test
    public void theLocationPermissionsAreAskedForegroundFirstThenInTheBackground() {
        FunctionActivity function = functionScreen("Living room");
        assertEquals(View.VISIBLE, function.findViewById(R.id.rlGeolocation).getVisibility());
        tap(function, R.id.rlGeolocation);
        // Confirming the first dialog leads to the foreground request, which must carry code 106.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        String[] foreground = lastAsked(function, 106);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, foreground[0]);
        // Robolectric shows no system prompt, so the grant is handed back by hand, and the screen
        // then opens a second dialog for the background permission.
        function.onRequestPermissionsResult(106, foreground, granted(foreground));

        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        String[] background = lastAsked(function, 104);
        assertEquals(Manifest.permission.ACCESS_BACKGROUND_LOCATION, background[0]);
        // A denied background permission makes the screen start the app-details settings, which is
        // read as the next started activity.
        function.onRequestPermissionsResult(104, background, new int[]{PackageManager.PERMISSION_DENIED});
        Intent settings = shadowOf(app()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());

        // Granting the background permission moves on to the map, which this phone lacks, hence
        // the toast.
        function.onRequestPermissionsResult(104, background, granted(background));
        assertEquals(app().getString(R.string.google_map_unavailable_tips), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Google Play services and the Play Store as a phone has them: installed, and signed with the
     * first of the Google certificates that the Play services library (play-services-basement
     * 18.0.0) checks them against.
     */
    private static void installPlayServices() throws Exception {
        // Both members are found by reflection, and setAccessible lets the reads succeed even if
        // they are not public; the first element of the static array yields the signature bytes.
        Field certificates = Class.forName("com.google.android.gms.common.zzl").getDeclaredField("zza");
        Method bytes = Class.forName("com.google.android.gms.common.zzi").getDeclaredMethod("zzf");
        certificates.setAccessible(true);
        bytes.setAccessible(true);
        Signature google = new Signature((byte[]) bytes.invoke(((Object[]) certificates.get(null))[0]));
        // Both packages get the same signature and the system flag, and are installed into the
        // shadow package manager so later package lookups find them.
        for (String name : new String[]{"com.google.android.gms", "com.android.vending"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.versionCode = 230815000;
            info.signatures = new Signature[]{google};
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            info.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
            shadowOf(app().getPackageManager()).installPackage(info);
        }
    }

    @Test
    public void theGeofenceIsSavedAndSeenAgain() throws Exception {
        // Installed before the function screen opens, so the screen sees Play services from the
        // start.
        installPlayServices();
        SharedPreferencesTool.put(app(), MyFirebaseMessagingService.TOKEN_ID, "token of an earlier start");
        FunctionActivity function = functionScreen("Living room");
        // the start's token request fails offline: the code falls back to the token it kept
        await("the token request", () -> "token of an earlier start".equals(MyFirebaseMessagingService.getToken()));
        // With both permissions already granted, the row's tap skips the dialogs and starts the
        // geofence screen for a result.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        LocationManager locationManager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        Location home = new Location(LocationManager.GPS_PROVIDER);
        home.setLatitude(45.46421);
        home.setLongitude(9.19034);
        home.setTime(System.currentTimeMillis());
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The GPS provider is enabled and given this home as its last known location, which the
        // map screen later shows as "45.46421, 9.19034".
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, home);

        tap(function, R.id.rlGeolocation);
        Intent opened = shadowOf(function).getNextStartedActivityForResult().intent;
        assertEquals(GeolocationActivity.class.getName(), opened.getComponent().getClassName());
        // The recorded intent is replayed into a built activity, because Robolectric does not
        // launch it.
        GeolocationActivity geo = Robolectric.buildActivity(GeolocationActivity.class, opened).setup().get();
        geo.findViewById(R.id.cbGeolocation).performClick();
        touch(geo, R.id.cbLeave);
        // Turning on leave before any location is set only shows a toast, and the leave power row
        // stays hidden.
        assertEquals(app().getString(R.string.please_set_the_specified_location), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, geo.findViewById(R.id.rlLeavePower).getVisibility());

        tap(geo, R.id.tvLocation);
        Intent pick = shadowOf(geo).getNextStartedActivityForResult().intent;
        // The map is opened with the default radius of 1000 meters in its intent.
        assertEquals(1000, pick.getIntExtra("geo_radius", 0));
        GeoMapActivity map = Robolectric.buildActivity(GeoMapActivity.class, pick).setup().get();
        assertEquals("45.46421, 9.19034", text(map, R.id.geo_map_place));
        tap(map, R.id.geo_map_pick);
        // The map's result intent is passed back by hand, and the chosen point shows up on the
        // geofence screen.
        shadowOf(geo).receiveResult(pick, Activity.RESULT_OK, shadowOf(map).getResultIntent());
        assertEquals("45.46421, 9.19034", text(geo, R.id.tvLocation));

        tap(geo, R.id.rlMile);
        AlertDialog range = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) range.findViewById(R.id.geo_range_count)).setValue(3);
        ((NumberPicker) range.findViewById(R.id.geo_range_unit)).setValue(1);
        // Count 3 with unit index 1 must read "3 kilometers", so index 1 of the unit picker is
        // kilometers; the label is awaited because it updates later.
        range.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await("the radius", () -> text(geo, R.id.tvMile).equals("3 " + app().getString(R.string.tv_kilometer) + "s"));

        touch(geo, R.id.cbLeave);
        // With a location now set, the same touch turns leave on and shows its power row.
        assertEquals(View.VISIBLE, geo.findViewById(R.id.rlLeavePower).getVisibility());
        tap(geo, R.id.rlLeavePower);
        AlertDialog power = ShadowAlertDialog.getLatestAlertDialog();
        // Item 0 of the power dialog is the one that reads as on.
        shadowOf(power).clickOnItem(0);
        power.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await("power on", () -> text(geo, R.id.tvPowerLeave).equals(app().getString(R.string.on)));
        tap(geo, R.id.rlLeaveSetting);
        // Confirming the quick-settings dialog fills in the leave setting text, which is only
        // checked to be non-empty.
        geo.getACSettingDialog().getView().findViewById(R.id.confirm_btn).performClick();
        assertTrue(text(geo, R.id.tvSettingLeave).length() > 0);

        tap(geo, R.id.layout_top_left);
        // The top-left button saves and finishes the screen; the test waits for finishing and then
        // expects RESULT_OK.
        await("saved", geo::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(geo).getResultCode());
        shadowOf(function).receiveResult(opened, Activity.RESULT_OK, null);
        // The flag must be false once the result reaches the function screen, and the geolocation
        // row must then read on.
        assertTrue(!function.mEnableSwitchTemperatureUnit);
        await("the row says on", () -> text(function, R.id.tvGeolocation).equals(app().getString(R.string.on)));

        // Built with no intent, this screen must show the saved location, radius, leave settings
        // and power from the saved geofence.
        GeolocationActivity again = Robolectric.buildActivity(GeolocationActivity.class).setup().get();
        assertEquals("45.46421, 9.19034", text(again, R.id.tvLocation));
        assertEquals("3 " + app().getString(R.string.tv_kilometer) + "s", text(again, R.id.tvMile));
        assertEquals(View.VISIBLE, again.findViewById(R.id.rlLeaveSetting).getVisibility());
        assertEquals(app().getString(R.string.on), text(again, R.id.tvPowerLeave));
        // leaving the house no longer acts: its rows go, the quick settings too
        touch(again, R.id.cbLeave);
        assertEquals(View.GONE, again.findViewById(R.id.rlLeavePower).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.rlLeaveSetting).getVisibility());
    }

    @Test
    public void theRadiusGoesBetweenMetersAndWholeKilometersOrMiles() {
        // One mile gives 1609 meters and three kilometers give 3000 meters.
        assertEquals(1609, GeoDistanceTransformUtil.transformMeter(1, GeoDistanceTransformUtil.UNIT_MILE));
        assertEquals(3000, GeoDistanceTransformUtil.transformMeter(3, GeoDistanceTransformUtil.UNIT_KILOMETER));
        assertEquals(1, GeoDistanceTransformUtil.transformMileOrKilometer(1609, GeoDistanceTransformUtil.UNIT_MILE));
        // Meters return as whole units: 3218 meters give 2 miles and 2600 meters give 3
        // kilometers.
        assertEquals(2, GeoDistanceTransformUtil.transformMileOrKilometer(1609 * 2, GeoDistanceTransformUtil.UNIT_MILE));
        assertEquals(3, GeoDistanceTransformUtil.transformMileOrKilometer(2600, GeoDistanceTransformUtil.UNIT_KILOMETER));
        // a radius never shrinks to nothing
        assertEquals(1, GeoDistanceTransformUtil.transformMileOrKilometer(0, GeoDistanceTransformUtil.UNIT_KILOMETER));
    }
}
