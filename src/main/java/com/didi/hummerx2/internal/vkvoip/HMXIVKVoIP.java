/*
 * Exposes number-protection calling operations to script as a Hummer component, delegating each
 * one to the NumSecurityManager, NumSecuritySDK or BindDataHelper singletons. Each operation that
 * takes parameters returns early when they are null. It runs only when the supplied context is an
 * Activity that is not finishing; otherwise it does nothing, or returns false, and never invokes
 * the callback. Asynchronous outcomes reach script by calling the JsiFunction with 1 on success or
 * 0 on failure, and a null callback is tolerated in every branch.
 */
package com.didi.hummerx2.internal.vkvoip;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Keep;

import com.didi.alvilix.number.NumCallParam;
import com.didi.alvilix.number.NumSecurityManager;
import com.didi.hummer2.HummerContext;
import com.didi.hummer2.annotation.HMComponent;
import com.didi.hummer2.annotation.HMMethod;
import com.didi.hummer2.bridge.JsiFunction;
import com.didi.hummer2.module.Component;
import com.didi.sdk.numsecurity.api.NumSecuritySDK;
import com.didi.sdk.numsecurity.utils.BindDataHelper;

@Keep
@HMComponent("HMXIVKVoIP")
public class HMXIVKVoIP extends Component {

  private static final String TAG = "HMXIVKVoIP";

  /**
   * Integer codes passed as the sole argument to script callbacks.
   */
  private static final int SUCCESS = 1;
  private static final int FAILURE = 0;

  public HMXIVKVoIP(HummerContext context) {
    super(context);
  }

  /**
   * 是否已经绑定数据
   */
  @HMMethod("isNumberBinded")
  public boolean isNumberBinded(String header) {
    // A header counts as bound exactly when the helper holds a non-null pre-call entry for it; a
    // null header is passed through unchanged.
    return BindDataHelper.getInstance().getPreCallMap(header) != null;
  }

  /**
   * 号码保护电话
   * @param cxt 上下文
   * @param params 拨号参数
   * @param callback 回调
   */
  @HMMethod("makeCall")
  public void makeCall(Context cxt, HMXNumCallParam params, JsiFunction callback) {
    if (params == null) {
      return;
    }
    // A finishing Activity, or a context that is not an Activity such as an application context,
    // makes the call drop silently with no callback.
    if (cxt instanceof Activity && !((Activity)cxt).isFinishing()) {
      NumSecurityManager.getInstance().preCall((Activity) cxt, params,
        new NumCallParam.PreCallback() {
          @Override
          public void onSuccess() {
            // Script is notified before NumSecurityManager.makeCall is issued, so SUCCESS here
            // reflects only the preCall step, not the call itself.
            if (callback != null) {
              callback.call(SUCCESS);
            }
            NumSecurityManager.getInstance().makeCall(cxt, params);
          }

          @Override
          public void onFailure() {
            if (callback != null) {
              callback.call(FAILURE);
            }
          }
        });
    }
  }

  @HMMethod("preBind")
  public void preBind(Context cxt, HMXNumCallParam params, JsiFunction callback) {
    if (params == null) {
      return;
    }
    if (cxt instanceof Activity && !((Activity)cxt).isFinishing()) {
      // Unlike makeCall, a successful preBind only reports back and places no call.
      NumSecurityManager.getInstance().preBind((Activity) cxt, params, new NumCallParam.PreCallback() {
          @Override
          public void onSuccess() {
            if (callback != null) {
              callback.call(SUCCESS);
            }
          }

          @Override
          public void onFailure() {
            if (callback != null) {
              callback.call(FAILURE);
            }
          }
        });
    }
  }

  /**
   * 数据绑定+预拨号
   * @param cxt 上下文
   * @param params 绑定参数
   * @param callback 预绑定回调
   */
  @HMMethod("preBindAndPreCall")
  public void preBindAndPreCall(Context cxt, HMXNumCallParam params, JsiFunction callback) {
    if (params == null) {
      return;
    }
    if (cxt instanceof Activity && !((Activity)cxt).isFinishing()) {
      // Binding and pre-calling are both handed to the single manager method preBindAndCall, whose
      // one outcome drives the callback.
      NumSecurityManager.getInstance().preBindAndCall((Activity) cxt, params,
        new NumCallParam.PreCallback() {
          @Override
          public void onSuccess() {
            if (callback != null) {
              callback.call(SUCCESS);
            }
          }

          @Override
          public void onFailure() {
            if (callback != null) {
              callback.call(FAILURE);
            }
          }
        });
    }
  }

  /**
   * 预拨号
   * @param cxt 上下文
   * @param params 拨号参数
   * @param callback 回调
   */
  @HMMethod("preCall")
  public void preCall(Context cxt, HMXNumCallParam params, JsiFunction callback) {
    if (params == null) {
      return;
    }
    if (cxt instanceof Activity && !((Activity)cxt).isFinishing()) {
      // Uses the same manager preCall as makeCall, but success ends with the callback rather than
      // a call.
      NumSecurityManager.getInstance().preCall((Activity) cxt, params,
        new NumCallParam.PreCallback() {
          @Override
          public void onSuccess() {
            if (callback != null) {
              callback.call(SUCCESS);
            }
          }

          @Override
          public void onFailure() {
            if (callback != null) {
              callback.call(FAILURE);
            }
          }
        });
    }
  }

  @HMMethod("showFormatedDialogOnlyOnce")
  public boolean showFormatedDialogOnlyOnce(Context cxt, HMXNumCallParam params) {
    if (params == null) {
      return false;
    }
    if (cxt instanceof Activity && !((Activity)cxt).isFinishing()) {
      // Converts the parameters with toNsCall for the SDK, and its boolean is returned
      // synchronously; null params or an unusable context give false instead.
      return NumSecuritySDK.showFormatedDialogOnlyOnce((Activity) cxt, params.toNsCall());
    }
    return false;
  }
}
