/*
 * Stand-in for libquiet.so, the device library behind com.zensatra.wsgbackup.WsgQuiteNative,
 * which can't be had here.
 *
 * What the device library checks is not shown by its callers, so this stand-in reports only what
 * it can read for real: j1 gives its own version ("stub"), j2 no file findings (null), j3 no
 * signature of its own (null: WsgQuiet then uses the signature from PackageManager alone), and
 * j4 this machine's kernel name, release and architecture from uname().
 */
#include <jni.h>
#include <stdio.h>
#include <sys/utsname.h>

JNIEXPORT jstring JNICALL Java_com_zensatra_wsgbackup_WsgQuiteNative_j1(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "stub");
}

JNIEXPORT jstring JNICALL Java_com_zensatra_wsgbackup_WsgQuiteNative_j2(JNIEnv *env, jclass cls) {
    return NULL;
}

JNIEXPORT jstring JNICALL Java_com_zensatra_wsgbackup_WsgQuiteNative_j3(JNIEnv *env, jclass cls, jobject context) {
    return NULL;
}

JNIEXPORT jstring JNICALL Java_com_zensatra_wsgbackup_WsgQuiteNative_j4(JNIEnv *env, jclass cls, jobject context) {
    struct utsname u;
    char buf[3 * sizeof(u.release) + 4];
    if (uname(&u) != 0) return NULL;
    snprintf(buf, sizeof(buf), "%s %s %s", u.sysname, u.release, u.machine);
    return (*env)->NewStringUTF(env, buf);
}
