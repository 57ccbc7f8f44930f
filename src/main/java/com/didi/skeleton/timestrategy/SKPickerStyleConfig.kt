/*
 * Holds which picker layout to use, one of the two style constants.
 */
package com.didi.skeleton.timestrategy

const val PICKER_STYLE_1 = 1

const val PICKER_STYLE_2 = 2

class SKPickerStyleConfig {
    var pickerStyle: Int = PICKER_STYLE_1

}
