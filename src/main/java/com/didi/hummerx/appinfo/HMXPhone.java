/*
 * Exposes phone actions to scripts. call opens the system dialer with a number filled in and
 * reports through a success or failure callback. hasCall reports whether a call is in progress.
 * hasSimCard is a plain Java helper with no JsMethod mapping. All members are static and keep no
 * state.
 */
package com.didi.hummerx.appinfo;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.core.content.ContextCompat;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummerx.utils.HMXUtils;

@Component("HMXPhone")
@Keep
public class HMXPhone {

  /**
   * 打开拨号界面
   * @param context
   * @param phone   电话号码
   * @param success 成功回调
   * @param failure 失败回调
   */
  @JsMethod("call")
  public static void call(Context context, String phone, JSCallback success, JSCallback failure) {
    // A null or empty number reports error code 1000000 through the failure callback and skips the
    // dialer.
    if (TextUtils.isEmpty(phone)) {
      HMXUtils.doCallbackError(failure, 1000000, "参数错误: phone is empty.");
      return;
    }

    callPhoneDial(context, phone);
    // Success fires as soon as startActivity returns, so it means the dial screen was requested,
    // not that a call was placed.
    HMXUtils.doCallback(success);
  }

  private static void callPhoneDial(Context context, String phone) {
    // ACTION_DIAL only shows the dial screen with the number filled in; the user still has to
    // press call.
    Intent intent = new Intent(Intent.ACTION_DIAL);
    // For example, phone "10086" becomes the URI "tel:10086".
    Uri data = Uri.parse("tel:" + phone);
    intent.setData(data);
    context.startActivity(intent);
  }

  /**
   * 查询当前是否已经拨打电话了
   * @param context
   * @param success
   */
  @JsMethod("hasCall")
  public static void hasCall(Context context, JSCallback success) {
    // With no callback there is nowhere to report, so the call state is not queried.
    if (success == null) return;

    // getCallState is read only when READ_PHONE_STATE is granted; otherwise the answer is false.
    if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
      TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
      int state = tManager.getCallState();
      // Both RINGING and OFFHOOK give true, so an incoming call that is still ringing also counts.
      success.call(state != TelephonyManager.CALL_STATE_IDLE);
    } else {
      success.call(false);
    }
  }

  /**
   * 判断手机是否有 SIM 卡
   * @param context
   * @return
   */
  public static boolean hasSimCard(Context context) {
    TelephonyManager automobile = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    int simState = automobile.getSimState();
    boolean has = true;
    // Only ABSENT and UNKNOWN count as no card; every other state, such as PIN_REQUIRED or READY,
    // leaves has as true.
    switch (simState) {
      case TelephonyManager.SIM_STATE_ABSENT:
      case TelephonyManager.SIM_STATE_UNKNOWN:
        has = false;
        break;
    }
    return has;
  }

}
