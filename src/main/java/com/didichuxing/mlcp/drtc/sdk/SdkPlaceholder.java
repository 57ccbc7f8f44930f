/*
 * Empty final class with no members or behavior.
 */
package com.didichuxing.mlcp.drtc.sdk;

public final class SdkPlaceholder {
}
