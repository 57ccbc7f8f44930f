/*
 * Transformation descriptor whose type code is set to TRANSFORM_CENTER_CROP at construction.
 */
package com.didi.nav.driving.glidewrapper.transformation

class CenterCropTransformation : BitmapTransformationWrapper() {
    init {
        transformType = TRANSFORM_CENTER_CROP
    }
}
