/*
 * Launches an external payment app from a deep-link URL and turns its reply into callbacks. pay
 * starts a new thread that reads huazhigo_params and passes no_middle_sign_url to launchAlipayUri,
 * which registers aliSignBR for ALISIGNBR_ACTION before starting an activity for that URL. The
 * receiver unregisters itself on the first matching broadcast and reports completion; a failed
 * launch unregisters it and reports error 0. Callbacks are posted to the main looper, and isReady
 * requires the package named by ALISIG_PACK_NAME to be installed.
 */
package com.didi.universal.pay.sdk.method.alipay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.payment.base.utils.PayLogUtils;
import com.didi.universal.pay.sdk.method.internal.PayMethod;
import com.didi.universal.pay.sdk.method.model.HuazhigoParams;
import com.didi.universal.pay.sdk.method.model.PrepayInfo;
import com.didi.universal.pay.sdk.util.LogUtil;

public class AliPayHZGMethod<T extends PrepayInfo> extends PayMethod {

    private final String ALISIGNBR_ACTION = "com.garmetro.action.EXTERNAL_INTENT";
    private final String ALISIG_PACK_NAME = "com.eg.android.AlipayGphone";

    private final String PAY_STRING_ALIPAYS = "alipays://platformapi/startapp";// 支付宝里的跳转

    private final String CODE_SUCCESS = "9000";
    private final String CODE_CANCEL = "6001";
    private final String CODE_PROCESSING = "8000";
    private final String CODE_UNKNOW = "6004";

    public AliPayHZGMethod(Context context) {
        super(context);
    }

    @Override
    public <T> boolean isValid(T t) {
        // A null t passes the cast and yields false, while an argument that is not a PrepayInfo
        // throws ClassCastException.
        PrepayInfo prepayInfo = (PrepayInfo) t;
        return prepayInfo != null && prepayInfo.zfbParams != null;
    }

    @Override
    public <T> boolean isReady(T t) {
        if (!isPackageInstalled(ALISIG_PACK_NAME)) {
            return false;
        }

        return true;
    }

    @Override
    public void pay(final PrepayInfo prepayInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                HuazhigoParams huazhigo_params = prepayInfo.huazhigo_params;
                if (huazhigo_params == null) {
                    // A missing huazhigo_params is reported as error code 0 with an empty message,
                    // and no activity is started.
                    notifyError(0, "");
                    return;
                }
                // Any exception raised while parsing or starting this URL is caught in
                // launchAlipayUri and also becomes error 0.
                launchAlipayUri(huazhigo_params.no_middle_sign_url);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 调起支付宝
     */
    public final void launchAlipayUri(String payString) {
        try {
            // The receiver is registered before the activity starts so that a broadcast sent as
            // soon as the other app returns is not missed.
            IntentFilter intentFilter = new IntentFilter(ALISIGNBR_ACTION);
            LocalBroadcastManager.getInstance(mContext).registerReceiver(
                    aliSignBR, intentFilter);

            Intent intent = new Intent();
            intent.setData(Uri.parse(payString));
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // Unregistering here keeps a failed launch from leaving aliSignBR registered; each
            // launch attempt registers it again.
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(aliSignBR);
            notifyError(0, "");
        }
    }

    /**
     * Reacts to any local ALISIGNBR_ACTION broadcast without reading the intent, so every such
     * broadcast counts as completion; unregistering first stops a later broadcast from reporting
     * completion twice.
     */
    private BroadcastReceiver aliSignBR = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            LocalBroadcastManager.getInstance(mContext)
                    .unregisterReceiver(aliSignBR);
            notifyComplete();
        }

    };

    public final void notifyComplete() {
        // A new main-looper Handler per call makes the callback run on the main thread even when
        // called from the pay worker thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mCallBack != null) {
                    mCallBack.onComplete();
                    LogUtil.fi("AliPayMethod", "AliPayMethod notifyComplete");
                }
            }
        });
    }

    public final void notifyError(final int errCode, final String msg) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mCallBack != null) {
                    mCallBack.onError(errCode, msg);
                    LogUtil.fi("AliPayMethod", "errCode: " + errCode + ", msg: "
                            + msg);
                }
            }
        });
    }

    @Override
    public int getChannelId() {
        return 2005;
    }

    @Override
    public int getPayType() {
        return 0;
    }

    /**
     * Checks whether the given package is installed.
     */
    public final boolean isPackageInstalled(String pkgName) {
        if (TextUtils.isEmpty(pkgName))
            return false;

        ApplicationInfo polling = null;

        try {
            PackageManager ppm = mContext.getPackageManager();
            // GET_UNINSTALLED_PACKAGES also matches packages removed with their data kept, which
            // lack FLAG_INSTALLED.
            polling = ppm.getApplicationInfo(pkgName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (Exception e) {
            // An unknown package makes getApplicationInfo throw; that and any other failure count
            // as not installed, and the log names ALISIG_PACK_NAME whatever pkgName was.
            PayLogUtils.log("PayMethod", "AliPayHZGMethod", ALISIG_PACK_NAME+" not install");
            return false;
        }

        // True only when FLAG_INSTALLED is set, so a package removed with its data kept counts as
        // absent.
        return polling != null && (polling.flags & ApplicationInfo.FLAG_INSTALLED) != 0;
    }
}
