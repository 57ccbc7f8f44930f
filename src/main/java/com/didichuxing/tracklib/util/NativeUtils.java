/*
 * Declares native entry points for sensor math. The static block loads the securityTracker library
 * once, when the class is first initialized.
 */
package com.didichuxing.tracklib.util;

/**
 * Sensor computations implemented in the native securityTracker library.
 */
public class NativeUtils {

    static {
        // A load failure is only printed, so the class still initializes, and a later call to any
        // native method then fails with UnsatisfiedLinkError.
        try {
            System.loadLibrary("securityTracker");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static native double[] calcSensorData(double[] accList, double[] lastAcc, double[] mGValue);



    public static native double resultant(double[] mList);


    public static native double getAccAngleFeatureV2(double[] orgAccList, double angles);

    public static native double[] calibrateLine(double[] oldArray, double[] targetPoint);

}
