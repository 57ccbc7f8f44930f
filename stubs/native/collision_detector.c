/*
 * Stand-in for libcollision_detector.so, the device library behind com.didi.idr.Collision (the
 * collision detection engine), which can't be had here.
 *
 * It can do nothing real: no engine runs, so the samples pushed to it are dropped (each push
 * answers 0) and no collision is ever found.
 */
#include <jni.h>

JNIEXPORT jlong JNICALL Java_com_didi_idr_Collision_pushAcc(JNIEnv *env, jobject self,
        jdouble x, jdouble y, jdouble z, jlong timestamp) {
    return 0;
}

JNIEXPORT jlong JNICALL Java_com_didi_idr_Collision_pushGys(JNIEnv *env, jobject self,
        jdouble x, jdouble y, jdouble z, jlong timestamp) {
    return 0;
}

JNIEXPORT jlong JNICALL Java_com_didi_idr_Collision_pushMagn(JNIEnv *env, jobject self,
        jdouble x, jdouble y, jdouble z, jlong timestamp) {
    return 0;
}

JNIEXPORT jlong JNICALL Java_com_didi_idr_Collision_pushGps(JNIEnv *env, jobject self,
        jdouble lat, jdouble lng, jlong timestamp) {
    return 0;
}
