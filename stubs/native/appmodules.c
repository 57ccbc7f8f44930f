/*
 * Stand-in for libappmodules.so, the app's own C++ TurboModule and component registry that React
 * Native's DefaultSoLoader loads. The DRN modules are all Java/Kotlin, so the library has nothing
 * to register.
 */
#include <jni.h>
