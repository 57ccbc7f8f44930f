/*
 * Exposes screen features to the bridge's script side: listening for user screenshots, reading and
 * setting window brightness, capturing the current Activity, and toggling FLAG_SECURE. Each
 * exported method reports through its UniBridgeCallback and turns caught exceptions into failures.
 * Screenshot listening picks an implementation by SDK level. From Android 14 it uses an
 * Activity.ScreenCaptureCallback, and below that a MediaStore content observer. Both live in
 * companion fields, so all instances of the module share one registration, and each on or off call
 * first removes the previous one. Calls that need the Activity get it by unwrapping the
 * container's context.
 */
package com.didichuxing.unifybridge.core.module.sub.screen

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContextWrapper
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.provider.MediaStore
import android.provider.Settings
import android.view.Window
import android.view.WindowManager
import androidx.annotation.RequiresApi
import com.didichuxing.security.safecollector.WsgSecInfo
import com.didichuxing.unifybridge.core.adapter.UniBridgeContainer
import com.didichuxing.unifybridge.core.annotation.JSFun
import com.didichuxing.unifybridge.core.annotation.JSParam
import com.didichuxing.unifybridge.core.callback.UniBridgeCallback
import com.didichuxing.unifybridge.core.callback.UniBridgeError
import com.didichuxing.unifybridge.core.module.BaseUniBridgeModule
import com.didichuxing.unifybridge.core.utils.PermissionUtil
import org.json.JSONObject

class ScreenSubModule(mContainer: UniBridgeContainer) : BaseUniBridgeModule(mContainer) {
    /**
     * Follows baseContext through the ContextWrapper layers until one is an Activity. If none is,
     * it throws IllegalStateException, which the callers' catch blocks report as INTERNAL_ERROR.
     */
    private val activity: Activity
        get() {
            var context = mContainer.context
            while (context is ContextWrapper) {
                if (context is Activity) {
                    return context
                }
                context = context.baseContext
            }
            throw IllegalStateException("activity instance not found.")
        }

    @JSFun("offUserCaptureScreen")
    fun offUserCaptureScreen(callback: UniBridgeCallback<Unit>) {
        try {
            // Takes the same SDK branch as onUserCaptureScreen, so it clears whichever
            // registration that call made on this device.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                offUserCaptureScreenImpl14(callback)
            } else {
                offUserCaptureScreenImpl(callback)
            }
        } catch (e: Exception) {
            callback.fail(UniBridgeError.INTERNAL_ERROR, e.message)
        }
    }

    /**
     * Unregisters the shared observer if one is set and then clears the field. It reports success
     * even when nothing was registered, so repeated calls still succeed.
     */
    private fun offUserCaptureScreenImpl(listener: UniBridgeCallback<Unit>) {
        val context = mContainer.context
        val observer = userCaptureScreenObserver
        if (observer != null) {
            context.contentResolver.unregisterContentObserver(observer)
        }
        userCaptureScreenObserver = null
        listener.success(Unit)
    }

    @RequiresApi(34)
    private fun offUserCaptureScreenImpl14(listener: UniBridgeCallback<Unit>) {
        val activity = activity
        val captureCallback = onUserCaptureCallback
        if (captureCallback != null) {
            activity.unregisterScreenCaptureCallback(captureCallback)
        }
        onUserCaptureCallback = null
        listener.success(Unit)
    }

    @JSFun("onUserCaptureScreen")
    fun onUserCaptureScreen(callback: UniBridgeCallback<JSONObject>) {
        try {
            // Emits EventScreenShot with an empty payload each time a capture is detected. Emit
            // errors are swallowed so they never reach the observer or the capture callback.
            val onChanged = {
                try {
                    mContainer.onEmitEvent("EventScreenShot", JSONObject())
                }catch (e:Exception){
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                onUserCaptureScreenImpl14(onChanged)
            } else {
                onUserCaptureScreenImpl(onChanged)
            }
            // Success only means the listener is registered; detections arrive later as events,
            // not through this callback.
            callback.success(JSONObject())
        } catch (e: Exception) {
            callback.fail(UniBridgeError.INTERNAL_ERROR, e.message)
        }
    }

    private fun onUserCaptureScreenImpl(onChanged: () -> Unit) {
        val context =  mContainer.context
        // Below Android 14 detection reads MediaStore. Without the storage permission the call
        // throws UnsupportedOperationException, which onUserCaptureScreen reports as
        // INTERNAL_ERROR.
        if (!PermissionUtil.hasPermissionOperated(
                context, Manifest.permission.READ_EXTERNAL_STORAGE)){
            throw UnsupportedOperationException("onUserCaptureScreen is unsupported without READ_EXTERNAL_STORAGE below android 14")
        }
        val contentResolver = context.contentResolver
        // Removes any earlier observer first, so only one stays registered across calls and module
        // instances.
        if (userCaptureScreenObserver != null) {
            contentResolver.unregisterContentObserver(userCaptureScreenObserver!!)
        }
        userCaptureScreenObserver = null

        // The observer runs this when its query fails. It unregisters and clears the shared
        // observer so no further changes are processed, then rethrows the exception.
        val onUncaughtError = {ex:Exception ->
            val observer = userCaptureScreenObserver
            if (observer != null) {
                contentResolver.unregisterContentObserver(observer)
            }
            userCaptureScreenObserver = null
            throw ex
        }
        // The main-looper handler means change notifications are delivered on the main thread.
        val observer =
                UserCaptureScreenObserver(
                        contentResolver = contentResolver,
                        onChanged = onChanged,
                        onUncaughtError = onUncaughtError,
                        handler = Handler(Looper.getMainLooper()),
                )
        userCaptureScreenObserver = observer
        // notifyForDescendants is true, so changes to any image URI beneath EXTERNAL_CONTENT_URI
        // trigger onChange.
        contentResolver.registerContentObserver(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                true,
                observer,
        )


    }

    @RequiresApi(34)
    private fun onUserCaptureScreenImpl14(onChanged: () -> Unit) {
        val activity = activity
        val previousCallback = onUserCaptureCallback
        if (previousCallback != null) {
            activity.unregisterScreenCaptureCallback(previousCallback)
        }
        onUserCaptureCallback = null
        // The callback runs on the application's main executor. The field keeps it so later calls
        // can unregister it.
        onUserCaptureCallback =
                Activity.ScreenCaptureCallback { onChanged() }
                        .also {
                            activity.registerScreenCaptureCallback(
                                    mContainer.context.applicationContext.mainExecutor,
                                    it,
                            )
                        }
    }

    @JSFun("getScreenBrightness")
    fun getScreenBrightness(callback: UniBridgeCallback<JSONObject>) {
        try {
            val context = mContainer.context
            val contentResolver = context.contentResolver
            // Prefers the window's own override. A value of -1f means the window follows the
            // system setting, so then the system brightness is read and scaled to 0..1 against the
            // device range. Example: a system value of 51 with range 0..255 gives (51 - 0) / 255 =
            // 0.2. If reading the setting fails, the result is -1f.
            val brightness =
                    activity.window.attributes.screenBrightness.takeUnless { it == -1f }
                            ?: runCatching {
                                        val value =
                                            Settings.System.getInt(
                                                    /* cr = */ contentResolver,
                                                    /* name = */ Settings.System.SCREEN_BRIGHTNESS,
                                            )
                                        // Any failure while computing the range falls back to
                                        // 0..255.
                                        val range = runCatching { screenBrightnessRange }.getOrElse { 0..255 }
                                        (value - range.first) * 1.0f /
                                                (range.last - range.first)
                                    }
                                    .getOrDefault(-1f)
            val jSONObject = JSONObject()
            jSONObject.put("value", brightness)
            callback.success(jSONObject)
        } catch (e: Exception) {
            callback.fail(UniBridgeError.INTERNAL_ERROR, e.message)
        }
    }

    @JSFun("oneScreenShot")
    fun oneScreenShot(
            @JSParam("quality") quality:Double?,
            callback: UniBridgeCallback<JSONObject>
    ){
        try {
            // When this check fails, the call is rejected with NOT_SUPPORT before the Activity is
            // looked up.
            if (!WsgSecInfo.M()) {
                callback.fail(UniBridgeError.NOT_SUPPORT, "oneScreenShot is supported only in debug package.")
                return
            }
            val activity = activity
            try {
                if (activity.isFinishing || activity.isDestroyed) {
                    return
                }
                // A missing quality defaults to 1.0, and a null result from ScreenShot is reported
                // as NOT_SUPPORT.
                val jsonObject = ScreenShot.screenShot(activity, quality ?: 1.0)
                if (jsonObject!=null) {
                    callback.success(jsonObject)
                } else {
                    callback.fail(UniBridgeError.NOT_SUPPORT, "Cannot take screenshot!")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                callback.fail(UniBridgeError.INTERNAL_ERROR, e.message)
            }
        } catch (t: Exception) {
            t.printStackTrace()
            // This outer handler reports the full stack trace as the message, while the inner one
            // reports only e.message.
            callback.fail(UniBridgeError.INTERNAL_ERROR, t.stackTraceToString())
        }
    }


    /**
     * Get the available screen brightness value range of the current device.
     */
    @get:SuppressLint("DiscouragedPrivateApi")
    private val screenBrightnessRange: IntRange
        get() =
                try {
                    // BRIGHTNESS_ON is read by reflection as the upper bound. When it exceeds 255,
                    // the lower bound comes from the framework resource
                    // config_screenBrightnessSettingMinimum; otherwise the lower bound is 0.
                    val brightnessOn: Int = PowerManager::class.java.getDeclaredField("BRIGHTNESS_ON").get(null) as Int
                    val lower =
                            if (brightnessOn > 255) {
                                val context = mContainer.context
                                context.resources.run {
                                    getInteger(
                                            getIdentifier(
                                                    "config_screenBrightnessSettingMinimum",
                                                    "integer",
                                                    "android",
                                            )
                                    )
                                }
                            } else {
                                0
                            }
                    lower..brightnessOn
                } catch (e: Exception) {
                    // Any reflection or resource failure yields the default range 0..255.
                    0..255
                }

    @JSFun("setScreenBrightness")
    fun setScreenBrightness(
            @JSParam("value") brightness: Float?,
            callback: UniBridgeCallback<Unit>,
    ) {
        try {
            // Only null and NaN are rejected here. Every other value is passed to the window
            // unchanged.
            if (brightness == null || brightness.isNaN()) {
                callback.fail(
                        UniBridgeError.INVALID_PARAMETER,
                        "The expected value must be either -1 (android with WRITE_SETTINGS permission only) or within the range [0, 1], but received $brightness.",
                )
                return
            }
            val context = mContainer.context
            // With WRITE_SETTINGS, -1 switches the system brightness mode to automatic and any
            // other value switches it to manual. Without the permission the system mode is left
            // alone and only the window changes.
            if (PermissionUtil.hasPermissionOperated(context,Manifest.permission.WRITE_SETTINGS)){
                Settings.System.putInt(
                        /* cr = */ context.contentResolver,
                        /* name = */ Settings.System.SCREEN_BRIGHTNESS_MODE,
                        /* value = */ if (brightness == -1f) Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC else Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL,
                )
            }
            val activity = activity
            val window: Window = activity.window
            val attrs: WindowManager.LayoutParams = activity.window.attributes
            // A value of -1 on the window removes the override, so the window follows the system
            // brightness again.
            attrs.screenBrightness = brightness
            // Reassigning the attributes is what applies the change; editing attrs alone does not
            // update the window.
            window.attributes = attrs
            callback.success(Unit)
        } catch (e: Exception) {
            callback.fail(UniBridgeError.INTERNAL_ERROR, e.message)
        }
    }

    @JSFun("setVisualEffectOnCapture")
    fun setVisualEffectOnCapture(
            @JSParam("visualEffect") visualEffect: String?,
            callback: UniBridgeCallback<Unit>
    ) {
        // Null is treated as 'none', and any other string fails before the window is touched.
        if (visualEffect != null && visualEffect != "none" && visualEffect != "hidden") {
            callback.fail(
                    UniBridgeError.INVALID_PARAMETER,
                    "visualEffect must be 'none'(by default) or 'hidden'",
            )
            return
        }

        val isHidden = visualEffect == "hidden"

        try {
            // Obtain the main window of the current Activity
            val window: Window? = activity.window
            if (window == null) {
                callback.fail(
                        UniBridgeError.NOT_SUPPORT,
                        "setting visual effect in non-visual activities is not supported.",
                )
                return
            }
            // FLAG_SECURE keeps the window's content out of screenshots and screen recordings;
            // 'none' clears it again.
            if (isHidden) {
                window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
            }

            callback.success(Unit)
        } catch (e: Exception) {
            callback.fail(UniBridgeError.INTERNAL_ERROR, e.message)
        }
    }

    companion object {
        /**
         * Static, so the registration is shared across module instances. It holds the Android 14+
         * callback so it can be unregistered later.
         */
        private var onUserCaptureCallback: Activity.ScreenCaptureCallback? = null
        /**
         * Below Android 14, this is the single observer registered on MediaStore images; it is
         * null when nothing is listening.
         */
        internal var userCaptureScreenObserver: UserCaptureScreenObserver? =
            null
    }
}
