/*
 * Reasons passed to onClose: BACK, OUTSIDE, or OTHERS for programmatic dismissal.
 */
package com.didi.skeleton.dialog.freedialog

enum class SKFreeDialogCloseType {
    CLOSE, BACK, OUTSIDE, OTHERS
}
