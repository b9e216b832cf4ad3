package com.norneno;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final boolean CRASHLYTICS_ENABLED = true;
  public static final String APPLICATION_ID = "com.NorneNo.VladikavkazKeiko";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "vladikavkaz_keiko";
  public static final int VERSION_CODE = 266;
  public static final String VERSION_NAME = "3.1.7";
}
