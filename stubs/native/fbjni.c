/*
 * Stand-in for libfbjni.so (fbjni 0.7.0), built for devices and not loadable on this JVM, and for
 * the C++ halves of the hybrid objects the app builds on it: React Native's native maps and arrays
 * (WritableNativeMap, WritableNativeArray and their readable sides; on a device they sit in
 * libreactnative.so, whose stand-in loads with this one, so JNI finds them here too).
 *
 * - HybridData: a hybrid object's native pointer is a global reference to the Java collection
 *   that holds its values; deleteNative drops it.
 * - A native map keeps its entries in a java.util.LinkedHashMap, an array its items in a
 *   java.util.ArrayList. Numbers are kept as Double (longs as Long), nested maps and arrays as the
 *   hybrid objects handed in; the readable side hands keys, values and their ReadableType out.
 * folly::dynamic and the JS engine side are not in this stand-in.
 */
#include <jni.h>
#include <stdint.h>

static jobject holder(JNIEnv *env, jobject self) {
    jclass hybrid = (*env)->FindClass(env, "com/facebook/jni/HybridData");
    jobject destructor = (*env)->GetObjectField(env, self,
            (*env)->GetFieldID(env, hybrid, "mDestructor", "Lcom/facebook/jni/HybridData$Destructor;"));
    jclass type = (*env)->GetObjectClass(env, destructor);
    jlong pointer = (*env)->GetLongField(env, destructor, (*env)->GetFieldID(env, type, "mNativePointer", "J"));
    return (jobject) (intptr_t) pointer;
}

static void init(JNIEnv *env, jobject self, const char *collection) {
    jclass hybrid = (*env)->FindClass(env, "com/facebook/jni/HybridData");
    jobject destructor = (*env)->GetObjectField(env, self,
            (*env)->GetFieldID(env, hybrid, "mDestructor", "Lcom/facebook/jni/HybridData$Destructor;"));
    jclass type = (*env)->FindClass(env, collection);
    jobject values = (*env)->NewObject(env, type, (*env)->GetMethodID(env, type, "<init>", "()V"));
    jclass destructorType = (*env)->GetObjectClass(env, destructor);
    (*env)->SetLongField(env, destructor, (*env)->GetFieldID(env, destructorType, "mNativePointer", "J"),
            (jlong) (intptr_t) (*env)->NewGlobalRef(env, values));
}

static jobject boxDouble(JNIEnv *env, jdouble value) {
    jclass type = (*env)->FindClass(env, "java/lang/Double");
    return (*env)->CallStaticObjectMethod(env, type, (*env)->GetStaticMethodID(env, type, "valueOf", "(D)Ljava/lang/Double;"), value);
}

static jobject boxLong(JNIEnv *env, jlong value) {
    jclass type = (*env)->FindClass(env, "java/lang/Long");
    return (*env)->CallStaticObjectMethod(env, type, (*env)->GetStaticMethodID(env, type, "valueOf", "(J)Ljava/lang/Long;"), value);
}

static jobject boxBoolean(JNIEnv *env, jboolean value) {
    jclass type = (*env)->FindClass(env, "java/lang/Boolean");
    return (*env)->CallStaticObjectMethod(env, type, (*env)->GetStaticMethodID(env, type, "valueOf", "(Z)Ljava/lang/Boolean;"), value);
}

static void put(JNIEnv *env, jobject self, jstring key, jobject value) {
    jobject map = holder(env, self);
    jclass type = (*env)->GetObjectClass(env, map);
    (*env)->CallObjectMethod(env, map, (*env)->GetMethodID(env, type, "put",
            "(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;"), key, value);
}

static void push(JNIEnv *env, jobject self, jobject value) {
    jobject list = holder(env, self);
    jclass type = (*env)->GetObjectClass(env, list);
    (*env)->CallBooleanMethod(env, list, (*env)->GetMethodID(env, type, "add", "(Ljava/lang/Object;)Z"), value);
}

static jobjectArray toArray(JNIEnv *env, jobject collection) {
    jclass type = (*env)->FindClass(env, "java/util/Collection");
    return (jobjectArray) (*env)->CallObjectMethod(env, collection,
            (*env)->GetMethodID(env, type, "toArray", "()[Ljava/lang/Object;"));
}

static jobjectArray typesOf(JNIEnv *env, jobjectArray values) {
    jclass readableType = (*env)->FindClass(env, "com/facebook/react/bridge/ReadableType");
    jsize n = (*env)->GetArrayLength(env, values);
    jobjectArray types = (*env)->NewObjectArray(env, n, readableType, NULL);
    const char *checks[][2] = {
            {"java/lang/Boolean", "Boolean"}, {"java/lang/Number", "Number"}, {"java/lang/String", "String"},
            {"com/facebook/react/bridge/ReadableMap", "Map"}, {"com/facebook/react/bridge/ReadableArray", "Array"}};
    for (jsize i = 0; i < n; i++) {
        jobject value = (*env)->GetObjectArrayElement(env, values, i);
        const char *name = "Null";
        for (int c = 0; value != NULL && c < 5; c++) {
            if ((*env)->IsInstanceOf(env, value, (*env)->FindClass(env, checks[c][0]))) {
                name = checks[c][1];
                break;
            }
        }
        jobject type = (*env)->GetStaticObjectField(env, readableType, (*env)->GetStaticFieldID(env, readableType,
                name, "Lcom/facebook/react/bridge/ReadableType;"));
        (*env)->SetObjectArrayElement(env, types, i, type);
    }
    return types;
}

static jstring describe(JNIEnv *env, jobject self) {
    jobject values = holder(env, self);
    jclass type = (*env)->FindClass(env, "java/lang/Object");
    return (jstring) (*env)->CallObjectMethod(env, values, (*env)->GetMethodID(env, type, "toString", "()Ljava/lang/String;"));
}

JNIEXPORT void JNICALL Java_com_facebook_jni_HybridData_00024Destructor_deleteNative(JNIEnv *env, jclass type, jlong pointer) {
    if (pointer != 0) {
        (*env)->DeleteGlobalRef(env, (jobject) (intptr_t) pointer);
    }
}

/* maps */
JNIEXPORT void JNICALL Java_com_facebook_react_bridge_WritableNativeMap_initHybrid(JNIEnv *env, jobject self) {
    init(env, self, "java/util/LinkedHashMap");
}
JNIEXPORT void JNICALL Java_com_facebook_react_bridge_WritableNativeMap_putBoolean(JNIEnv *env, jobject self, jstring key, jboolean value) {
    put(env, self, key, boxBoolean(env, value));
}
JNIEXPORT void JNICALL Java_com_facebook_react_bridge_WritableNativeMap_putDouble(JNIEnv *env, jobject self, jstring key, jdouble value) {
    put(env, self, key, boxDouble(env, value));
}
JNIEXPORT void JNICALL Java_com_facebook_react_bridge_WritableNativeMap_putInt(JNIEnv *env, jobject self, jstring key, jint value) {
    put(env, self, key, boxDouble(env, value));
}
JNIEXPORT void JNICALL Java_com_facebook_react_bridge_WritableNativeMap_putLong(JNIEnv *env, jobject self, jstring key, jlong value) {
    put(env, self, key, boxLong(env, value));
}
JNIEXPORT void JNICALL Java_com_facebook_react_bridge_WritableNativeMap_putNull(JNIEnv *env, jobject self, jstring key) {
    put(env, self, key, NULL);
}
JNIEXPORT void JNICALL Java_com_facebook_react_bridge_WritableNativeMap_putString(JNIEnv *env, jobject self, jstring key, jstring value) {
    put(env, self, key, value);
}
JNIEXPORT void JNICALL Java_com_facebook_react_bridge_WritableNativeMap_putNativeMap(JNIEnv *env, jobject self, jstring key, jobject value) {
    put(env, self, key, value);
}
JNIEXPORT void JNICALL Java_com_facebook_react_bridge_WritableNativeMap_putNativeArray(JNIEnv *env, jobject self, jstring key, jobject value) {
    put(env, self, key, value);
}
JNIEXPORT void JNICALL Java_com_facebook_react_bridge_WritableNativeMap_mergeNativeMap(JNIEnv *env, jobject self, jobject other) {
    jobject map = holder(env, self);
    jclass type = (*env)->FindClass(env, "java/util/Map");
    (*env)->CallVoidMethod(env, map, (*env)->GetMethodID(env, type, "putAll", "(Ljava/util/Map;)V"), holder(env, other));
}
JNIEXPORT jobjectArray JNICALL Java_com_facebook_react_bridge_ReadableNativeMap_importKeys(JNIEnv *env, jobject self) {
    jobject map = holder(env, self);
    jclass type = (*env)->FindClass(env, "java/util/Map");
    jobject keys = (*env)->CallObjectMethod(env, map, (*env)->GetMethodID(env, type, "keySet", "()Ljava/util/Set;"));
    jclass collection = (*env)->FindClass(env, "java/util/Collection");
    jobjectArray empty = (*env)->NewObjectArray(env, 0, (*env)->FindClass(env, "java/lang/String"), NULL);
    return (jobjectArray) (*env)->CallObjectMethod(env, keys, (*env)->GetMethodID(env, collection, "toArray",
            "([Ljava/lang/Object;)[Ljava/lang/Object;"), empty);
}
JNIEXPORT jobjectArray JNICALL Java_com_facebook_react_bridge_ReadableNativeMap_importValues(JNIEnv *env, jobject self) {
    jobject map = holder(env, self);
    jclass type = (*env)->FindClass(env, "java/util/Map");
    return toArray(env, (*env)->CallObjectMethod(env, map, (*env)->GetMethodID(env, type, "values", "()Ljava/util/Collection;")));
}
JNIEXPORT jobjectArray JNICALL Java_com_facebook_react_bridge_ReadableNativeMap_importTypes(JNIEnv *env, jobject self) {
    return typesOf(env, Java_com_facebook_react_bridge_ReadableNativeMap_importValues(env, self));
}
JNIEXPORT jstring JNICALL Java_com_facebook_react_bridge_NativeMap_toString(JNIEnv *env, jobject self) {
    return describe(env, self);
}

/* arrays */
JNIEXPORT void JNICALL Java_com_facebook_react_bridge_WritableNativeArray_initHybrid(JNIEnv *env, jobject self) {
    init(env, self, "java/util/ArrayList");
}
JNIEXPORT void JNICALL Java_com_facebook_react_bridge_WritableNativeArray_pushNull(JNIEnv *env, jobject self) {
    push(env, self, NULL);
}
JNIEXPORT void JNICALL Java_com_facebook_react_bridge_WritableNativeArray_pushBoolean(JNIEnv *env, jobject self, jboolean value) {
    push(env, self, boxBoolean(env, value));
}
JNIEXPORT void JNICALL Java_com_facebook_react_bridge_WritableNativeArray_pushDouble(JNIEnv *env, jobject self, jdouble value) {
    push(env, self, boxDouble(env, value));
}
JNIEXPORT void JNICALL Java_com_facebook_react_bridge_WritableNativeArray_pushInt(JNIEnv *env, jobject self, jint value) {
    push(env, self, boxDouble(env, value));
}
JNIEXPORT void JNICALL Java_com_facebook_react_bridge_WritableNativeArray_pushLong(JNIEnv *env, jobject self, jlong value) {
    push(env, self, boxLong(env, value));
}
JNIEXPORT void JNICALL Java_com_facebook_react_bridge_WritableNativeArray_pushString(JNIEnv *env, jobject self, jstring value) {
    push(env, self, value);
}
JNIEXPORT void JNICALL Java_com_facebook_react_bridge_WritableNativeArray_pushNativeArray(JNIEnv *env, jobject self, jobject value) {
    push(env, self, value);
}
JNIEXPORT void JNICALL Java_com_facebook_react_bridge_WritableNativeArray_pushNativeMap(JNIEnv *env, jobject self, jobject value) {
    push(env, self, value);
}
JNIEXPORT jobjectArray JNICALL Java_com_facebook_react_bridge_ReadableNativeArray_importArray(JNIEnv *env, jobject self) {
    return toArray(env, holder(env, self));
}
JNIEXPORT jobjectArray JNICALL Java_com_facebook_react_bridge_ReadableNativeArray_importTypeArray(JNIEnv *env, jobject self) {
    return typesOf(env, toArray(env, holder(env, self)));
}
JNIEXPORT jstring JNICALL Java_com_facebook_react_bridge_NativeArray_toString(JNIEnv *env, jobject self) {
    return describe(env, self);
}
