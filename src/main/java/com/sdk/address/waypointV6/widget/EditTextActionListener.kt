/*
 * Callbacks for toggling a clear button's visibility and for a cleared edit text.
 */
package com.sdk.address.waypointV6.widget

interface EditTextActionListener {
    fun setClearButtonVisible(visible: Boolean)

    fun onEditTextClear()
}
