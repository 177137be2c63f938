package com.branoro.aircondition;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.climate.carrier";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "carrierclimate";
  public static final int VERSION_CODE = 20200213;
  public static final String VERSION_NAME = "v3.9.200213";
}
