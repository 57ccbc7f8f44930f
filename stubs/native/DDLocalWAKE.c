/* Stand-in for libDDLocalWAKE.so, the device's wake-word engine behind
 * com.weltetor.didispeech.wake.WakeUpJni, which can't be had here. It has no model, so it loads
 * nothing (any config path that can be read is taken) and hears no wake word in the audio. */
#include <jni.h>
#include <stdio.h>

JNIEXPORT jint JNICALL Java_com_weltetor_didispeech_wake_WakeUpJni_init(JNIEnv *env, jclass cls, jstring path) {
    if (path == NULL) return -1;
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    FILE *f = fopen(p, "r");
    (*env)->ReleaseStringUTFChars(env, path, p);
    if (f == NULL) return -1;
    fclose(f);
    return 0;
}

JNIEXPORT jstring JNICALL Java_com_weltetor_didispeech_wake_WakeUpJni_process(JNIEnv *env, jclass cls, jbyteArray data, jint len) {
    return NULL;
}

JNIEXPORT void JNICALL Java_com_weltetor_didispeech_wake_WakeUpJni_reset(JNIEnv *env, jclass cls) {
}

JNIEXPORT void JNICALL Java_com_weltetor_didispeech_wake_WakeUpJni_release(JNIEnv *env, jclass cls) {
}
