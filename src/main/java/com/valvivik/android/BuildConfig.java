package com.valvivik.android;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.valvivik.android";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "production";
  public static final int VERSION_CODE = 160;
  public static final String VERSION_NAME = "1.5.1";
  public static final String BASE_URL = "https://app.api.taskboard.example";
  public static final String HOST = "api.taskboard.example";
  public static final String SHARE_URL = "taskboard.example";
  public static final String WEBSOCKET_URL = "wss://app.api.taskboard.example/websocket/websocket";
}
