/*
 * Builds the three AlertDialogs of the bundle lock screen and reports the user's choice through
 * DialogCallback. Each show method fills its views and adds a cancel button that only dismisses
 * and a positive button that logs and calls onConfirm; what confirming means is left to the
 * caller. The add dialog doubles as an edit dialog by being prefilled, and it forwards only
 * trimmed, non-blank input, while the unlock dialog shows fixed text and always forwards it.
 */
package com.draberio.bundle.manager.env.lock

import android.app.AlertDialog
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.TextView
import com.draberio.bundle.manager.R
import com.draberio.bundle.manager.util.LogUtils

class BundleDialog {

    companion object {

        /**
         * 指定字体大小
         */
        fun shrinkHint(editText: EditText) {
            val spannableString = SpannableString(editText.hint)
            // The true flag makes 12 a size in dp rather than pixels, and the span covers the
            // whole hint, so typed text keeps its normal size.
            val absoluteSizeSpan = AbsoluteSizeSpan(12, true)
            spannableString.setSpan(absoluteSizeSpan, 0, 0 + spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            editText.hint = spannableString
        }

        fun showClearAllDialog(context: Context, callback: DialogCallback) {
            // 显示清除对话框
            val builder = AlertDialog.Builder(context).apply {
                setTitle("确认要删除所有的锁包信息吗？")
                setNegativeButton("取消") { dialog, _ ->
                    dialog.dismiss()
                }
                setPositiveButton("删除") { _, _ ->
                    LogUtils.info("已删除所有锁定bundle信息")
                    // Called with no arguments, so both values arrive as the interface defaults,
                    // empty strings.
                    callback.onConfirm()
                }
            }
            builder.show()
        }

        /**
         * Empty strings give a blank add form, and an existing name and version give an edit form.
         */
        fun showAddBundleDialog(
            context: Context,
            bundleName: String = "",
            bundleVersion: String = "",
            callback: DialogCallback
        ) {
            // 显示添加bundle对话框
            val dialogView = LayoutInflater.from(context).inflate(
                R.layout.drn_bundle_dialog_add_bundle,
                null
            )

            val etOfName = dialogView.findViewById<EditText>(R.id.et_bundle_name)!!
            val etOfVersionName = dialogView.findViewById<EditText>(R.id.et_bundle_version)!!
            etOfName.setText(bundleName)
            etOfVersionName.setText(bundleVersion)

            shrinkHint(etOfName)
            shrinkHint(etOfVersionName)

            val builder = AlertDialog.Builder(context).apply {
                setView(dialogView)
                setTitle("要锁定的bundle信息")
                setNegativeButton("取消") { dialog, _ ->
                    dialog.dismiss()
                }
                setPositiveButton("保存") { _, _ ->
                    val bundleName = etOfName.text.toString().trim()
                    val bundleVersion = etOfVersionName.text.toString().trim()
                    // Blank input stops here: "  " trims to "" and only the error is logged, yet
                    // the dialog still closes, so the caller is never called.
                    if (bundleName.isNotEmpty() && bundleVersion.isNotEmpty()) {
                        LogUtils.info("bundleName=$bundleName, bundleVersion=$bundleVersion, 已锁定")
                        callback.onConfirm(bundleName, bundleVersion)
                    } else {
                        LogUtils.error("要锁定的bundle信息为空，bundleName=$bundleName, bundleVersion=$bundleVersion")
                    }
                }
            }
            builder.show()
        }


        fun showUnlockBundleDialog(
            context: Context,
            bundleName: String,
            bundleVersion: String,
            callback: DialogCallback
        ) {
            val dialogView = LayoutInflater.from(context).inflate(
                R.layout.drn_bundle_dialog_unlock_bundle,
                null
            )
            // The unlock view shows plain text, so the user can confirm but not change the values.
            val tvOfName = dialogView.findViewById<TextView>(R.id.tv_bundle_name)!!
            val tvOfVersionName = dialogView.findViewById<TextView>(R.id.tv_bundle_version)!!
            tvOfName.text = bundleName
            tvOfVersionName.text = bundleVersion

            val builder = AlertDialog.Builder(context).apply {
                setView(dialogView)
                setTitle("要解锁的bundle信息")
                setNegativeButton("取消") { dialog, _ ->
                    dialog.dismiss()
                }
                setPositiveButton("解锁") { _, _ ->
                    val bundleName = tvOfName.text.toString().trim()
                    val bundleVersion = tvOfVersionName.text.toString().trim()
                    LogUtils.info("$bundleName, 已解锁")
                    callback.onConfirm(bundleName, bundleVersion)
                }
            }
            builder.show()
        }
    }

    interface DialogCallback{
        /**
         * Both parameters are nullable with empty-string defaults, so the clear dialog can call
         * onConfirm() with no arguments while the others pass two values.
         */
        fun onConfirm(bundleName: String? = "",  bundleVersion: String? = "")
    }

}
