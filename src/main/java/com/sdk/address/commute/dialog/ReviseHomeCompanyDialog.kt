/*
 * Presents a full-width bottom sheet with two configurable option rows and a cancel row. The
 * Builder writes the two string ids and a click listener into the fragment. onCreateView shows a
 * row's text only when its id is set, and forwards taps on that row to the listener, passing the
 * dialog itself. Option taps do not close the dialog, so the listener decides whether to dismiss
 * it, while the cancel row calls the overridden dismiss.
 */
package com.sdk.address.commute.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import com.sdk.address.R

@SuppressLint("ValidFragment")
class ReviseHomeCompanyDialog private constructor() : DialogFragment() {

    @StringRes
    var firstItemResId: Int = 0
    @StringRes
    var secondItemResId: Int = 0
    /**
     * Nullable, so a dialog built without setListener still opens, but its option rows do nothing
     * when tapped.
     */
    var listener: IClickReviseHCListener? = null

    class Builder {
        private val dialog: ReviseHomeCompanyDialog = ReviseHomeCompanyDialog()

        fun setFirstItemResId(@StringRes resId: Int): Builder {
            dialog.firstItemResId = resId
            return this
        }

        fun setSecondItemResId(@StringRes resId: Int): Builder {
            dialog.secondItemResId = resId
            return this
        }

        fun setListener(clickListener: IClickReviseHCListener): Builder {
            dialog.listener = clickListener
            return this
        }

        /**
         * The result is typed as a plain DialogFragment, so callers cannot reach the id or
         * listener fields through it without a cast.
         */
        fun build(): DialogFragment {
            return dialog
        }

    }

    /**
     * Both callbacks receive the dialog so the handler can dismiss it after acting; the dialog
     * does not close itself for these rows.
     */
    interface IClickReviseHCListener {
        fun onFirstItemClicked(dialog: DialogFragment)

        fun onSecondItemClicked(dialog: DialogFragment)
    }

    override fun dismiss() {
        try {
            super.dismissAllowingStateLoss()
        } catch (e: Exception) {
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val dialog = getDialog()
        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                // Bottom gravity with MATCH_PARENT width pins the window to the lower edge of the
                // screen at full width, with the bottom animation style for showing and hiding.
                window.setWindowAnimations(R.style.BottomDialogWindowAnim)
                window.setBackgroundDrawableResource(R.drawable.poi_one_address_add_common_address_bg)
                val lp = window.attributes
                lp.width = WindowManager.LayoutParams.MATCH_PARENT
                lp.dimAmount = 0.4f
                lp.gravity = Gravity.BOTTOM
                // Writing the modified params back is what makes the window apply the new width,
                // dim and gravity.
                window.attributes = lp
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val dialog = getDialog()
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCanceledOnTouchOutside(true)
            dialog.setCancelable(true)
        }

        val root = inflater.inflate(R.layout.dialog_revise_home_company, container)

        // With an id of 0 the row keeps the layout's default text and gets no click listener at
        // all.
        if (firstItemResId != 0) {
            val firstItemView = root.findViewById<TextView>(R.id.revise_hc_first_item_view)!!
            firstItemView.setText(firstItemResId)
            firstItemView.setOnClickListener { listener?.onFirstItemClicked(this@ReviseHomeCompanyDialog) }
        }
        if (secondItemResId != 0) {
            val secondItemView = root.findViewById<TextView>(R.id.revise_hc_second_item_view)!!
            secondItemView.setText(secondItemResId)
            secondItemView.setOnClickListener { listener?.onSecondItemClicked(this@ReviseHomeCompanyDialog) }
        }

        val cancelView = root.findViewById<View>(R.id.revise_hc_cancel_view)!!
        cancelView.setOnClickListener {
            this@ReviseHomeCompanyDialog.dismiss()
        }

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
