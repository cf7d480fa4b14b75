package com.fenrizo.ptclock;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.example.ptclock";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "xiaomi";

  public static final int VERSION_CODE = 5;

  public static final String VERSION_NAME = "1.4";

  public static final String MARKET_CHANNEL = "xiaomi";

  public static final String APP_MARK = "1";

  public static final String TRACK = "naozhong";
}
