package com.didi.drn.download.pkg.utils

/***
 *   Enum class for DRN bundle types
 */
enum class DRNBundleType(private val type: Int = 0) {
    // Bundle type for unknown
    UNKNOWN(0),
    // Bundle type for main
    MAIN(1),
    // Bundle type for subpage
    SUBPAGE(2);

    val typeCode: Int get() = type
}
