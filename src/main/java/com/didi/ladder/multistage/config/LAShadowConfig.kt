/*
 * Shadow settings: on or off, elevation, and start and end colors, both white.
 */
package com.didi.ladder.multistage.config

import android.graphics.Color

class LAShadowConfig {

    var isEnabled: Boolean = true

    var elevation: Int = 0

    var startColor: Int = Color.WHITE

    var endColor: Int = Color.WHITE
}
