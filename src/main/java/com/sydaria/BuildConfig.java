package com.sydaria;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.sydaria";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "xmfish_umeng";
  public static final int VERSION_CODE = 56;
  public static final String VERSION_NAME = "5.1.2";
  public static final boolean INIT_LEAK_CANARY = false;
  public static final boolean LOG_DEBUG = false;
}
