/*
 * Hosts the general payment screen. It builds a passenger payment manager from the pay params and
 * its view, sets an interceptor that launches any activity the manager asks for, and registers
 * success and cancel callbacks before requesting pay info. The success, cancel and back paths all
 * call release() on the manager, then one of two inherited finish helpers. A static weak reference
 * to the live instance lets finishExisting close it from elsewhere. onDestroy clears that
 * reference only while it still points at this instance.
 */
package com.didi.universal.pay.onecar.view.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.didi.cons.impl.IUniversalTargetActivity;
import com.didi.drouter.annotation.Service;
import com.didi.universal.pay.biz.manager.listener.IUniversalPayBizManager;
import com.didi.universal.pay.biz.model.UniversalViewModel;
import com.didi.universal.pay.biz.ui.act.UniversalPayBaseActivity;
import com.didi.universal.pay.onecar.R;
import com.didi.universal.pay.onecar.manager.IUniversalPayPsngerManager;
import com.didi.universal.pay.onecar.manager.UniversalPayPsngerManagerFactory;
import com.didi.universal.pay.onecar.view.UniversalPsngerPaymentView;
import com.didi.universal.pay.onecar.view.listener.IUniversalPayMainView;
import com.didi.universal.pay.sdk.util.UiThreadHandler;

import java.lang.ref.WeakReference;

@Service(alias = "CASHIER_PAYMENT_ACTIVITY", function = IUniversalTargetActivity.class)
public class UniversalPaymentActivity extends UniversalPayBaseActivity implements IUniversalTargetActivity {

    /**
     * Held weakly so a finished screen can be collected. It is shared by all instances and
     * overwritten by the newest onCreate.
     */
    private static WeakReference<Activity> activityRef;
    private IUniversalPayPsngerManager psngerManager;
    /**
     * Assigned only in createPayView. Whatever it holds when onCreate runs is passed to the
     * manager factory.
     */
    private IUniversalPayMainView mainView;
    private ViewGroup rootView;
    /**
     * Set by the success callback. A back press during the delay before closing then counts as
     * success, not cancel.
     */
    private boolean paySucceeded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        UniversalPaymentActivity.activityRef = new WeakReference<Activity>(this);
        psngerManager = UniversalPayPsngerManagerFactory.getPaymentManager(this, getPayParams(), mainView);
        // Without a manager nothing can drive the screen, so it closes before any interceptor or
        // callback is set.
        if (null == psngerManager) {
            finish();
            return;
        }

        //拦截器
        psngerManager.setInterceptor(new IUniversalPayPsngerManager.Interceptor() {
            @Override
            public void handleResult(android.content.Intent intent, int requestCode) {
                try {
                    // The intent's action carries a class name, which is loaded by reflection and
                    // set as the explicit target. If the class is not found, the error is printed
                    // and the intent is started unchanged.
                    String className = intent.getAction();
                    Class<?> clazz = Class.forName(className);
                    intent.setClass(UniversalPaymentActivity.this, clazz);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                UniversalPaymentActivity.this.startActivityForResult(intent, requestCode);
            }

            @Override
            public void handleIntent(android.content.Intent intent) {
                // A request code of -1 makes Android start the screen without delivering any
                // result to onActivityResult.
                handleResult(intent, -1);
            }

            @Override
            public boolean isInterceptEnabled() {
                return false;
            }

            @Override
            public void onViewModel(UniversalViewModel viewModel) {

            }

            @Override
            public boolean onError(IUniversalPayBizManager.Action action, com.didi.universal.pay.sdk.net.model.Error error) {
                return false;
            }
        });


        //添加回调
        psngerManager.addCallBack(new IUniversalPayPsngerManager.CallBack() {
            @Override
            public void onSuccess() {
                paySucceeded = true;
                // Closing waits 1000 ms after success. If the user presses back in that window,
                // onBackPressed closes at once as success.
                UiThreadHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        releaseAndSucceed();
                    }
                }, 1000L);
            }

            @Override
            public void onCancel() {
                releaseAndCancel();
            }
        });

        // Called last, so the interceptor and both callbacks are already registered when the
        // manager starts working.
        psngerManager.getBusinessManager().doGetPayInfo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands results from screens launched through the interceptor back to the manager.
        psngerManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (paySucceeded) {
            releaseAndSucceed();
            return;
        }

        releaseAndCancel();
    }

    private void releaseAndSucceed() {
        psngerManager.release();
        finishWithCode1();
    }

    private void releaseAndCancel() {
        psngerManager.release();
        finishWithCode2();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the instance still registered clears the reference. For example, if an older
        // instance is destroyed after a newer one has started, the newer one's entry survives.
        if (UniversalPaymentActivity.activityRef != null && UniversalPaymentActivity.activityRef.get() == this) {
            UniversalPaymentActivity.activityRef.clear();
            UniversalPaymentActivity.activityRef = null;
        }
    }

    @Override
    public IUniversalPayMainView createPayView() {
        mainView = new UniversalPsngerPaymentView(this);
        return mainView;
    }

    @Override
    public ViewGroup createRootView() {
        rootView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.universal_payment_activity, null);
        return rootView;
    }

    @Override
    public ViewGroup createPanelView() {
        // Relies on createRootView having set rootView first. Otherwise this throws a
        // NullPointerException.
        return (ViewGroup) rootView.findViewById(R.id.universal_payment_activity_container);
    }

    /**
     * Finishes the registered instance if it is still reachable. Does nothing when none is
     * registered or it has been collected.
     */
    public static void finishExisting() {
        if (null != UniversalPaymentActivity.activityRef && null != UniversalPaymentActivity.activityRef.get()) {
            UniversalPaymentActivity.activityRef.get().finish();
        }
    }
}
