/*
 * A full-screen, transparent dialog that offers a call to customer service. onCreateView inflates
 * the sheet and wires its buttons, and onStart stretches the window to full size with the backdrop
 * dimmed to 0.6. Every touch target closes the sheet first. The call button then opens the dialer
 * with the customer service number from LoginStore. That number is read again at click time, so it
 * may differ from the one shown in the label.
 */
package com.didi.unifylogin.utils

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import com.didi.sdk.view.BaseDialogFragment
import com.didi.unifylogin.store.LoginStore

open class CustomerBottomSheetFragment : BaseDialogFragment() {

    /**
     * Uses the state-loss variant so closing after onSaveInstanceState does not throw, and any
     * other exception is swallowed, so dismiss can be called from any click.
     */
    override fun dismiss() {
        try {
            super.dismissAllowingStateLoss()
        } catch (e: Exception) { /* Exception intentionally ignored */
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Without a dialog or window there is nothing to style, so no view is created.
        val dialog = dialog ?: return null
        val window = dialog.window ?: return null
        // Asked for before the view is returned, because DialogFragment sets the dialog content
        // from that view.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val view =
            inflater.inflate(com.didi.one.unifylogin.login.R.layout.login_unify_bottom_sheet, container)
        setupViews(view)
        return view
    }

    private fun setupViews(view: View) {
        //空白
        view.setOnClickListener {
            dismiss()
        }

        //联系客服
        val tvBtn = view.findViewById<TextView>(com.didi.one.unifylogin.login.R.id.tv_btn)!!
        // The label is the localized contact text, a space, then the phone number.
        tvBtn.text =
            "${getString(com.didi.one.unifylogin.login.R.string.login_unify_verify_contact_phone)} ${LoginStore.getInstance()
                .getCustomerServicePhone()}"

        tvBtn.setOnClickListener {
            dismiss()

            try {
                // ACTION_DIAL only fills in the dialer; it places no call and needs no call
                // permission.
                val uri = Uri.parse("tel:${LoginStore.getInstance().getCustomerServicePhone()}")
                val intent = Intent(Intent.ACTION_DIAL, uri)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                // Throws if no app handles tel: URIs; the catch only prints the trace.
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        view.findViewById<TextView>(com.didi.one.unifylogin.login.R.id.tv_cancel)!!
            .setOnClickListener {
                dismiss()
            }
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        // Unlike onCreateView, this assumes the dialog and its window exist.
        val window = dialog!!.window!!
        val params = window.attributes
        //设置背景变暗
        params.dimAmount = 0.6f
        params.gravity = Gravity.CENTER
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.MATCH_PARENT
        params.flags = params.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
        window.attributes = params
    }
}
