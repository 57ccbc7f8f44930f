/*
 * Callback invoked when the accessibility clear-icon node is clicked.
 */
package com.sdk.address.widget.accessHelper;

public interface EditTextAccessHelperListener {
    void onClearClick();
}
