/*
 * Base for transformation descriptors that carry only an integer type code, which stays
 * TRANSFORM_NONE until a subclass sets another.
 */
package com.didi.nav.driving.glidewrapper.transformation

/**
 *@description:被包装的自定义的类
 */
abstract class BitmapTransformationWrapper {
    var transformType = TRANSFORM_NONE

    companion object {
        // 无
        const val TRANSFORM_NONE = -1

        // 裁方形
        const val TRANSFORM_CENTER_CROP = 0

        // 裁圆角 RoundRect
        const val TRANSFORM_ROUND_RECT = 1
    }
}
