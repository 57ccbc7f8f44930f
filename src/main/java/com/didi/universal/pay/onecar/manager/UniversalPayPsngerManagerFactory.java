/*
 * Builds the three passenger pay managers, for on-car, payment and prepay, each in a Fragment and
 * an Activity variant. Every builder first runs checkRequiredParams; on a missing argument it
 * logs, tracks a PARAMS_ERROR event and returns null, so callers must null-check the result.
 * Otherwise it writes isPrepay on the caller's params object and constructs the matching
 * implementation with the same context, params and view. The flag is false for on-car and payment
 * and true for prepay, and it is set before construction, so the new manager receives params
 * already in the right mode.
 */
package com.didi.universal.pay.onecar.manager;

import android.app.Activity;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;

import com.didi.payment.base.tracker.PayTracker;
import com.didi.payment.base.utils.PayLogUtils;
import com.didi.universal.pay.biz.ui.IUniversalPayView;
import com.didi.universal.pay.onecar.manager.impl.UniversalPayOneCarManager;
import com.didi.universal.pay.onecar.manager.impl.UniversalPayPsngerManager;
import com.didi.universal.pay.onecar.manager.impl.UniversalPrePayManager;
import com.didi.universal.pay.onecar.util.CheckNullUtil;
import com.didi.universal.pay.onecar.view.listener.IUniversalPayMainView;
import com.didi.universal.pay.onecar.view.listener.IUniversalPayOneCarView;
import com.didi.universal.pay.onecar.view.listener.IUniversalPrepayView;
import com.didi.universal.pay.sdk.model.UniversalPayParams;

@Keep
public class UniversalPayPsngerManagerFactory {

    /**
     * Module name for this class's log line and tracker events, kept separate from
     * UniversalPayAPI's "PayAPI".
     */
    private static final String MODULE = "ManagerFactory";

    /**
     * 拿到车内支付管理类
     *
     * @param context           上下文，用以启动Activity
     * @param params            {@link UniversalPayParams}传递而来的参数
     * @param iUniveralPayView  回调，{@link IUniversalPayView}
     * @return IUniversalPayOneCarManager或者null
     */
    public static IUniversalPayOneCarManager getOneCarManager(Fragment context, UniversalPayParams params,
                                     IUniversalPayOneCarView iUniveralPayView) {
        // A true result means an argument is null. null is returned rather than an exception
        // thrown, so the failure shows only in the log and tracker.
        if (checkRequiredParams(context, params, iUniveralPayView)) {
            return null;
        }
        // On-car pay runs as a non-prepay flow, so a prepay flag left on reused params is cleared
        // first.
        params.isPrepay = false;
        return new UniversalPayOneCarManager(context, params, iUniveralPayView);
    }


    /**
     * 拿到主动支付管理类
     *
     * @param context           上下文，用以启动Activity
     * @param params            {@link UniversalPayParams}传递而来的参数
     * @param iUniveralPayView  回调，{@link IUniversalPayView}
     * @return IUniversalPayPsngerManager或者null
     */
    public static IUniversalPayPsngerManager getPaymentManager(Fragment context, UniversalPayParams params,
                                                IUniversalPayMainView iUniveralPayView) {
        if (checkRequiredParams(context, params, iUniveralPayView)) {
            return null;
        }
        params.isPrepay = false;
        // The Fragment is handed to the manager as its context, as the parameter documentation
        // describes.
        return new UniversalPayPsngerManager(context, params, iUniveralPayView);
    }

    /**
     * 拿到预付费管理类
     *
     * @param context           上下文，用以启动Activity
     * @param params            {@link UniversalPayParams}传递而来的参数
     * @param iUniveralPayView  回调，{@link IUniversalPayView}
     * @return IUniversalPayPsngerManager或者null
     */
    public static IUniversalPayPsngerManager getPrepayManager(Fragment context, UniversalPayParams params,
                                                   IUniversalPrepayView iUniveralPayView) {
        if (checkRequiredParams(context, params, iUniveralPayView)) {
            return null;
        }
        // Prepay is the only builder that sets the flag to true. The caller's params stays marked
        // after return, and the payment and on-car builders clear it again when the same object is
        // reused.
        params.isPrepay = true;
        return new UniversalPrePayManager(context, params, iUniveralPayView);
    }

    /**
     * 拿到车内支付管理类
     *
     * @param context           上下文，用以启动Activity
     * @param params            {@link UniversalPayParams}传递而来的参数
     * @param iUniveralPayView  回调，{@link IUniversalPayView}
     * @return IUniversalPayOneCarManager或者null
     */
    public static IUniversalPayOneCarManager getOneCarManager(Activity context, UniversalPayParams params,
                                                   IUniversalPayOneCarView iUniveralPayView) {
        if (checkRequiredParams(context, params, iUniveralPayView)) {
            return null;
        }
        // Activity variant, with the same flag rule as the Fragment on-car builder.
        params.isPrepay = false;
        return new UniversalPayOneCarManager(context, params, iUniveralPayView);
    }

    /**
     * 拿到主动支付管理类
     *
     * @param context           上下文，用以启动Activity
     * @param params            {@link UniversalPayParams}传递而来的参数
     * @param iUniveralPayView  回调，{@link IUniversalPayView}
     * @return IUniversalPayPsngerManager或者null
     */
    public static IUniversalPayPsngerManager getPaymentManager(Activity context, UniversalPayParams params,
                                                 IUniversalPayMainView iUniveralPayView) {
        if (checkRequiredParams(context, params, iUniveralPayView)) {
            return null;
        }
        params.isPrepay = false;
        return new UniversalPayPsngerManager(context, params, iUniveralPayView);
    }

    /**
     * 拿到预付费管理类
     *
     * @param context           上下文，用以启动Activity
     * @param params            {@link UniversalPayParams}传递而来的参数
     * @param iUniveralPayView  回调，{@link IUniversalPayView}
     * @return IUniversalPayPsngerManager或者null
     */
    public static IUniversalPayPsngerManager getPrepayManager(Activity context, UniversalPayParams params,
                                                   IUniversalPrepayView iUniveralPayView) {
        if (checkRequiredParams(context, params, iUniveralPayView)) {
            return null;
        }
        params.isPrepay = true;
        return new UniversalPrePayManager(context, params, iUniveralPayView);
    }

    /**
     * 检测是否存在必须参数为空的时候
     *
     * @param context           Fragment，用以启动Activity
     * @param params            {@link UniversalPayParams}传递而来的参数
     * @param iUniveralPayView  回调，{@link IUniversalPayView}
     * @return 必要参数是否为空
     */
    private static boolean checkRequiredParams(Fragment context, UniversalPayParams params,
                                               IUniversalPayView iUniveralPayView) {
        // Each view interface reaches this method as IUniversalPayView, so one checker serves all
        // three builders. The view's null state is reported under the flag null_view.
        if (CheckNullUtil.checkArrayEmpty(new Object[]{context, params, iUniveralPayView})) {
            PayLogUtils.d("UniversalPay", MODULE,
                    "required params could not be null.");
            PayTracker.getTracker()
                    .createErrorEvent("PARAMS_ERROR", "required params is null", null)
                    .setException(new IllegalArgumentException())
                    .withModule(MODULE)
                    .withErrorType(1)
                    .addFlag("null_context", context == null)
                    .addFlag("null_params", params == null)
                    .addFlag("null_view", iUniveralPayView == null)
                    .addParam("params", params != null ? params.toString() : null)
                    .track();
            // Returns true for missing arguments, and every builder returns null on true.
            return true;
        }
        return false;
    }

    /**
     * 检测是否存在必须参数为空的时候
     *
     * @param context           Activity，用以启动Activity
     * @param params            {@link UniversalPayParams}传递而来的参数
     * @param iUniveralPayView  回调，{@link IUniversalPayView}
     * @return 必要参数是否为空
     */
    private static boolean checkRequiredParams(Activity context, UniversalPayParams params,
                                               IUniversalPayView iUniveralPayView) {
        // Activity twin: only the context type differs, and the tracked event is identical.
        if (CheckNullUtil.checkArrayEmpty(new Object[]{context, params, iUniveralPayView})) {
            PayLogUtils.d("UniversalPay", MODULE,
                    "required params could not be null.");
            PayTracker.getTracker()
                    .createErrorEvent("PARAMS_ERROR", "required params is null", null)
                    .setException(new IllegalArgumentException())
                    .withModule(MODULE)
                    .withErrorType(1)
                    .addFlag("null_context", context == null)
                    .addFlag("null_params", params == null)
                    .addFlag("null_view", iUniveralPayView == null)
                    .addParam("params", params != null ? params.toString() : null)
                    .track();
            return true;
        }
        return false;
    }
}
