/*
 * Stand-in for libamrcodec.so, the device AMR-NB encoder behind com.didi.sdk.audiorecorder.AmrHelper,
 * which can't be had here.
 *
 * It encodes no speech: each 20 ms PCM frame becomes one AMR "NO_DATA" frame (frame type 15, a
 * single header byte 0x7C), so the recorder's files are valid AMR storage files of the right
 * length in frames, but silent.
 */
#include <jni.h>
#include <stdlib.h>

JNIEXPORT jlong JNICALL Java_com_didi_sdk_audiorecorder_AmrHelper_nativeInit(JNIEnv *env, jclass cls) {
    /* any non-zero handle: the stand-in keeps no encoder state */
    return (jlong) 1;
}

JNIEXPORT jint JNICALL Java_com_didi_sdk_audiorecorder_AmrHelper_nativeEncode(JNIEnv *env, jclass cls, jlong handle,
                                                                             jbyteArray pcm, jbyteArray amr) {
    if (pcm == NULL || amr == NULL || (*env)->GetArrayLength(env, amr) < 1) return -1;
    jbyte noData = (jbyte) 0x7C;
    (*env)->SetByteArrayRegion(env, amr, 0, 1, &noData);
    return 1;
}

JNIEXPORT void JNICALL Java_com_didi_sdk_audiorecorder_AmrHelper_nativeRelease(JNIEnv *env, jclass cls, jlong handle) {
}
