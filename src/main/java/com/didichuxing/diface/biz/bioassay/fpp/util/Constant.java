/*
 * Holds shared folder names for liveness text, image, video and compare-image output, plus a root
 * folder on external storage.
 */
package com.didichuxing.diface.biz.bioassay.fpp.util;

import android.os.Environment;

public class Constant {

    public static String livenessTextDir = "livenessDemo_text";
    public static String livenessImageDir = "livenessDemo_image";
    public static String livenessVideoDir = "livenessDemo_video";
    public static String livenessCompareImageDir = "livenessDemo_campareimage";
    /**
     * Computed once when the class loads, from the external storage path at that moment.
     */
    public static String appRootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/faceapp";
}
