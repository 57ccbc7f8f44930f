/*
 * Stand-in for libreactnative.so, React Native's merged native library (react-android 0.79.7),
 * built for devices and not loadable on this JVM.
 *
 * - OpenSourceMergedSoMapping: each merged library's JNI_OnLoad has nothing to register here, so
 *   each answers the JNI version, as a successful JNI_OnLoad does.
 * - ReactNativeFeatureFlagsCxxInterop: the C++ side of React Native's feature flags. It keeps the
 *   provider handed to override() and answers each flag from it (from a new
 *   ReactNativeFeatureFlagsDefaults when none was handed in, or after dangerouslyReset), as the
 *   C++ accessor does.
 * - ReactMarker: the C++ side's marker log, which hands a marker on to the JS engine's tracing; with
 *   no engine here it keeps none (Java's marker listeners have already heard it).
 * The JS engine, Fabric and the other native classes are not in this stand-in.
 */
#include <jni.h>
#include <string.h>

/* On devices Yoga is merged into this library, and SoLoader, once set up, loads it for "yoga":
 * Yoga's stand-in (yoga.c, also built alone as libyoga.so) is built into it too. */
#include "yoga.c"

#define MERGED(escaped) \
    JNIEXPORT jint JNICALL Java_com_facebook_react_soloader_OpenSourceMergedSoMapping_##escaped(JNIEnv *env, jobject self) { \
        return JNI_VERSION_1_6; \
    }
MERGED(libfabricjni_1so)
MERGED(libhermes_1executor_1so)
MERGED(libhermesinstancejni_1so)
MERGED(libhermestooling_1so)
MERGED(libjscexecutor_1so)
MERGED(libjscinstance_1so)
MERGED(libjscruntime_1so)
MERGED(libjsctooling_1so)
MERGED(libjsijniprofiler_1so)
MERGED(libjsinspector_1so)
MERGED(libmapbufferjni_1so)
MERGED(libreact_1devsupportjni_1so)
MERGED(libreact_1featureflagsjni_1so)
MERGED(libreact_1newarchdefaults_1so)
MERGED(libreactnative_1so)
MERGED(libreactnativeblob_1so)
MERGED(libreactnativejni_1so)
MERGED(librninstance_1so)
MERGED(libturbomodulejsijni_1so)
MERGED(libuimanagerjni_1so)
MERGED(libyoga_1so)

static jobject provider;

static jobject current_provider(JNIEnv *env) {
    if (provider == NULL) {
        jclass defaults = (*env)->FindClass(env, "com/facebook/react/internal/featureflags/ReactNativeFeatureFlagsDefaults");
        if (defaults == NULL) return NULL;
        jmethodID init = (*env)->GetMethodID(env, defaults, "<init>", "()V");
        jobject instance = (*env)->NewObject(env, defaults, init);
        if (instance == NULL) return NULL;
        provider = (*env)->NewGlobalRef(env, instance);
    }
    return provider;
}

static jboolean flag(JNIEnv *env, const char *name) {
    jobject p = current_provider(env);
    if (p == NULL) return JNI_FALSE;
    jclass cls = (*env)->GetObjectClass(env, p);
    jmethodID m = (*env)->GetMethodID(env, cls, name, "()Z");
    if (m == NULL) return JNI_FALSE;
    return (*env)->CallBooleanMethod(env, p, m);
}

#define INTEROP(name) Java_com_facebook_react_internal_featureflags_ReactNativeFeatureFlagsCxxInterop_##name

JNIEXPORT void JNICALL INTEROP(override)(JNIEnv *env, jclass cls, jobject newProvider) {
    if (provider != NULL) (*env)->DeleteGlobalRef(env, provider);
    provider = (*env)->NewGlobalRef(env, newProvider);
}

JNIEXPORT void JNICALL INTEROP(dangerouslyReset)(JNIEnv *env, jclass cls) {
    if (provider != NULL) (*env)->DeleteGlobalRef(env, provider);
    provider = NULL;
}

JNIEXPORT jstring JNICALL INTEROP(dangerouslyForceOverride)(JNIEnv *env, jclass cls, jobject newProvider) {
    INTEROP(override)(env, cls, newProvider);
    return NULL;
}

#define FLAG(name) JNIEXPORT jboolean JNICALL INTEROP(name)(JNIEnv *env, jclass cls) { return flag(env, #name); }
FLAG(commonTestFlag)
FLAG(disableMountItemReorderingAndroid)
FLAG(enableAccumulatedUpdatesInRawPropsAndroid)
FLAG(enableBridgelessArchitecture)
FLAG(enableCppPropsIteratorSetter)
FLAG(enableEagerRootViewAttachment)
FLAG(enableFabricLogs)
FLAG(enableFabricRenderer)
FLAG(enableIOSViewClipToPaddingBox)
FLAG(enableImagePrefetchingAndroid)
FLAG(enableJSRuntimeGCOnMemoryPressureOnIOS)
FLAG(enableLayoutAnimationsOnAndroid)
FLAG(enableLayoutAnimationsOnIOS)
FLAG(enableLongTaskAPI)
FLAG(enableNativeCSSParsing)
FLAG(enableNewBackgroundAndBorderDrawables)
FLAG(enablePreciseSchedulingForPremountItemsOnAndroid)
FLAG(enablePropsUpdateReconciliationAndroid)
FLAG(enableReportEventPaintTime)
FLAG(enableSynchronousStateUpdates)
FLAG(enableUIConsistency)
FLAG(enableViewCulling)
FLAG(enableViewRecycling)
FLAG(enableViewRecyclingForText)
FLAG(enableViewRecyclingForView)
FLAG(excludeYogaFromRawProps)
FLAG(fixDifferentiatorEmittingUpdatesWithWrongParentTag)
FLAG(fixMappingOfEventPrioritiesBetweenFabricAndReact)
FLAG(fixMountingCoordinatorReportedPendingTransactionsOnAndroid)
FLAG(fuseboxEnabledRelease)
FLAG(fuseboxNetworkInspectionEnabled)
FLAG(lazyAnimationCallbacks)
FLAG(removeTurboModuleManagerDelegateMutex)
FLAG(throwExceptionInsteadOfDeadlockOnTurboModuleSetupDuringSyncRenderIOS)
FLAG(traceTurboModulePromiseRejectionsOnAndroid)
FLAG(updateRuntimeShadowNodeReferencesOnCommit)
FLAG(useAlwaysAvailableJSErrorHandling)
FLAG(useFabricInterop)
FLAG(useNativeViewConfigsInBridgelessMode)
FLAG(useOptimizedEventBatchingOnAndroid)
FLAG(useRawPropsJsiValue)
FLAG(useShadowNodeStateOnClone)
FLAG(useTurboModuleInterop)
FLAG(useTurboModules)

JNIEXPORT void JNICALL Java_com_facebook_react_bridge_ReactMarker_nativeLogMarker(JNIEnv *env, jclass cls, jstring name, jlong time) {
}
