/*
 * Loads the WebRTC native library and initializes PeerConnectionFactory with optional field
 * trials, internal tracing and that same library name. version reads a string from native code.
 */
package org.zendanex.droid;

import android.content.Context;

import org.webrtc.PeerConnectionFactory;

public class ZendanexClient {
    public static void initialize(Context context) {
        // A null option means no field-trial string is set.
        initialize(context, null);
    }

    public static void initialize(Context context,String option) {
        PeerConnectionFactory.initialize(
                PeerConnectionFactory.InitializationOptions.builder(context)
                        .setFieldTrials(option)
                        .setEnableInternalTracer(true)
                        .setNativeLibraryName("jingle_peerconnection_so")
                        .createInitializationOptions());
    }

    public static String version() {
        return nativeVersion();
    }

    private static native String nativeVersion();

    static {
        // A load failure is only printed: the class still initializes, but calling nativeVersion
        // afterwards would throw UnsatisfiedLinkError.
        try {
            System.loadLibrary("jingle_peerconnection_so");
        }catch (Throwable e){
            e.printStackTrace();
        }
    }
}
