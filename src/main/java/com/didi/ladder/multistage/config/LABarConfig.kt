/*
 * Mutable drag-bar settings: visibility, size, margins, title, enabled state and placement.
 */
package com.didi.ladder.multistage.config

class LABarConfig {
    var isVisible = true
    var height = 0
    var topMargin = 0
    var bottomMargin = 0
    var title: String = ""
    var isEnabled: Boolean = true
    var position: LABarPosition = LABarPosition.CONTENT
}
