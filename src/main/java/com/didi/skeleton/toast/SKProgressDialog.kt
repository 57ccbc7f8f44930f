/*
 * Tracks one loading dialog fragment per string id. show creates or reuses the fragment for an id
 * and attaches it to an activity; dismiss closes it and forgets the id, so the next show for that
 * id builds a new fragment.
 */
package com.didi.skeleton.toast

import androidx.fragment.app.FragmentActivity
import com.didi.skeleton.R
import com.didi.skeleton.util.orFalse

object SKProgressDialog {

    const val DEFAULT_LOADING_ID = "default_loading_dialog_id"

    /**
     * This map lives for the process, and an entry stays until dismiss is called with its id.
     */
    private val fragments = mutableMapOf<String, SKProgressDialogFragment>()

    /**
     *   展示loading对话框
     */
    fun show(context: FragmentActivity?, msg: String?, cancel: Boolean, id: String = DEFAULT_LOADING_ID) {
        if (context != null) {
            val df =  (fragments[id] ?: run {
                val dialogFragment = SKProgressDialogFragment()
                dialogFragment.indeterminateDrawable = R.drawable.sk_common_loading_progress_bar
                fragments[id] = dialogFragment
                dialogFragment
            })
            // A second show for an id that is already on screen does nothing, so its message and
            // cancel flag keep their first values.
            if (!df.isAdded.orFalse()) {
                try {
                    df.setContent(msg.orEmpty(), cancel)
                    df.show(context.supportFragmentManager, null)
                    // Commits the show transaction right away so isAdded is already true when the
                    // next show call checks it.
                    context.supportFragmentManager.executePendingTransactions()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * 取消loading 对话框
     */
    fun dismiss(id: String = DEFAULT_LOADING_ID) {
        try {
            fragments[id]?.dismiss()
            fragments.remove(id)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
