/*
 * Loads the native "deamon" library when the class loads; if loading fails, init and stop throw
 * UnsatisfiedLinkError when called.
 */
package com.mivalio.alvilix.driver.bridge.manager.deamon;

public class DeamonProcess {

    static {
        try {
            System.loadLibrary("deamon");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    public static native void init(String pkgName, String userSerial);

    public static native void stop();

}
