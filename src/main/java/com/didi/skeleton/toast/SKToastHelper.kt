/*
 * Shows styled toasts and forwards loading-dialog calls to SKProgressDialog. Each public toast
 * method resolves its text from a string, a nullable string or a resource id, picks a duration and
 * an icon drawable by kind, and passes them to showToast, where an icon of -1 means no icon.
 * showToast takes the layout, gravity and offsets from the product theme style or a default. It
 * then moves to the main thread if needed and inflates the layout asynchronously. The Toast is
 * built and shown in the inflation callback, so it appears after the public call has returned.
 */
package com.didi.skeleton.toast

import android.content.Context
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import androidx.fragment.app.FragmentActivity
import com.didi.sdk.base.privatelib.R
import com.didi.sdk.view.dialog.ProductControllerStyleManager
import com.didi.sdk.view.dialog.ProductThemeStyle
import com.didi.skeleton.util.dp
import com.didi.skeleton.util.setMarginBottom
import com.didi.skeleton.util.setMarginLeft
import com.didi.skeleton.util.setMarginRight
import com.didi.skeleton.util.setMarginTop
import com.didi.skeleton.util.setVisibleOrGone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object SKToastHelper {

    /**
     * These are passed straight to Toast.duration; the short and long variants below choose
     * between them.
     */
    const val durationLong = Toast.LENGTH_LONG
    const val durationShort = Toast.LENGTH_SHORT

    /**
     * showIconToast uses this value to pick one of the typed toast methods and its icon.
     */
    enum class IconType {
            INFO,
            WARING,
            SUCCESS,
            ERROR
    }

    /** 成功 - 短 */
    fun showSuccessToastIfPresent(context: Context, msg: String?) {
        // A null message shows nothing, but an empty string still shows an empty toast.
        msg?.let { showSuccessToast(context, it, durationShort) }
    }

    fun showSuccessToast(context: Context, msg: String, duration: Int) {
        showToast(context, msg, R.drawable.didi_common_toast_icon_complete, duration)
    }

    fun showSuccessToastById(context: Context, @StringRes msgId: Int) {
        // getString throws if msgId does not name a string resource.
        val msg = context.resources.getString(msgId)
        showSuccessToast(context, msg, durationShort)
    }

    /** 成功 - 长*/
    fun showSuccessToastLongById(context: Context, @StringRes msgId: Int) {
        val msg = context.resources.getString(msgId)
        showSuccessToast(context, msg, durationLong)
    }

    fun showSuccessToastLongIfPresent(context: Context, msg: String?) {
        msg?.let { showSuccessToast(context, it, durationLong) }
    }

    /** 错误 - 短 */
    fun showErrorToastIfPresent(context: Context, msg: String?) {
        msg?.let { showErrorToast(context, it, durationShort) }
    }

    fun showErrorToastById(context: Context, @StringRes msgId: Int) {
        val msg = context.resources.getString(msgId)
        showErrorToast(context, msg, durationShort)
    }

    fun showErrorToast(context: Context, msg: String, duration: Int) {
        showToast(context, msg, R.drawable.didi_common_toast_icon_error, duration)
    }

    /** 错误 - 长*/
    fun showErrorToastLongById(context: Context, @StringRes msgId: Int) {
        val msg = context.resources.getString(msgId)
        showErrorToast(context, msg, durationLong)
    }

    fun showErrorToastLongIfPresent(context: Context, msg: String?) {
        msg?.let { showErrorToast(context, it, durationLong) }
    }

    /** 警告 - 短 */
    fun showWarningToastIfPresent(context: Context, msg: String?) {
        msg?.let { showWarningToast(context, it, durationShort) }
    }

    fun showWarningToast(context: Context, msg: String, duration: Int) {
        showToast(context, msg, R.drawable.didi_common_toast_icon_waring, duration)
    }

    fun showWarningToastById(context: Context, @StringRes msgId: Int) {
        val msg = context.resources.getString(msgId)
        showWarningToast(context, msg, durationShort)
    }

    /** 警告 - 长 */
    fun showWarningToastLongById(context: Context, @StringRes msgId: Int) {
        val msg = context.resources.getString(msgId)
        showWarningToast(context, msg, durationLong)
    }

    fun showWarningToastLongIfPresent(context: Context, msg: String?) {
        msg?.let { showWarningToast(context, it, durationLong) }
    }

    /** 信息 - 短 */
    fun showInfoToastIfPresent(context: Context, msg: String?) {
        msg?.let { showInfoToast(context, it, durationShort) }
    }

    fun showInfoToastById(context: Context, @StringRes msgId: Int) {
        val msg = context.resources.getString(msgId)
        showInfoToast(context, msg, durationShort)
    }

    fun showInfoToast(context: Context, msg: String, duration: Int) {
        showToast(context, msg, R.drawable.didi_common_toast_icon_info, duration)
    }

    /** 信息 - 长 */
    fun showInfoToastLongById(context: Context, @StringRes msgId: Int) {
        val msg = context.resources.getString(msgId)
        showInfoToast(context, msg, durationLong)
    }

    fun showInfoToastLongIfPresent(context: Context, msg: String?) {
        msg?.let { showInfoToast(context, it, durationLong) }
    }

    /** 纯文本 - 短 */
    fun showPlainToastIfPresent(context: Context, msg: String?) {
        msg?.let { showPlainToast(context, it, durationShort) }
    }

    fun showPlainToast(context: Context, msg: String, duration: Int) {
        // -1 is the no-icon marker that buildToast checks to switch to the plain text layout.
        showToast(context, msg, -1, duration)
    }

    fun showPlainToastById(context: Context, @StringRes msgId: Int) {
        val msg = context.resources.getString(msgId)
        showPlainToast(context, msg, durationShort)
    }

    /** 纯文本 - 长 */
    fun showPlainToastLongById(context: Context, @StringRes msgId: Int) {
        val msg = context.resources.getString(msgId)
        showPlainToast(context, msg, durationLong)
    }

    fun showPlainToastLongIfPresent(context: Context, msg: String?) {
        msg?.let { showPlainToast(context, it, durationLong) }
    }

    /** 自定义 */
    fun showIconToast(context: Context, icon: IconType, msg: String, duration: Int) {
        // Each IconType value routes to the matching typed method, so the caller's duration is
        // kept and only the icon changes.
        when (icon) {
            IconType.INFO -> showInfoToast(context, msg, duration)
            IconType.WARING -> showWarningToast(context, msg, duration)
            IconType.ERROR -> showErrorToast(context, msg, duration)
            IconType.SUCCESS -> showSuccessToast(context, msg, duration)
        }
    }

    fun showCustomToast(context: Context, @DrawableRes imgId: Int, msg: String, duration: Int) {
        // Passing -1 as imgId gives the plain layout with no icon, because buildToast treats -1 as
        // no icon.
        showToast(context, msg, imgId, duration)
    }

    fun showCustomToastById(context: Context, @DrawableRes imgId: Int, @StringRes msgId: Int, duration: Int) {
        // getText keeps any styling in the string resource, unlike the getString used by the typed
        // helpers.
        val text = context.resources.getText(msgId)
        showToast(context, text, imgId, duration)
    }

    private fun showToast(context: Context, msg: CharSequence, @DrawableRes icon: Int, duration: Int) {
        // When the product theme has no toast style, this falls back to the skeleton toast layout,
        // centered, with zero offsets.
        val style = ProductControllerStyleManager.getInstance().productThemeStyle?.toastStyle
                ?: ProductThemeStyle.ToastStyle(com.didi.skeleton.R.layout.sk_common_toast, Gravity.CENTER, 0, 0)
        val toastTask = kotlinx.coroutines.Runnable {
            inflateToast(context, style, icon, duration, msg)
        }
        // On the main thread the task runs at once; on any other thread it is launched on the main
        // dispatcher, so the caller does not wait for it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            toastTask.run()
        } else {
            GlobalScope.launch(Dispatchers.Main) {
                toastTask.run()
            }
        }
    }

    private fun inflateToast(context: Context, style: ProductThemeStyle.ToastStyle, @DrawableRes icon: Int, duration: Int, msg: CharSequence) {
        // AsyncLayoutInflater is created on the main thread, which showToast ensures, and it
        // delivers the inflated view to this callback on the main thread, where the Toast is then
        // built.
        AsyncLayoutInflater(context).inflate(style.layout, null) { toastView, resid, group ->
            buildToast(icon, context, duration, style, msg, toastView, resid, group)
        }
    }

    private fun buildToast(@DrawableRes icon: Int, context: Context, duration: Int, style: ProductThemeStyle.ToastStyle, msg: CharSequence?, toastView: View?, resid: Int, group: ViewGroup?) {
        // The icon and message views are looked up by id, and the safe calls turn every later step
        // into a no-op if the layout lacks them.
        val imgIcon = toastView?.findViewById<ImageView>(R.id.icon)
        val msgView = toastView?.findViewById<TextView>(R.id.message)
        msgView?.text = msg
        // For example, a plain toast hides the icon, gets 12dp top and bottom and 20dp side
        // margins, and may grow to 168dp wide; with an icon the text is capped at 140dp.
        if (icon == -1) {
            imgIcon?.setVisibleOrGone(false)
            msgView?.setMarginTop(12.dp)
            msgView?.setMarginBottom(12.dp)
            msgView?.setMarginLeft(20.dp)
            msgView?.setMarginRight(20.dp)
            msgView?.setMaxWidth(168.dp)
        } else {
            imgIcon?.setVisibleOrGone(true)
            imgIcon?.setImageResource(icon)
            msgView?.setMaxWidth(140.dp) // 有icon,最大宽度限制
        }
        val toast = Toast(context)
        toast.duration = duration
        toast.view = toastView
        // Gravity and offsets come from the resolved style; with the default style this is center
        // with offsets 0 and 0.
        toast.setGravity(style.gravity, style.getxOffset(), style.getyOffset())
        toast.show()
    }

    /** 打开loading*/
    fun showLoadingDialog(context: FragmentActivity?, content: String?, id: String = SKProgressDialog.DEFAULT_LOADING_ID) {
        // Always passes cancel as false, so neither the back key nor an outside touch closes this
        // loading dialog.
        SKProgressDialog.show(context, content, false, id)
    }

    /** 取消 loading */
    fun dismissLoading(id: String = SKProgressDialog.DEFAULT_LOADING_ID) {
        // This also removes the id's fragment from SKProgressDialog's map, so the next
        // showLoadingDialog for that id creates a new fragment.
        SKProgressDialog.dismiss(id)
    }


}
