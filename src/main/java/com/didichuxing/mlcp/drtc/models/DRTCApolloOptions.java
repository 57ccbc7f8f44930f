/*
 * Holds SDK runtime options. loadFromApollo fills them from an Apollo toggle. Only
 * networkDetection is read remotely; every other field keeps its built-in default.
 */
package com.didichuxing.mlcp.drtc.models;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

public class DRTCApolloOptions {

  /**
   * Feature on or off via Apollo toggle.
   */
  public static class Constants {
    public static final String CONFIG_KEY = "drtc_sdk_conf";
    public static final String NETWORK_DETECTION_KEY = "drtc_sdk_mobile_enable_network_detection";
  }

  public boolean enableRetry = false; /* non-configurable */
  public boolean networkDetection = true;
  public boolean enableLogging = false; /* non-configurable */
  public boolean enableAudioProcessing = true;
  public boolean enableVideoProcessing = true;
  public int maxRetryCount = 50; /* non-configurable */
  public int retryIntervalSeconds = 5; /* non-configurable */

  /**
   * Any Throwable from the Apollo calls is swallowed, so the options fall back to their defaults,
   * with network detection left on.
   */
  public static DRTCApolloOptions loadFromApollo() {
    DRTCApolloOptions newOptions = new DRTCApolloOptions();

    try {
      IToggle apolloToggle = Apollo.o(Constants.CONFIG_KEY);

      // When apolloToggle.a() is false, networkDetection stays true. When it is true, the string
      // read for the detection key, passed along with "false", is parsed by Boolean.parseBoolean.
      // Any value other than "true" in any case turns detection off.
      if (apolloToggle.a()) {
        String detectionOnString = apolloToggle.c().b(Constants.NETWORK_DETECTION_KEY, "false");
        newOptions.setNetworkDetection(Boolean.parseBoolean(detectionOnString));
      }
    } catch (Throwable t) {
    }

    return newOptions;
  }

  public boolean getNetworkDetection() {
    return networkDetection;
  }

  /**
   * Returns this, so calls can be chained.
   */
  public DRTCApolloOptions setNetworkDetection(boolean newDetection) {
    networkDetection = newDetection;
    return this;
  }
}
