package io.nekohasekai.sfa;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.example.vpnclient.android";
  public static final String FLAVOR = "other";
  public static final int VERSION_CODE = 12;
  public static final String VERSION_NAME = "1.0.11";
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
}
