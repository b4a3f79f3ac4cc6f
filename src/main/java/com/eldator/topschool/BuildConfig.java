package com.eldator.topschool;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.eldator.topschool_noelschool";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prod_noelSchool";
  public static final int VERSION_CODE = 140;
  public static final String VERSION_NAME = "5.1.7";
}
