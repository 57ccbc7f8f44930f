/*
 * Shared, mutable size and position values for a floating window, starting at 800 by 200 at the
 * origin.
 */
package com.didi.drn.debugpanel.floatwindow

object PositionManager {
    var width = 800
    var height = 200
    var x = 0
    var y = 0
}
