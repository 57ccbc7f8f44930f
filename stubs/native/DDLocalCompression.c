/* Stand-in for libDDLocalCompression.so, the device's audio encoder behind
 * com.weltetor.didispeech.util.CompressUtil, which can't be had here. It compresses nothing:
 * the PCM comes out as it went in (the recogniser's upload is sent as audio/pcm). */
#include <jni.h>

JNIEXPORT jlong JNICALL Java_com_weltetor_didispeech_util_CompressUtil_init(JNIEnv *env, jclass cls, jint sampleRate) {
    /* any non-zero handle: the stand-in keeps no encoder state */
    return (jlong) 1;
}

JNIEXPORT jint JNICALL Java_com_weltetor_didispeech_util_CompressUtil_process(JNIEnv *env, jclass cls, jlong handle,
        jbyteArray in, jbyteArray out, jint size) {
    if (in == NULL || size <= 0) return 0;
    jsize outSize = (*env)->GetArrayLength(env, out);
    jint n = size < outSize ? size : outSize;
    jbyte *src = (*env)->GetByteArrayElements(env, in, NULL);
    (*env)->SetByteArrayRegion(env, out, 0, n, src);
    (*env)->ReleaseByteArrayElements(env, in, src, JNI_ABORT);
    return n;
}

JNIEXPORT void JNICALL Java_com_weltetor_didispeech_util_CompressUtil_flush(JNIEnv *env, jclass cls, jlong handle) {
}
