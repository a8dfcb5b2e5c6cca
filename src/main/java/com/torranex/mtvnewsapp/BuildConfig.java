package com.torranex.mtvnewsapp;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.torranex.mtvnewsapp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1000100;
  public static final String VERSION_NAME = "1.0.1";
  public static final String GIT_SHA = "6af9a4e";
  public static final String BUILD_TIME = "2016-04-07T18:47:06Z";
}
