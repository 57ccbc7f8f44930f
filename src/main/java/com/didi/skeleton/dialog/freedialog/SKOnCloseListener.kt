/*
 * Optional close callbacks: onClose reports the reason, and onClosed follows on dismissal.
 */
package com.didi.skeleton.dialog.freedialog

interface SKOnCloseListener {
    fun onClose(freeDialog: SKFreeDialog, type: SKFreeDialogCloseType) {

    }

    fun onClosed(freeDialog: SKFreeDialog) {

    }
}
