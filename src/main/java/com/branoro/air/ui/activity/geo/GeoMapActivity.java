/*
 * Finds the phone's position and offers it as a geofence home. initView shows the newest last
 * known fix among the enabled providers. With no such fix, it asks GPS for updates, and show turns
 * each one into an address on screen. A tap on the pick button returns the last shown place to the
 * caller, but does nothing before any fix. onDestroy stops the updates.
 */
package com.branoro.air.ui.activity.geo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.version4.activity.JBaseActivity;

import java.util.List;
import java.util.Locale;

/**
 * The home location of a geofence: where the phone is now (the location service's last fix, or
 * the next one), with its address when the phone can name it, inside the radius it was given
 * ("geo_radius", meters). "Use this place" hands back "location", "lat" and "lng".
 */
public class GeoMapActivity extends JBaseActivity {

    private TextView mPlace;
    private Location mLocation;
    private String mAddress;
    private LocationManager mLocationManager;
    /**
     * A method reference: each fix the location service delivers goes to show.
     */
    private final LocationListener mListener = this::show;

    @Override
    public int setLayout() {
        return R.layout.activity_geo_map;
    }

    @Override
    public void initBar() {
        initTopLeft(true, R.drawable.icon_back);
        initTitle(R.string.tv_geolocation);
    }

    @SuppressLint("MissingPermission")
    @Override
    public void initView() {
        mPlace = (TextView) findViewById(R.id.geo_map_place);
        ((TextView) findViewById(R.id.geo_map_radius)).setText(getString(R.string.geo_map_radius,
                getIntent().getIntExtra("geo_radius", 0)));
        findViewById(R.id.geo_map_pick).setOnClickListener(this);
        mLocationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        try {
            for (String provider : mLocationManager.getProviders(true)) {
                Location last = mLocationManager.getLastKnownLocation(provider);
                // Among the enabled providers the fix with the latest time wins, for example a
                // network fix from a minute ago over an older GPS fix.
                if (last != null && (mLocation == null || last.getTime() > mLocation.getTime())) {
                    mLocation = last;
                }
            }
            if (mLocation != null) {
                show(mLocation);
            } else if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                // Zero time and zero distance ask for every fix, delivered on the main thread
                // until onDestroy removes the listener. With no last fix and GPS off, the place
                // text stays empty.
                mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, mListener, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            // A SecurityException here means location permission is missing, so the user is asked
            // to set the location.
            showToast(R.string.please_set_the_specified_location);
        }
    }

    private void show(Location location) {
        mLocation = location;
        // The coordinates are the fallback text, with a dot as decimal mark whatever the phone's
        // language: 52.520008, 13.404954 shows as "52.52001, 13.40495".
        mAddress = String.format(Locale.US, "%.5f, %.5f", location.getLatitude(), location.getLongitude());
        try {
            List<Address> addresses = new Geocoder(this).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getAddressLine(0) != null) {
                mAddress = addresses.get(0).getAddressLine(0);
            }
        } catch (Exception e) {
            // Any Geocoder failure, such as no geocoding service, keeps the coordinate text.
            printLog("no address: " + e);
        }
        mPlace.setText(mAddress);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // mAddress and mLocation are the last values show set, so the result matches what the
        // screen shows.
        if (v.getId() == R.id.geo_map_pick && mLocation != null) {
            Intent data = new Intent();
            data.putExtra("location", mAddress);
            data.putExtra("lat", mLocation.getLatitude());
            data.putExtra("lng", mLocation.getLongitude());
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(mListener);
        }
        super.onDestroy();
    }
}
