/*
 * Reads device state for a bridge layer: Bluetooth, Wi-Fi, location, orientation, permission
 * state, pixel density, night theme, and the top and bottom safe-area insets. The insets rely on
 * two cached fields held on the singleton: the status bar height, kept once a positive value is
 * found, and a content-view height recorded by setHeight. setHeight only posts its read to the
 * view's message queue. Until that post has run, windowHeight, and through it getSafeBottom, use
 * display metrics alone.
 */
package com.didichuxing.unifybridge.core.module.sub.util

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.location.LocationManager
import android.net.wifi.WifiManager
import android.util.DisplayMetrics
import android.view.Display
import android.view.View
import android.view.WindowManager

import androidx.appcompat.app.AppCompatDelegate

import com.didi.permission.core.PermissionCoreUtils
import com.didichuxing.unifybridge.core.utils.ScreenUtil

object SystemUtil {

  /**
   * Cached once it is positive; a zero or negative result is looked up again on the next
   * getSafeTop call.
   */
  private var statusBarHeight = 0
  /**
   * Written asynchronously by setHeight and 0 until then, which leaves windowHeight on display
   * metrics alone.
   */
  private var realScreenHeight: Int = 0

  /**
   * 是否启用蓝牙
   */
  fun bluetoothEnabled(): Boolean {
    return BluetoothAdapter.getDefaultAdapter()?.isEnabled ?: false
  }

  /**
   * 设备方向
   */
  fun deviceOrientation(context: Context): String {
    // Any other orientation, such as undefined, maps to an empty string.
    return when (context.resources.configuration.orientation) {
      Configuration.ORIENTATION_PORTRAIT -> "portrait"
      Configuration.ORIENTATION_LANDSCAPE -> "landscape"
      else -> ""
    }
  }

  /**
   * 安全区域底部
   */
  fun getSafeBottom(context: Context?): Int {
    if (context == null) {
      return 0
    }
    val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val display = wm.defaultDisplay
    // With a navigation bar the inset is the system navigation bar dimension; otherwise it is the
    // gap between the real display height and the window height.
    val safeBottom = if (hasNavigationBar(context, display)) {
      getNavigationBarHeight()
    } else {
      getSmallBlackBarHeight(context, display)
    }
    // A negative gap, e.g. a window height larger than the real height, is clamped to 0.
    return if (safeBottom < 0) {
      0
    } else {
      safeBottom
    }
  }

  private fun hasNavigationBar(context: Context, display: Display?): Boolean {
    if (display == null) {
      return false
    }
    val allPoint = DisplayMetrics()
    display.getRealMetrics(allPoint)
    val resources = Resources.getSystem()
    val navBarOverride = resources.getIdentifier("navigation_bar_height", "dimen", "android")
    val navigationBarHeight: Int = if (navBarOverride != 0) {
      resources.getDimensionPixelSize(navBarOverride)
    } else {
      0
    }
    // The 10-pixel slack tolerates rounding: real 2400, window 2274 and bar 126 give 126 >= 116,
    // so the result is true. If the dimension is absent, the bar height is 0 and any gap of -10 or
    // more passes.
    return allPoint.heightPixels - windowHeight(context) >= navigationBarHeight - 10
  }

  private fun getNavigationBarHeight(): Int {
    return try {
      val resources = Resources.getSystem()
      val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
      if (resourceId != 0) resources.getDimensionPixelSize(resourceId) else 0
    } catch (ignore: Throwable) {
      0
    }
  }

  private fun getSmallBlackBarHeight(context: Context, display: Display?): Int {
    if (display == null) {
      return 0
    }
    var allPoint = DisplayMetrics()
    display.getRealMetrics(allPoint)
    return allPoint.heightPixels - windowHeight(context)
  }

  /**
   * 窗口高度，取setHeight记录的高度与显示区域高度中的较大值
   */
  fun windowHeight(context: Context): Int {
    val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val display = wm.defaultDisplay
    var dm = DisplayMetrics()
    var realSize = DisplayMetrics()
    display.getRealMetrics(realSize)
    display.getMetrics(dm)
    val height = dm.heightPixels
    // Takes the larger of the recorded content height and the display height, e.g. recorded 2300
    // against display 2274 gives 2300.
    return if (realScreenHeight > height) realScreenHeight else height
  }

  /**
   * 安全区域顶部
   */
  fun getSafeTop(context: Context?): Int {
    // A cached positive height skips every lookup.
    if (statusBarHeight > 0) {
      return statusBarHeight
    }
    try {
      if (context is Activity) {
        // An Activity first tries the screen utility's inset; any other context goes straight to
        // the status_bar_height resource.
        statusBarHeight = ScreenUtil.getTopSafeInset(context)
      }
      if (statusBarHeight <= 0) {
        // A null context throws here, the throwable is swallowed, and the method falls back to 25.
        val resourceId = context!!.resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
          statusBarHeight = context.resources.getDimensionPixelSize(resourceId)
        }
      }
    } catch (ignored: Throwable) {
    }

    return if (statusBarHeight <= 0) {
      // The fallback is not cached, so later calls retry the lookups.
      25
    } else {
      statusBarHeight
    }
  }

  /**
   * 位置是否开启
   */
  fun locationEnabled(context: Context): Boolean {
    val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    val usesGPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    val usesWiFi = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    // Either provider being enabled counts as location being on.
    return usesGPS || usesWiFi
  }

  /**
   * 权限授权情况
   */
  fun permissionAuthorized(context: Context, permission: String): String {
    // Maps each permission check result to the bridge's status string.
    return when (PermissionCoreUtils.checkPermission(context, permission)) {
      PermissionCoreUtils.PermRes.ALLOW_REQUEST -> "not determined"
      PermissionCoreUtils.PermRes.REJECT_REQUEST -> "denied"
      PermissionCoreUtils.PermRes.GRANTED -> "authorized"
    }
  }

  /**
   * 屏幕倍率
   */
  fun pixelRatio(context: Context): Double {
    return context.resources.displayMetrics.density.toDouble()
  }

  /**
   * 记录内容区域的实际高度
   */
  fun setHeight(activity: Activity) {
    try {
      val root: View = activity.findViewById<View>(android.R.id.content)!!
      // The height is read in a posted runnable, after layout, because before layout the view's
      // height can still be 0.
      root.post {
        try {
          realScreenHeight = root.height
        } catch (ignore: Throwable) {
        }
      }
    } catch (ignore: Throwable) {
    }
  }

  /**
   * 主题
   */
  fun theme(context: Context): String {
    // An explicit app night mode wins; every other mode defers to the night bits of the context's
    // uiMode.
    val darkMode: Boolean = when (AppCompatDelegate.getDefaultNightMode()) {
      AppCompatDelegate.MODE_NIGHT_YES -> {
        // 常亮夜间模式
        true
      }
      AppCompatDelegate.MODE_NIGHT_NO -> {
        // 非夜间模式
        false
      }
      else -> {
        // 跟随系统、电池优化模式及其他模式（含未指定）：按系统当前配置判断
        val cfg = context.resources.configuration
        val dayNightFlag = cfg.uiMode and Configuration.UI_MODE_NIGHT_MASK
        dayNightFlag == Configuration.UI_MODE_NIGHT_YES
      }
    }

    return if (darkMode) {
      "dark"
    } else {
      "light"
    }
  }

  /**
   * WIFI 是否开启
   */
  fun wifiEnabled(context: Context): Boolean {
    // Gets the Wi-Fi manager from the application context.
    val wm = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    return wm.isWifiEnabled
  }
}
