/*
 * Stand-in for libjingle_peerconnection_so.so, WebRTC's native library that ZendanexClient loads
 * and PeerConnectionFactory.initialize calls into; the device build can't be had here. It can do
 * nothing real: the global set-up, field trials, tracer and loggable calls do nothing, and nativeVersion
 * gives its own version ("stub").
 */
#include <jni.h>

JNIEXPORT void JNICALL Java_org_webrtc_PeerConnectionFactory_nativeInitializeAndroidGlobals(JNIEnv *env, jclass cls) {
}

JNIEXPORT void JNICALL Java_org_webrtc_PeerConnectionFactory_nativeInitializeFieldTrials(JNIEnv *env, jclass cls, jstring trials) {
}

JNIEXPORT void JNICALL Java_org_webrtc_PeerConnectionFactory_nativeInitializeInternalTracer(JNIEnv *env, jclass cls) {
}

JNIEXPORT void JNICALL Java_org_webrtc_PeerConnectionFactory_nativeDeleteLoggable(JNIEnv *env, jclass cls) {
}

JNIEXPORT void JNICALL Java_org_webrtc_PeerConnectionFactory_nativeInjectLoggable(JNIEnv *env, jclass cls, jobject logging, jint severity) {
}

JNIEXPORT jstring JNICALL Java_org_zendanex_droid_ZendanexClient_nativeVersion(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "stub");
}
