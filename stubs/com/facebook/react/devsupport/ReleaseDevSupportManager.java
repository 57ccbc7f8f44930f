package com.facebook.react.devsupport;

/**
 * Stand-in for React Native's release dev-support manager, the later name (0.74 on) of what
 * react-android 0.72.6, the version served here, calls DisabledDevSupportManager: it is that class
 * under the name the DRN code uses.
 */
public class ReleaseDevSupportManager extends DisabledDevSupportManager {
}
