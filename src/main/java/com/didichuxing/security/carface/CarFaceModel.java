/*
 * Holds a single support check, which returns true on every call.
 */
package com.didichuxing.security.carface;

public class CarFaceModel {

    public static boolean isSupported(){
        return true;
    }
}
