/*
 * Callback run after the close animation ends and dismiss() is called.
 */
package com.didi.skeleton.dialog.freedialog

interface SKOnAnimationListener {
    fun onAnimationEnd(freeDialog: SKFreeDialog)
}
