/*
 * Static entry points that start the passenger payment screens and hand back managers for them.
 * Each start method first runs checkRequiredParams. If that reports a missing argument, the method
 * logs, tracks a PARAMS_ERROR event and returns without launching anything or calling back.
 * Otherwise it sets a mode flag on the caller's params object, puts the params into an Intent
 * under "universal_pay_params" and launches the screen for a result through ActivityLauncher. It
 * then turns that result into exactly one call to callBack.onSuccess or onCancel. The getter
 * methods only delegate to UniversalPayPsngerManagerFactory, and the close methods delegate to the
 * activities' static finishExisting.
 */
package com.didi.universal.pay.onecar;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;

import com.didi.payment.base.router.ActivityLauncher;
import com.didi.payment.base.tracker.PayTracker;
import com.didi.payment.base.utils.PayLogUtils;
import com.didi.universal.pay.onecar.manager.IUniversalPayPsngerManager;
import com.didi.universal.pay.onecar.manager.UniversalPayPsngerManagerFactory;
import com.didi.universal.pay.onecar.util.CheckNullUtil;
import com.didi.universal.pay.onecar.view.act.UniversalDispatchActivity;
import com.didi.universal.pay.onecar.view.act.UniversalPaymentActivity;
import com.didi.universal.pay.onecar.view.act.UniversalPrePayActivity;
import com.didi.universal.pay.onecar.view.listener.IUniversalPayMainView;
import com.didi.universal.pay.onecar.view.listener.IUniversalPrepayView;
import com.didi.universal.pay.sdk.model.UniversalPayParams;

import java.io.Serializable;

/**
 * 乘客聚合支付场景api接口，用以启动支付。包括主动支付和预付费。
 * 主动支付（startPaymentActivity以及getPaymentManager）
 * 预付费（startPrepayActivity以及getPrepayManager）
 */
@Keep
public class UniversalPayAPI implements Serializable {

    /**
     * Module name attached to both the debug log line and the tracked error event from
     * checkRequiredParams, so failures from this class are told apart from the factory's
     * "ManagerFactory" events.
     */
    private static final String MODULE = "PayAPI";

    //region 启动预支付
    /**
     * 启动预付费(担保扣款界面)
     *
     * @param context  <p>Fragment，用于启动Activity</p>
     * @param params   <p>{@link UniversalPayParams}传递而来的参数</p>
     * @param callBack <p>支付成功或者支付取消的回调{@link IUniversalPayPsngerManager.CallBack}</p>
     */
    public static void startGuarantyActivity(Fragment context, UniversalPayParams params,
                                             final IUniversalPayPsngerManager.CallBack callBack) {
        // checkRequiredParams returns true on failure, so true means stop. Nothing is launched and
        // the callback is never invoked, which leaves the caller with no signal beyond the log
        // line and tracker event.
        if (checkRequiredParams(context, params, callBack)) {
            return;
        }
        // The flag is written on the caller's own params object before it goes into the Intent, so
        // the same instance stays marked as guaranty after this call returns.
        params.isGuaranty = true;
        Intent intent = new Intent();
        intent.putExtra("universal_pay_params", params);
        // A Fragment is not a Context, so the Intent target is built from its host context. The
        // guaranty flow goes straight to UniversalPrePayActivity rather than through the dispatch
        // activity used by prepay and payment.
        intent.setClass(context.getContext(), UniversalPrePayActivity.class);
        // The method returns without waiting; the outcome reaches the caller only through the
        // callback below.
        ActivityLauncher.with(context).startActivityForResult(intent,
                new ActivityLauncher.Callback() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        if (resultCode == Activity.RESULT_OK) {
                            // Success needs both RESULT_OK and an int extra "code" equal to 1. A
                            // missing extra defaults to 2, so RESULT_OK with no code, or with code
                            // 0, is reported as a cancel, as is any other result code such as
                            // RESULT_CANCELED.
                            if (data.getIntExtra("code", 2) == 1) {
                                callBack.onSuccess();
                            } else {
                                callBack.onCancel();
                            }
                        } else {
                            callBack.onCancel();
                        }
                    }
                });
    }

    /**
     * 启动预付费(预付费界面入口)
     *
     * @param context  <p>Fragment，用于启动Activity</p>
     * @param params   <p>{@link UniversalPayParams}传递而来的参数</p>
     * @param callBack <p>支付成功或者支付取消的回调{@link IUniversalPayPsngerManager.CallBack}</p>
     */
    public static void startPrepayActivity(Fragment context, UniversalPayParams params,
                                           final IUniversalPayPsngerManager.CallBack callBack) {
        if (checkRequiredParams(context, params, callBack)) {
            return;
        }
        // Marks the shared params as prepay before they are put into the Intent; nothing in this
        // class resets the flag afterwards.
        params.isPrepay = true;
        Intent intent = new Intent();
        intent.putExtra("universal_pay_params", params);
        // Prepay and payment both target UniversalDispatchActivity. The only difference this class
        // makes between them is isPrepay, true here and false in startPaymentActivity.
        intent.setClass(context.getContext(), UniversalDispatchActivity.class);
        ActivityLauncher.with(context).startActivityForResult(intent,
                new ActivityLauncher.Callback() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        if (resultCode == Activity.RESULT_OK) {
                            // Same mapping as the guaranty launch: only RESULT_OK with code 1
                            // counts as success, and the default of 2 turns a missing code into a
                            // cancel.
                            if (data.getIntExtra("code", 2) == 1) {
                                callBack.onSuccess();
                            } else {
                                callBack.onCancel();
                            }
                        } else {
                            callBack.onCancel();
                        }
                    }
                });
    }

    /**
     * 启动预付费(预付费界面入口)
     *
     * @param context  <p>Activity</p>
     * @param params   <p>{@link UniversalPayParams}传递而来的参数</p>
     * @param callBack <p>支付成功或者支付取消的回调{@link IUniversalPayPsngerManager.CallBack}</p>
     */
    public static void startPrepayActivity(Activity context, UniversalPayParams params,
                                           final IUniversalPayPsngerManager.CallBack callBack) {
        if (checkRequiredParams(context, params, callBack)) {
            return;
        }
        params.isPrepay = true;
        Intent intent = new Intent();
        intent.putExtra("universal_pay_params", params);
        // An Activity is itself a Context, so it is used directly as the Intent source, unlike the
        // Fragment overload's getContext().
        intent.setClass(context, UniversalDispatchActivity.class);
        // The launcher is bound to the Activity here, so the result arrives at this callback
        // without a fragment in between.
        ActivityLauncher.with(context).startActivityForResult(intent,
                new ActivityLauncher.Callback() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        if (resultCode == Activity.RESULT_OK) {
                            if (data.getIntExtra("code", 2) == 1) {
                                callBack.onSuccess();
                            } else {
                                callBack.onCancel();
                            }
                        } else {
                            callBack.onCancel();
                        }
                    }
                });
    }

    /**
     * 启动预付费(担保扣款界面)
     *
     * @param context  <p>Activity</p>
     * @param params   <p>{@link UniversalPayParams}传递而来的参数</p>
     * @param callBack <p>支付成功或者支付取消的回调{@link IUniversalPayPsngerManager.CallBack}</p>
     */
    public static void startGuarantyActivity(Activity context, UniversalPayParams params,
                                             final IUniversalPayPsngerManager.CallBack callBack) {
        if (checkRequiredParams(context, params, callBack)) {
            return;
        }
        // Only isGuaranty is written; isPrepay keeps whatever value the caller's params already
        // held, unlike the prepay and payment launches, which each write it.
        params.isGuaranty = true;
        Intent intent = new Intent();
        intent.putExtra("universal_pay_params", params);
        // Same target as the Fragment guaranty overload, with the Activity as the Intent source.
        intent.setClass(context, UniversalPrePayActivity.class);
        ActivityLauncher.with(context).startActivityForResult(intent,
                new ActivityLauncher.Callback() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        if (resultCode == Activity.RESULT_OK) {
                            if (data.getIntExtra("code", 2) == 1) {
                                callBack.onSuccess();
                            } else {
                                callBack.onCancel();
                            }
                        } else {
                            callBack.onCancel();
                        }
                    }
                });
    }

    /**
     * 拿到预付费管理类(Activity启动)
     *
     * @param context  <p>Activity</p>
     * @param params   <p>{@link UniversalPayParams}传递而来的参数</p>
     * @param iUniveralPrepayView <p>预付费界面，会显示状态，错误信息，以及结果</p>
     */
    public static IUniversalPayPsngerManager getPrepayManager(Activity context, UniversalPayParams params,
                                                              IUniversalPrepayView iUniveralPrepayView) {
        // Delegates unchanged. The factory sets params.isPrepay to true and builds the manager, or
        // returns null when any argument is missing, so callers must check the result before use.
        return UniversalPayPsngerManagerFactory.getPrepayManager(context, params, iUniveralPrepayView);
    }

    /**
     * 拿到预付费管理类（Fragment启动)
     *
     * @param context  <p>Fragment</p>
     * @param params   <p>{@link UniversalPayParams}传递而来的参数</p>
     * @param iUniveralPrepayView <p>预付费界面，会显示状态，错误信息，以及结果</p>
     */
    public static IUniversalPayPsngerManager getPrepayManager(Fragment context, UniversalPayParams params,
                                                              IUniversalPrepayView iUniveralPrepayView) {
        // Fragment form of the same delegation, with the same null result on a missing argument.
        return UniversalPayPsngerManagerFactory.getPrepayManager(context, params, iUniveralPrepayView);
    }
    //endregion

    //region 以下提供支付场景方法

    /**
     * 拿到主动支付管理类(Activity启动)
     *
     * @param context  <p>Activity</p>
     * @param params   <p>{@link UniversalPayParams}传递而来的参数</p>
     * @param iUniveralPayMainView <p>主动支付界面，会显示状态，错误信息，以及结果</p>
     */
    public static IUniversalPayPsngerManager getPsngerManager(Activity context, UniversalPayParams params,
                                                              IUniversalPayMainView iUniveralPayMainView) {
        // Backed by the factory's getPaymentManager, which clears params.isPrepay and builds a
        // UniversalPayPsngerManager, or returns null if an argument is missing.
        return UniversalPayPsngerManagerFactory.getPaymentManager(context, params, iUniveralPayMainView);
    }

    /**
     * 拿到主动支付管理类(Fragment启动)
     *
     * @param context  <p>Fragment</p>
     * @param params   <p>{@link UniversalPayParams}传递而来的参数</p>
     * @param iUniveralPayMainView <p>主动支付界面，会显示状态，错误信息，以及结果</p>
     */
    public static IUniversalPayPsngerManager getPsngerManager(Fragment context, UniversalPayParams params,
                                                              IUniversalPayMainView iUniveralPayMainView) {
        // Fragment form; the same null rule applies.
        return UniversalPayPsngerManagerFactory.getPaymentManager(context, params, iUniveralPayMainView);
    }

    /**
     * 启动支付发起界面
     *
     * @param context  <p>Fragment，用于启动Activity</p>
     * @param params   <p>{@link UniversalPayParams}传递而来的参数</p>
     * @param callBack <p>支付成功或者支付取消的回调{@link IUniversalPayPsngerManager.CallBack}</p>
     */
    public static void startPaymentActivity(Fragment context, UniversalPayParams params,
                                            final IUniversalPayPsngerManager.CallBack callBack) {
        // Same early return as the other launches; no callback fires on missing arguments.
        if (checkRequiredParams(context, params, callBack)) {
            return;
        }
        // Unlike prepay, the flag is cleared here, so an isPrepay value left on the params by an
        // earlier prepay launch is not passed on.
        params.isPrepay = false;
        Intent intent = new Intent();
        intent.putExtra("universal_pay_params", params);
        intent.setClass(context.getContext(), UniversalDispatchActivity.class);
        ActivityLauncher.with(context).startActivityForResult(intent,
                new ActivityLauncher.Callback() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        if (resultCode == Activity.RESULT_OK) {
                            // Result mapping is shared with the other launches: RESULT_OK plus
                            // code 1 is success, and anything else, including RESULT_OK without a
                            // code extra, is a cancel.
                            if (data.getIntExtra("code", 2) == 1) {
                                callBack.onSuccess();
                            } else {
                                callBack.onCancel();
                            }
                        } else {
                            callBack.onCancel();
                        }
                    }
                });
    }

    /**
     * 启动支付发起界面
     *
     * @param context  <p>Activity</p>
     * @param params   <p>{@link UniversalPayParams}传递而来的参数</p>
     * @param callBack <p>支付成功或者支付取消的回调{@link IUniversalPayPsngerManager.CallBack}</p>
     */
    public static void startPaymentActivity(Activity context, UniversalPayParams params,
                                            final IUniversalPayPsngerManager.CallBack callBack) {
        if (checkRequiredParams(context, params, callBack)) {
            return;
        }
        // The prepay flag is cleared here, so the dispatch activity runs the plain payment flow
        // even when the caller reuses params from a prepay launch.
        params.isPrepay = false;
        Intent intent = new Intent();
        intent.putExtra("universal_pay_params", params);
        // Same dispatch target as prepay; the Activity is the Intent source.
        intent.setClass(context, UniversalDispatchActivity.class);
        ActivityLauncher.with(context).startActivityForResult(intent,
                new ActivityLauncher.Callback() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        if (resultCode == Activity.RESULT_OK) {
                            if (data.getIntExtra("code", 2) == 1) {
                                callBack.onSuccess();
                            } else {
                                callBack.onCancel();
                            }
                        } else {
                            callBack.onCancel();
                        }
                    }
                });
    }

    /**
     * 关闭支付发起界面
     */
    public static void closePaymentActivity() {
        // Closing goes through the activity's static finishExisting, so the caller needs no
        // reference to the running screen.
        UniversalPaymentActivity.finishExisting();
    }

    /**
     * 关闭预付费界面
     */
    public static void closePrepayActivity() {
        // Static close for the prepay screen. It takes no arguments, so there is no argument
        // check.
        UniversalPrePayActivity.finishExisting();
    }
    //endregion

    /**
     * 检测是否存在必须参数为空的时候
     *
     * @param context  <p>Fragment，用以启动Activity</p>
     * @param params   <p>{@link UniversalPayParams}传递而来的参数</p>
     * @param callBack <p>支付成功或者支付取消的回调{@link IUniversalPayPsngerManager.CallBack}</p>
     * @return 必要参数是否为空
     */
    private static boolean checkRequiredParams(Fragment context, UniversalPayParams params,
                                               IUniversalPayPsngerManager.CallBack callBack) {
        // All three arguments are checked together. When the array is flagged, the flags below
        // record which one was null. For example, a valid fragment and params with a null callBack
        // give null_context false, null_params false and null_callBack true.
        if (CheckNullUtil.checkArrayEmpty(new Object[]{context, params, callBack})) {
            PayLogUtils.d("UniversalPay", MODULE,
                    "required params could not be null.");
            // The event carries a new IllegalArgumentException, error type 1 and the module name.
            // params.toString() is only called when params is non-null.
            PayTracker.getTracker()
                    .createErrorEvent("PARAMS_ERROR", "required params is null", null)
                    .setException(new IllegalArgumentException())
                    .withModule(MODULE)
                    .withErrorType(1)
                    .addFlag("null_context", context == null)
                    .addFlag("null_params", params == null)
                    .addFlag("null_callBack", callBack == null)
                    .addParam("params", params != null ? params.toString() : null)
                    .track();
            // true means a required argument is missing; every caller treats it as the signal to
            // return early.
            return true;
        }
        return false;
    }

    /**
     * 检测是否存在必须参数为空的时候
     *
     * @param context  <p>Activity，用以启动Activity</p>
     * @param params   <p>{@link UniversalPayParams}传递而来的参数</p>
     * @param callBack <p>支付成功或者支付取消的回调{@link IUniversalPayPsngerManager.CallBack}</p>
     * @return 必要参数是否为空
     */
    private static boolean checkRequiredParams(Activity context, UniversalPayParams params,
                                               IUniversalPayPsngerManager.CallBack callBack) {
        // Activity twin of the Fragment check: only the context type differs, so both overloads
        // emit the same PARAMS_ERROR event.
        if (CheckNullUtil.checkArrayEmpty(new Object[]{context, params, callBack})) {
            PayLogUtils.d("UniversalPay", MODULE,
                    "required params could not be null.");
            PayTracker.getTracker()
                    .createErrorEvent("PARAMS_ERROR", "required params is null", null)
                    .setException(new IllegalArgumentException())
                    .withModule(MODULE)
                    .withErrorType(1)
                    .addFlag("null_context", context == null)
                    .addFlag("null_params", params == null)
                    .addFlag("null_callBack", callBack == null)
                    .addParam("params", params != null ? params.toString() : null)
                    .track();
            return true;
        }
        return false;
    }

}
