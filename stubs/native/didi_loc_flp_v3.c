/* Stand-in for libdidi_loc_flp_v3.so, the fused-location (VDR/ESKF) engine built for the device,
 * which can't be had here. It can do nothing real: it takes every input (sensors, GPS, Wi-Fi, routes, order state) without fusing it, so it never
 * calls NativeUtils.notifyFuseLocFromNative and the app goes on with its plain GPS fixes.
 * isDriftGps says no fix is drift, isEnableTraceByLinks says no trace, getNavName names no road. */
#include <jni.h>

#define PREFIX(name) Java_com_didi_flp_v3_jni_JniUtils_##name

JNIEXPORT void JNICALL PREFIX(initWrapper)(JNIEnv *env, jobject self, jint carType, jboolean isDebug,
        jboolean isMinSystem, jboolean isUseGnss, jint fusionVersion, jboolean is84, jboolean isGlobal) {}
JNIEXPORT void JNICALL PREFIX(startVDR)(JNIEnv *env, jobject self) {}
JNIEXPORT void JNICALL PREFIX(stopVDR)(JNIEnv *env, jobject self) {}
JNIEXPORT void JNICALL PREFIX(lostESKF)(JNIEnv *env, jobject self) {}
JNIEXPORT void JNICALL PREFIX(setLogger)(JNIEnv *env, jobject self, jboolean closed) {}
JNIEXPORT void JNICALL PREFIX(setEphFilePath)(JNIEnv *env, jobject self, jstring path) {}
JNIEXPORT void JNICALL PREFIX(setDeviceModel)(JNIEnv *env, jobject self, jstring model) {}
JNIEXPORT void JNICALL PREFIX(setGNSSMeasurements)(JNIEnv *env, jobject self, jstring measurements) {}
JNIEXPORT void JNICALL PREFIX(updateAcceleration)(JNIEnv *env, jobject self, jfloatArray v, jlong t, jlong boot) {}
JNIEXPORT void JNICALL PREFIX(updateGyroscope)(JNIEnv *env, jobject self, jfloatArray v, jlong t, jlong boot) {}
JNIEXPORT void JNICALL PREFIX(updateAccelerationV3)(JNIEnv *env, jobject self, jfloat x, jfloat y, jfloat z, jlong t, jlong boot) {}
JNIEXPORT void JNICALL PREFIX(updateGyroscopeV3)(JNIEnv *env, jobject self, jfloat x, jfloat y, jfloat z, jlong t, jlong boot) {}
JNIEXPORT void JNICALL PREFIX(updateOrientation)(JNIEnv *env, jobject self, jfloat x, jfloat y, jfloat z, jlong t) {}
JNIEXPORT void JNICALL PREFIX(updateGps)(JNIEnv *env, jobject self, jobject location, jboolean vacc) {}
JNIEXPORT void JNICALL PREFIX(updateGpsV2)(JNIEnv *env, jobject self, jlong t, jdouble lon, jdouble lat, jdouble alt,
        jfloat speed, jfloat bearing, jfloat acc, jfloat vacc, jfloat azimuthAcc, jfloat speedAcc, jint satellites) {}
JNIEXPORT void JNICALL PREFIX(updateWifiLocation)(JNIEnv *env, jobject self, jobject location) {}
JNIEXPORT void JNICALL PREFIX(updateWifiLocationForDrift)(JNIEnv *env, jobject self, jobject location) {}
JNIEXPORT void JNICALL PREFIX(updateRouteIds)(JNIEnv *env, jobject self, jlongArray ids, jlong current) {}
JNIEXPORT void JNICALL PREFIX(updateRTDData)(JNIEnv *env, jobject self, jlong t, jstring data, jdouble lng, jdouble lat, jdouble alt) {}
JNIEXPORT void JNICALL PREFIX(updateRgBytes)(JNIEnv *env, jobject self, jbyteArray data, jint len) {}
JNIEXPORT void JNICALL PREFIX(updateTunnelFlag)(JNIEnv *env, jobject self, jint flag) {}
JNIEXPORT void JNICALL PREFIX(startDriftModel)(JNIEnv *env, jobject self, jstring paras, jstring model) {}
JNIEXPORT void JNICALL PREFIX(stopDriftModel)(JNIEnv *env, jobject self) {}
JNIEXPORT void JNICALL PREFIX(setNaviStop)(JNIEnv *env, jobject self, jint flag) {}
JNIEXPORT void JNICALL PREFIX(setOrderId)(JNIEnv *env, jobject self, jint startFlag, jstring orderId) {}
JNIEXPORT void JNICALL PREFIX(setOrderStage)(JNIEnv *env, jobject self, jint stage) {}
JNIEXPORT jboolean JNICALL PREFIX(isEnableTraceByLinks)(JNIEnv *env, jobject self, jstring links) { return JNI_FALSE; }
JNIEXPORT jint JNICALL PREFIX(isDriftGps)(JNIEnv *env, jobject self, jlong t, jdouble lon, jdouble lat, jdouble alt,
        jfloat speed, jfloat bearing, jfloat acc, jfloat vacc, jfloat azimuthAcc, jfloat speedAcc, jint satellites) {
    return 0;
}
JNIEXPORT jstring JNICALL PREFIX(getNavName)(JNIEnv *env, jobject self, jlong t, jint backCnt) {
    return (*env)->NewStringUTF(env, "");
}
