package com.didi.ladder.multistage.view

/** The floating area whose height changed: the left or right column, or the bottom strip. */
enum class LASuspendAreaType {
    LA_SUSPEND_LEFT,
    LA_SUSPEND_RIGHT,
    LA_SUSPEND_BOTTOM
}
