package com.evrovan.maritime;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.evrovan.maritime";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "product";
  public static final int VERSION_CODE = 7;
  public static final String VERSION_NAME = "1.0.0.7";
  public static final String SMALL_VERSION = "1.0.0.7";
  public static final int ENV_TYPE = 2;
  public static final boolean IS_PROVIDE_TEST_ACCOUNT = false;
  public static final boolean IS_PUBLISH = true;
}
