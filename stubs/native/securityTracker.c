/*
 * Stand-in for libsecurityTracker.so, the device library behind
 * com.didichuxing.nativemodel.NativeModel (the driving-risk model), which can't be had here.
 *
 * It can do nothing real: no model runs, so no risk is ever reported back. pushSensor takes the
 * sample and answers 0; runSensorModel answers -1 (no model loaded); exit does nothing.
 */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_didichuxing_nativemodel_NativeModel_exit(JNIEnv *env, jobject self) {
}

JNIEXPORT jint JNICALL Java_com_didichuxing_nativemodel_NativeModel_pushSensor(JNIEnv *env, jobject self,
        jdoubleArray linAcc, jdoubleArray grav, jdoubleArray acc, jdoubleArray gyro, jlong timeStamp) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_didichuxing_nativemodel_NativeModel_runSensorModel(JNIEnv *env, jobject self,
        jstring modelVersion, jstring model, jbyteArray data, jobject config) {
    return -1;
}
