/*
 * Round-rect descriptor carrying a corner radius, with type code TRANSFORM_ROUND_RECT.
 */
package com.didi.nav.driving.glidewrapper.transformation

class RoundRectTransformation(val radius: Int) : BitmapTransformationWrapper() {
    init {
        transformType = TRANSFORM_ROUND_RECT
    }
}
