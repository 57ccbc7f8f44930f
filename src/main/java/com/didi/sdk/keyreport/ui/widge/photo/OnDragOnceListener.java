/*
 * Callbacks for a single drag and for a downward move.
 */
package com.didi.sdk.keyreport.ui.widge.photo;

public interface OnDragOnceListener {
    void onDragOnce();

    void onMoveDownward();
}
