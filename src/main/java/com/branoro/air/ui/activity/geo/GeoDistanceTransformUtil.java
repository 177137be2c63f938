package com.branoro.air.ui.activity.geo;

/**
 * A geofence's radius between meters (as the cloud keeps it) and a count of its unit (0
 * kilometres, 1 miles), the count rounded to the nearest whole one and at least 1.
 */
public class GeoDistanceTransformUtil {

    public static final int UNIT_KILOMETER = 0;
    public static final int UNIT_MILE = 1;
    private static final double METERS_KILOMETER = 1000;
    private static final double METERS_MILE = 1609.344;

    private static double metersOf(int unit) {
        return unit == UNIT_MILE ? METERS_MILE : METERS_KILOMETER;
    }

    public static int transformMileOrKilometer(int meters, int unit) {
        return (int) Math.max(1, Math.round(meters / metersOf(unit)));
    }

    public static int transformMeter(int count, int unit) {
        return (int) Math.round(count * metersOf(unit));
    }
}
