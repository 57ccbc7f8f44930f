/*
 * Two public non-final static settings, so any code may change them at runtime.
 */
package com.didi.map.hawaii;

public class DidiSCTXConfig {
    public static boolean BEST_BOUND_SWITCH = true;
    public static int ZOOM_AMIN_START_DELAY_AFTERGESTURE = 15000;
}
