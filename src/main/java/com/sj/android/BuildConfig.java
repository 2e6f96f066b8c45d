package com.sj.android;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "kgkgkg.hong.hscanner";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "playstore";
  public static final int VERSION_CODE = 29;
  public static final String VERSION_NAME = "3.1.1";
}
