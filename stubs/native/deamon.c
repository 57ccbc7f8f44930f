/*
 * Stand-in for libdeamon.so, the device library behind
 * com.mivalio.alvilix.driver.bridge.manager.deamon.DeamonProcess, which can't be had here.
 *
 * On a device it starts a guard process that keeps the app's services alive. Nothing of that can
 * be done here, so init and stop do nothing; they only let DaemonService start without losing
 * its process to the missing library.
 */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_mivalio_alvilix_driver_bridge_manager_deamon_DeamonProcess_init(
        JNIEnv *env, jclass cls, jstring pkgName, jstring userSerial) {
}

JNIEXPORT void JNICALL Java_com_mivalio_alvilix_driver_bridge_manager_deamon_DeamonProcess_stop(
        JNIEnv *env, jclass cls) {
}
