/*
 * Callback that receives the position of the item whose unlock was clicked.
 */
package com.draberio.bundle.manager.env.lock

interface OnUnlockClickListener {
    fun onUnlockClick(position: Int)
}
