/* Stand-in for libDDLocalALG.so, the device's audio processing library (echo cancellation and
 * noise suppression) behind com.weltetor.didispeech.jni.AlgJni, which can't be had here. It does
 * no processing: each recorded frame comes out as it went in. */
#include <jni.h>

JNIEXPORT jint JNICALL Java_com_weltetor_didispeech_jni_AlgJni_init(JNIEnv *env, jclass cls) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_weltetor_didispeech_jni_AlgJni_reset(JNIEnv *env, jclass cls) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_weltetor_didispeech_jni_AlgJni_process(JNIEnv *env, jclass cls,
        jbyteArray in, jbyteArray ref, jint len, jbyteArray out, jintArray outLength, jint level) {
    jsize outSize = (*env)->GetArrayLength(env, out);
    jint n = len < outSize ? len : outSize;
    jbyte *src = (*env)->GetByteArrayElements(env, in, NULL);
    (*env)->SetByteArrayRegion(env, out, 0, n, src);
    (*env)->ReleaseByteArrayElements(env, in, src, JNI_ABORT);
    (*env)->SetIntArrayRegion(env, outLength, 0, 1, &n);
    return 0;
}
