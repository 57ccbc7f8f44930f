/* Stand-in for libDDLocalOfflineAsr.so, the device's offline word recogniser behind
 * com.weltetor.didispeech.jni.WordJni, which can't be had here. It has no resources to load, so
 * init always succeeds, and it recognises no words: every answer is empty. */
#include <jni.h>

JNIEXPORT jint JNICALL Java_com_weltetor_didispeech_jni_WordJni_init(JNIEnv *env, jclass cls, jstring path) {
    return 0;
}

JNIEXPORT jstring JNICALL Java_com_weltetor_didispeech_jni_WordJni_recognize(JNIEnv *env, jclass cls, jbyteArray data, jint len, jboolean isEnd) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT void JNICALL Java_com_weltetor_didispeech_jni_WordJni_release(JNIEnv *env, jclass cls) {
}
