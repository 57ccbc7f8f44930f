package com.didi.dr.speech_authentication;

public final class BuildConfig {
  public static final boolean debug = false;
  public static final String applicationId = "com.didi.dr.speech_authentication";
  public static final String buildType = "release";
}
