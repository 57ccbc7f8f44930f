/* Stand-in for libDDLocalDnnVAD.so, the device's neural voice activity detector behind
 * com.weltetor.didispeech.jni.DnnJni, which can't be had here. It detects nothing: all audio
 * counts as speech (state 1) from the first bytes sent, an empty send (the stream ended) gives
 * state 6, and the audio comes out unchanged. One detector at a time, as the callers use it. */
#include <jni.h>
#include <string.h>

#define CAPACITY (64 * 1024)
static jbyte pending[CAPACITY];
static jint pendingLength = 0;
static jint state = 0;

JNIEXPORT jint JNICALL Java_com_weltetor_didispeech_jni_DnnJni_init(JNIEnv *env, jobject self, jstring config) {
    pendingLength = 0;
    state = 0;
    return 0;
}

JNIEXPORT jint JNICALL Java_com_weltetor_didispeech_jni_DnnJni_getFrameLength(JNIEnv *env, jobject self, jint size) {
    /* all that is held comes out in one getData */
    return CAPACITY;
}

JNIEXPORT void JNICALL Java_com_weltetor_didispeech_jni_DnnJni_reset(JNIEnv *env, jobject self) {
    pendingLength = 0;
    state = 0;
}

JNIEXPORT jint JNICALL Java_com_weltetor_didispeech_jni_DnnJni_sendData(JNIEnv *env, jobject self, jbyteArray data, jint len) {
    if (len <= 0) {
        state = 6;
        return 0;
    }
    if (len > CAPACITY - pendingLength) return -1;
    (*env)->GetByteArrayRegion(env, data, 0, len, pending + pendingLength);
    pendingLength += len;
    state = 1;
    return 0;
}

JNIEXPORT jint JNICALL Java_com_weltetor_didispeech_jni_DnnJni_getState(JNIEnv *env, jobject self) {
    return state;
}

JNIEXPORT jint JNICALL Java_com_weltetor_didispeech_jni_DnnJni_getData(JNIEnv *env, jobject self, jbyteArray out, jint len) {
    jint n = len < pendingLength ? len : pendingLength;
    if (n <= 0) return 0;
    (*env)->SetByteArrayRegion(env, out, 0, n, pending);
    memmove(pending, pending + n, pendingLength - n);
    pendingLength -= n;
    return n;
}

JNIEXPORT void JNICALL Java_com_weltetor_didispeech_jni_DnnJni_release(JNIEnv *env, jobject self) {
    pendingLength = 0;
    state = 0;
}
