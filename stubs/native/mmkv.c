/* Stand-in for MMKV's device library libmmkv.so (the served com.tencent:mmkv AAR carries it only
 * for Android's ABIs). It keeps each store's keys in memory and writes the whole store to one file
 * (<root>/<id>) on each change, read back when the store is opened again; no mmap, CRC, crypt,
 * multi-process lock or key expiry. Values are typed bytes: numbers as 8 bytes, strings as their
 * JNI UTF-8 text, byte arrays as they are. Only the calls that the app's stores make are here. */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <pthread.h>
#include <sys/stat.h>

typedef struct entry {
    char *key;
    unsigned char *val;
    uint32_t len;
    struct entry *next;
} entry;

typedef struct store {
    char *id;
    char *path;
    int closed;
    entry *head;
    struct store *next;
} store;

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static store *stores;
static char root[4096];

static void mkdirs(const char *dir) {
    char buf[4096];
    snprintf(buf, sizeof buf, "%s", dir);
    for (char *p = buf + 1; *p; p++) {
        if (*p == '/') {
            *p = 0;
            mkdir(buf, 0700);
            *p = '/';
        }
    }
    mkdir(buf, 0700);
}

static entry *find(store *s, const char *key) {
    for (entry *e = s->head; e; e = e->next) {
        if (strcmp(e->key, key) == 0) return e;
    }
    return NULL;
}

static void put(store *s, const char *key, const void *val, uint32_t len) {
    entry *e = find(s, key);
    if (!e) {
        e = calloc(1, sizeof *e);
        e->key = strdup(key);
        e->next = s->head;
        s->head = e;
    } else {
        free(e->val);
    }
    e->val = malloc(len ? len : 1);
    memcpy(e->val, val, len);
    e->len = len;
}

static void clear(store *s) {
    entry *e = s->head;
    while (e) {
        entry *n = e->next;
        free(e->key);
        free(e->val);
        free(e);
        e = n;
    }
    s->head = NULL;
}

/* The file: per entry the key's length, key, value's length, value (lengths as 4 bytes). */
static void save(store *s) {
    FILE *f = fopen(s->path, "wb");
    if (!f) return;
    for (entry *e = s->head; e; e = e->next) {
        uint32_t kl = strlen(e->key);
        fwrite(&kl, 4, 1, f);
        fwrite(e->key, 1, kl, f);
        fwrite(&e->len, 4, 1, f);
        fwrite(e->val, 1, e->len, f);
    }
    fclose(f);
}

static void load(store *s) {
    FILE *f = fopen(s->path, "rb");
    if (!f) return;
    uint32_t kl, vl;
    while (fread(&kl, 4, 1, f) == 1) {
        char *key = malloc(kl + 1);
        if (fread(key, 1, kl, f) != kl || fread(&vl, 4, 1, f) != 1) { free(key); break; }
        key[kl] = 0;
        unsigned char *val = malloc(vl ? vl : 1);
        if (fread(val, 1, vl, f) != vl) { free(key); free(val); break; }
        put(s, key, val, vl);
        free(key);
        free(val);
    }
    fclose(f);
}

static store *handle(jlong h) {
    return (store *) (intptr_t) h;
}

static store *self(JNIEnv *env, jobject obj) {
    jclass cls = (*env)->GetObjectClass(env, obj);
    jfieldID fid = (*env)->GetFieldID(env, cls, "nativeHandle", "J");
    return handle((*env)->GetLongField(env, obj, fid));
}

JNIEXPORT void JNICALL Java_com_tencent_mmkv_MMKV_jniInitialize(JNIEnv *env, jclass cls, jstring rootDir,
                                                                jstring cacheDir, jint level, jboolean redirect) {
    const char *r = (*env)->GetStringUTFChars(env, rootDir, NULL);
    snprintf(root, sizeof root, "%s", r);
    (*env)->ReleaseStringUTFChars(env, rootDir, r);
    mkdirs(root);
}

JNIEXPORT jlong JNICALL Java_com_tencent_mmkv_MMKV_getMMKVWithID(JNIEnv *env, jclass cls, jstring mmapID, jint mode,
                                                                 jstring cryptKey, jstring rootPath, jlong capacity) {
    if (!mmapID) return 0;
    const char *id = (*env)->GetStringUTFChars(env, mmapID, NULL);
    char dir[4096];
    if (rootPath) {
        const char *r = (*env)->GetStringUTFChars(env, rootPath, NULL);
        snprintf(dir, sizeof dir, "%s", r);
        (*env)->ReleaseStringUTFChars(env, rootPath, r);
    } else {
        snprintf(dir, sizeof dir, "%s", root);
    }
    char path[8192];
    snprintf(path, sizeof path, "%s/%s", dir, id);
    pthread_mutex_lock(&lock);
    store *s = stores;
    while (s && strcmp(s->path, path) != 0) s = s->next;
    if (s && s->closed) {
        s->closed = 0;
        load(s);
    } else if (!s) {
        mkdirs(dir);
        s = calloc(1, sizeof *s);
        s->id = strdup(id);
        s->path = strdup(path);
        load(s);
        s->next = stores;
        stores = s;
    }
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseStringUTFChars(env, mmapID, id);
    return (jlong) (intptr_t) s;
}

JNIEXPORT jboolean JNICALL Java_com_tencent_mmkv_MMKV_checkProcessMode(JNIEnv *env, jclass cls, jlong h) {
    return JNI_TRUE;
}

JNIEXPORT jstring JNICALL Java_com_tencent_mmkv_MMKV_mmapID(JNIEnv *env, jobject obj) {
    return (*env)->NewStringUTF(env, self(env, obj)->id);
}

static jboolean encode(JNIEnv *env, jlong h, jstring key, const void *val, uint32_t len) {
    if (!key) return JNI_FALSE;
    const char *k = (*env)->GetStringUTFChars(env, key, NULL);
    pthread_mutex_lock(&lock);
    put(handle(h), k, val, len);
    save(handle(h));
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseStringUTFChars(env, key, k);
    return JNI_TRUE;
}

/* The value under the key copied into buf (up to cap bytes); its length, or -1 when absent. */
static int64_t decode(JNIEnv *env, jlong h, jstring key, void *buf, uint32_t cap, unsigned char **copy) {
    if (!key) return -1;
    const char *k = (*env)->GetStringUTFChars(env, key, NULL);
    int64_t len = -1;
    pthread_mutex_lock(&lock);
    entry *e = find(handle(h), k);
    if (e) {
        len = e->len;
        if (buf) memcpy(buf, e->val, e->len < cap ? e->len : cap);
        if (copy) {
            *copy = malloc(e->len + 1);
            memcpy(*copy, e->val, e->len);
            (*copy)[e->len] = 0;
        }
    }
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseStringUTFChars(env, key, k);
    return len;
}

static jboolean encodeNumber(JNIEnv *env, jlong h, jstring key, int64_t v) {
    return encode(env, h, key, &v, 8);
}

static int64_t decodeNumber(JNIEnv *env, jlong h, jstring key, int64_t def) {
    int64_t v = 0;
    return decode(env, h, key, &v, 8, NULL) == 8 ? v : def;
}

JNIEXPORT jboolean JNICALL Java_com_tencent_mmkv_MMKV_encodeLong(JNIEnv *env, jobject obj, jlong h, jstring key, jlong v) {
    return encodeNumber(env, h, key, v);
}

JNIEXPORT jlong JNICALL Java_com_tencent_mmkv_MMKV_decodeLong(JNIEnv *env, jobject obj, jlong h, jstring key, jlong def) {
    return decodeNumber(env, h, key, def);
}

JNIEXPORT jboolean JNICALL Java_com_tencent_mmkv_MMKV_encodeInt(JNIEnv *env, jobject obj, jlong h, jstring key, jint v) {
    return encodeNumber(env, h, key, v);
}

JNIEXPORT jint JNICALL Java_com_tencent_mmkv_MMKV_decodeInt(JNIEnv *env, jobject obj, jlong h, jstring key, jint def) {
    return (jint) decodeNumber(env, h, key, def);
}

JNIEXPORT jboolean JNICALL Java_com_tencent_mmkv_MMKV_encodeBool(JNIEnv *env, jobject obj, jlong h, jstring key, jboolean v) {
    return encodeNumber(env, h, key, v);
}

JNIEXPORT jboolean JNICALL Java_com_tencent_mmkv_MMKV_decodeBool(JNIEnv *env, jobject obj, jlong h, jstring key, jboolean def) {
    return decodeNumber(env, h, key, def) != 0;
}

JNIEXPORT jboolean JNICALL Java_com_tencent_mmkv_MMKV_encodeString(JNIEnv *env, jobject obj, jlong h, jstring key, jstring v) {
    if (!v) {
        return encode(env, h, key, "", 0);
    }
    const char *text = (*env)->GetStringUTFChars(env, v, NULL);
    jboolean ok = encode(env, h, key, text, strlen(text));
    (*env)->ReleaseStringUTFChars(env, v, text);
    return ok;
}

JNIEXPORT jstring JNICALL Java_com_tencent_mmkv_MMKV_decodeString(JNIEnv *env, jobject obj, jlong h, jstring key, jstring def) {
    unsigned char *copy = NULL;
    if (decode(env, h, key, NULL, 0, &copy) < 0) return def;
    jstring s = (*env)->NewStringUTF(env, (char *) copy);
    free(copy);
    return s;
}

JNIEXPORT jboolean JNICALL Java_com_tencent_mmkv_MMKV_encodeBytes(JNIEnv *env, jobject obj, jlong h, jstring key, jbyteArray v) {
    if (!v) {
        return encode(env, h, key, "", 0);
    }
    jsize len = (*env)->GetArrayLength(env, v);
    jbyte *bytes = (*env)->GetByteArrayElements(env, v, NULL);
    jboolean ok = encode(env, h, key, bytes, len);
    (*env)->ReleaseByteArrayElements(env, v, bytes, JNI_ABORT);
    return ok;
}

JNIEXPORT jbyteArray JNICALL Java_com_tencent_mmkv_MMKV_decodeBytes(JNIEnv *env, jobject obj, jlong h, jstring key) {
    unsigned char *copy = NULL;
    int64_t len = decode(env, h, key, NULL, 0, &copy);
    if (len < 0) return NULL;
    jbyteArray arr = (*env)->NewByteArray(env, (jsize) len);
    (*env)->SetByteArrayRegion(env, arr, 0, (jsize) len, (jbyte *) copy);
    free(copy);
    return arr;
}

JNIEXPORT jboolean JNICALL Java_com_tencent_mmkv_MMKV_containsKey(JNIEnv *env, jobject obj, jlong h, jstring key) {
    return decode(env, h, key, NULL, 0, NULL) >= 0;
}

JNIEXPORT jlong JNICALL Java_com_tencent_mmkv_MMKV_count(JNIEnv *env, jobject obj, jlong h, jboolean filterExpire) {
    jlong n = 0;
    pthread_mutex_lock(&lock);
    for (entry *e = handle(h)->head; e; e = e->next) n++;
    pthread_mutex_unlock(&lock);
    return n;
}

JNIEXPORT jobjectArray JNICALL Java_com_tencent_mmkv_MMKV_allKeys(JNIEnv *env, jobject obj, jlong h, jboolean filterExpire) {
    pthread_mutex_lock(&lock);
    jsize n = 0;
    for (entry *e = handle(h)->head; e; e = e->next) n++;
    jclass stringClass = (*env)->FindClass(env, "java/lang/String");
    jobjectArray keys = (*env)->NewObjectArray(env, n, stringClass, NULL);
    jsize i = n;
    /* newest first in the list: handed out in the order written */
    for (entry *e = handle(h)->head; e; e = e->next) {
        jstring k = (*env)->NewStringUTF(env, e->key);
        (*env)->SetObjectArrayElement(env, keys, --i, k);
        (*env)->DeleteLocalRef(env, k);
    }
    pthread_mutex_unlock(&lock);
    return keys;
}

JNIEXPORT void JNICALL Java_com_tencent_mmkv_MMKV_removeValueForKey(JNIEnv *env, jobject obj, jlong h, jstring key) {
    if (!key) return;
    const char *k = (*env)->GetStringUTFChars(env, key, NULL);
    pthread_mutex_lock(&lock);
    store *s = handle(h);
    entry **p = &s->head;
    while (*p && strcmp((*p)->key, k) != 0) p = &(*p)->next;
    if (*p) {
        entry *e = *p;
        *p = e->next;
        free(e->key);
        free(e->val);
        free(e);
        save(s);
    }
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseStringUTFChars(env, key, k);
}

JNIEXPORT void JNICALL Java_com_tencent_mmkv_MMKV_clearAll(JNIEnv *env, jobject obj) {
    pthread_mutex_lock(&lock);
    store *s = self(env, obj);
    clear(s);
    save(s);
    pthread_mutex_unlock(&lock);
}

/* The file is always written whole, so there is no space to give back. */
JNIEXPORT void JNICALL Java_com_tencent_mmkv_MMKV_trim(JNIEnv *env, jobject obj) {
}

JNIEXPORT void JNICALL Java_com_tencent_mmkv_MMKV_sync(JNIEnv *env, jobject obj, jboolean sync) {
}

/* Forgets the store's keys; opening its id again reads its file. The store itself stays, as other
 * objects may still hold its handle. */
JNIEXPORT void JNICALL Java_com_tencent_mmkv_MMKV_close(JNIEnv *env, jobject obj) {
    pthread_mutex_lock(&lock);
    store *s = self(env, obj);
    clear(s);
    s->closed = 1;
    pthread_mutex_unlock(&lock);
}
