/*
 * Shows a small centered explanation dialog with an optional title, an optional summary and one
 * confirm button that closes it. Instances come only from the nested Builder, which writes the
 * string resource ids into the fragment before it is shown. onCreateView reads those ids to fill
 * the layout, and onActivityCreated styles the window once the dialog exists.
 */
package com.sdk.address.commute.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import com.didi.sdk.util.SystemUtil
import com.sdk.address.R
import com.sdk.address.util.UiUtils

@SuppressLint("ValidFragment")
class CommonExplainDialog private constructor() : DialogFragment() {

    @StringRes
    var titleResId: Int = 0
    @StringRes
    var summaryResId: Int = 0

    class Builder {
        /**
         * Each Builder owns exactly one dialog: the setters change it, and build hands back that
         * same instance, so calling build twice returns the same fragment.
         */
        private val dialog: CommonExplainDialog = CommonExplainDialog()

        fun setTitleResId(@StringRes resId: Int): Builder {
            dialog.titleResId = resId
            return this
        }

        fun setSummaryResId(@StringRes resId: Int): Builder {
            dialog.summaryResId = resId
            return this
        }

        fun build(): CommonExplainDialog {
            return dialog
        }

    }

    /**
     * Uses dismissAllowingStateLoss so closing after the host has saved its state does not throw,
     * and any other exception from the call is ignored.
     */
    override fun dismiss() {
        try {
            super.dismissAllowingStateLoss()
        } catch (e: Exception) {
        }
    }

    /**
     * Window styling waits until the dialog exists; the width is the screen width minus 90
     * dp-based pixels from UiUtils.dip2px, leaving a margin on both sides.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val dialog = getDialog()
        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                window.setBackgroundDrawableResource(R.drawable.poi_one_address_card_round_corners_white)
                val lp = window.attributes
                lp.dimAmount = 0.4f
                lp.width = SystemUtil.getScreenWidth() - UiUtils.dip2px(window.context, 90f)
                window.attributes = lp
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val dialog = getDialog()
        if (dialog != null) {
            // Title removal has to be requested before content is set on the dialog, which is why
            // it happens here, before the layout is inflated.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCanceledOnTouchOutside(true)
            dialog.setCancelable(true)
        }

        val root = inflater.inflate(R.layout.dialog_common_explain, container)

        // An id of 0 means no string was given, so the layout's own text is kept.
        if (titleResId != 0) {
            val titleView = root.findViewById<TextView>(R.id.explain_dialog_title_view)!!
            titleView.setText(titleResId)
        }
        if (summaryResId != 0) {
            val summaryView = root.findViewById<TextView>(R.id.explain_dialog_summary_view)!!
            summaryView.setText(summaryResId)
        }

        val confirmView = root.findViewById<View>(R.id.explain_dialog_confirm_view)!!
        // Tapping confirm goes through the overridden dismiss above.
        confirmView.setOnClickListener {
            dismiss()
        }

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
