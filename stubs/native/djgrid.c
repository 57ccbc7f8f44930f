/*
 * Stand-in for libdjgrid.so, the device library behind com.didi.daijia.driver.GridAlgorithm,
 * which can't be had here.
 *
 * Its callers (hummer.export.GridAlgorithm) show only this: decodeGrid takes a grid id string and
 * gives back the cell as a PolygonData (centre and outline); an id that can't be decoded throws a
 * NullPointerException whose message is "1010000" (ERRNO_NATIVE_RUNTIME_ERROR). This stand-in
 * reads the id as a base-32 geohash and returns the cell's real centre and its four corners,
 * each point as {longitude, latitude}, counter-clockwise from the south-west corner.
 */
#include <jni.h>
#include <string.h>

static const char BASE32[] = "0123456789bcdefghjkmnpqrstuvwxyz";

/* Fills lat[0..1] and lng[0..1] with the cell's bounds; returns 0 for a bad id. */
static int geohash_bounds(const char *hash, double lat[2], double lng[2]) {
    size_t n = strlen(hash);
    int even = 1;
    lat[0] = -90.0; lat[1] = 90.0;
    lng[0] = -180.0; lng[1] = 180.0;
    if (n == 0 || n > 24) return 0;
    for (size_t i = 0; i < n; i++) {
        const char *p = strchr(BASE32, hash[i]);
        if (p == NULL) return 0;
        int cd = (int) (p - BASE32);
        for (int mask = 16; mask > 0; mask >>= 1) {
            double *r = even ? lng : lat;
            double mid = (r[0] + r[1]) / 2;
            if (cd & mask) r[0] = mid; else r[1] = mid;
            even = !even;
        }
    }
    return 1;
}

static jdoubleArray point(JNIEnv *env, double lng, double lat) {
    jdoubleArray a = (*env)->NewDoubleArray(env, 2);
    jdouble v[2] = {lng, lat};
    (*env)->SetDoubleArrayRegion(env, a, 0, 2, v);
    return a;
}

JNIEXPORT jobject JNICALL
Java_com_didi_daijia_driver_GridAlgorithm_decodeGrid(JNIEnv *env, jobject self, jstring encode) {
    double lat[2], lng[2];
    int ok = 0;
    if (encode != NULL) {
        const char *s = (*env)->GetStringUTFChars(env, encode, NULL);
        ok = geohash_bounds(s, lat, lng);
        (*env)->ReleaseStringUTFChars(env, encode, s);
    }
    if (!ok) {
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/NullPointerException"), "1010000");
        return NULL;
    }
    jclass dcls = (*env)->FindClass(env, "[D");
    jobjectArray polygon = (*env)->NewObjectArray(env, 4, dcls, NULL);
    (*env)->SetObjectArrayElement(env, polygon, 0, point(env, lng[0], lat[0]));
    (*env)->SetObjectArrayElement(env, polygon, 1, point(env, lng[1], lat[0]));
    (*env)->SetObjectArrayElement(env, polygon, 2, point(env, lng[1], lat[1]));
    (*env)->SetObjectArrayElement(env, polygon, 3, point(env, lng[0], lat[1]));
    jdoubleArray center = point(env, (lng[0] + lng[1]) / 2, (lat[0] + lat[1]) / 2);
    jclass pcls = (*env)->FindClass(env, "com/didi/alvilix/driver/hummer/model/PolygonData");
    jmethodID ctor = (*env)->GetMethodID(env, pcls, "<init>", "([[D[D)V");
    return (*env)->NewObject(env, pcls, ctor, polygon, center);
}

JNIEXPORT jstring JNICALL
Java_com_didi_daijia_driver_GridAlgorithm_getVersion(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "stand-in 1.0 (geohash)");
}
