package com.valledor.config660;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.valledor.config660";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1703039;
  public static final String VERSION_NAME = "V1.0.0";
  public static final long BUILD_TIME = 1659494724933L;
}
