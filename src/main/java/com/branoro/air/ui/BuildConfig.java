package com.branoro.air.ui;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.climate.carrier";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "carrierclimate_UAT";
  public static final int VERSION_CODE = 20240130;
  public static final String VERSION_NAME = "V4.0.1205";
  // Fields from product flavor: carrierclimate
  public static final String FLAVOR_flavor = "carrierclimate";
  public static final boolean LOG_ENABLE = false;
  public static final boolean SIT_ENV = false;
  public static final boolean UAT_ENV = true;
  // Fields from product flavor: _UAT
  public static final String FLAVOR_server = "_UAT";
}
