/* Stand-in for the C++ runtime libc++_shared.so that the device libraries load first; the
 * native stand-ins here are plain C and need nothing from it. */
