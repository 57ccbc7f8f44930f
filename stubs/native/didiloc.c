/* Stand-in for libdidiloc.so, the location SDK's native coordinate library that can't be had
 * here. wgToChinaGjcTemp shifts a WGS-84 point (1/1024 arc-second units) to GCJ-02 with the
 * same offset formula as GCJ02Transform.wgToGcjLegacy; the mode, speed and GPS time are taken
 * and not used. */
#include <jni.h>
#include <math.h>

#define UNIT (3600.0 * 1024)
static const double PI = 3.1415926535897932;
static const double A = 6378245.0;
static const double EE = 0.00669342162296594323;

static double shift_lat(double x, double y) {
    double ret = -100 + 2 * x + 3 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * sqrt(fabs(x));
    ret += (20 * sin(6 * x * PI) + 20 * sin(2 * x * PI)) * 2 / 3;
    ret += (20 * sin(y * PI) + 40 * sin(y / 3 * PI)) * 2 / 3;
    ret += (160 * sin(y / 12 * PI) + 320 * sin(y * PI / 30)) * 2 / 3;
    return ret;
}

static double shift_lng(double x, double y) {
    double ret = 300 + x + 2 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * sqrt(fabs(x));
    ret += (20 * sin(6 * x * PI) + 20 * sin(2 * x * PI)) * 2 / 3;
    ret += (20 * sin(x * PI) + 40 * sin(x / 3 * PI)) * 2 / 3;
    ret += (150 * sin(x / 12 * PI) + 300 * sin(x / 30 * PI)) * 2 / 3;
    return ret;
}

JNIEXPORT jintArray JNICALL Java_com_didichuxing_bigdata_dp_locsdk_jni_JniUtils_wgToChinaGjcTemp(
        JNIEnv *env, jclass cls, jint mode, jint lon, jint lat, jint duration, jint week, jint seconds) {
    double lng = lon / UNIT, la = lat / UNIT;
    double rad = la / 180.0 * PI;
    double magic = 1 - EE * sin(rad) * sin(rad);
    double sq = sqrt(magic);
    double dLat = shift_lat(lng - 105.0, la - 35.0) * 180.0 / ((A * (1 - EE)) / (magic * sq) * PI);
    double dLng = shift_lng(lng - 105.0, la - 35.0) * 180.0 / (A / sq * cos(rad) * PI);
    jint out[2];
    out[0] = (jint) lround((lng + dLng) * UNIT);
    out[1] = (jint) lround((la + dLat) * UNIT);
    jintArray result = (*env)->NewIntArray(env, 2);
    (*env)->SetIntArrayRegion(env, result, 0, 2, out);
    return result;
}
