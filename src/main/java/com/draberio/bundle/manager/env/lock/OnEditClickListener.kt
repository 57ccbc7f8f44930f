/*
 * Callback that receives the position of the item whose edit was clicked.
 */
package com.draberio.bundle.manager.env.lock

interface OnEditClickListener {
    fun onEditClick(position: Int)
}
