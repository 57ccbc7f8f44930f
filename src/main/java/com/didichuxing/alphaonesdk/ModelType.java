/*
 * Holds two groups of string labels as public static fields: four model path type names and seven
 * face-related model names.
 */
package com.didichuxing.alphaonesdk;

public class ModelType {
    public static String modelPathTypeDetection = "ModePathTypeDetection";
    public static String modelPathTypeScreen = "ModePathTypeScreen";
    public static String modelPathTypeQuality = "ModePathTypeQuality";
    public static String modelPathTypeCarOutLook = "ModePathTypeCarOutLook";

    public static String lightFace = "LightFace";
    public static String attack = "Attack";
    public static String quality = "Quality";
    public static String landmark = "Landmark";
    public static String liveness = "Liveness";
    public static String eye = "Eye";
    public static String eyeV2 = "EyeV2";
}
