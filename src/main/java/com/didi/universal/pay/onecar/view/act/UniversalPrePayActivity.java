/*
 * Hosts the prepay screen and works like the general payment screen, but gets its manager from the
 * prepay factory, with a prepay view built on the support fragment manager. It sets an interceptor
 * that starts whatever activity class the manager names in an intent's action, plus success and
 * cancel callbacks. It then requests guaranty info or pay info, depending on isGuaranty. Success
 * closes at once, and a back press always counts as cancel; both release the manager before
 * finishing. A static weak reference to the current instance lets finishExisting close it from
 * outside.
 */
package com.didi.universal.pay.onecar.view.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.didi.cons.impl.IUniversalTargetActivity;
import com.didi.drouter.annotation.Router;
import com.didi.drouter.annotation.Service;
import com.didi.universal.pay.biz.manager.listener.IUniversalPayBizManager;
import com.didi.universal.pay.biz.model.UniversalViewModel;
import com.didi.universal.pay.biz.ui.IUniversalPayView;
import com.didi.universal.pay.biz.ui.act.UniversalPayBaseActivity;
import com.didi.universal.pay.onecar.R;
import com.didi.universal.pay.onecar.manager.IUniversalPayPsngerManager;
import com.didi.universal.pay.onecar.manager.UniversalPayPsngerManagerFactory;
import com.didi.universal.pay.onecar.view.UniversalPrepayView;
import com.didi.universal.pay.onecar.view.listener.IUniversalPrepayView;

import java.lang.ref.WeakReference;

@Router(path = "/cashier/universal/prepay")
@Service(alias = "CASHIER_PREPAY_ACTIVITY", function = IUniversalTargetActivity.class)
public class UniversalPrePayActivity extends UniversalPayBaseActivity implements IUniversalTargetActivity {
    /**
     * Shared across instances. The most recent onCreate replaces it, and it is held weakly so a
     * finished screen can be collected.
     */
    private static WeakReference<Activity> activityRef;
    private IUniversalPayPsngerManager psngerManager;
    /**
     * Set in createPayView. The value present when onCreate runs is what the prepay factory
     * receives.
     */
    private IUniversalPrepayView prepayView;
    private ViewGroup rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        UniversalPrePayActivity.activityRef = new WeakReference<Activity>(this);
        psngerManager = UniversalPayPsngerManagerFactory.getPrepayManager(this, getPayParams(), prepayView);
        // With no manager there is nothing to show, so the screen closes before wiring anything.
        if (null == psngerManager) {
            finish();
            return;
        }

        //拦截器
        psngerManager.setInterceptor(new IUniversalPayPsngerManager.Interceptor() {
            @Override
            public void handleResult(android.content.Intent intent, int requestCode) {
                try {
                    // The action holds a class name that is loaded and made the explicit target.
                    // On ClassNotFoundException the intent is still started unchanged.
                    String className = intent.getAction();
                    Class<?> clazz = Class.forName(className);
                    intent.setClass(UniversalPrePayActivity.this, clazz);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                UniversalPrePayActivity.this.startActivityForResult(intent, requestCode);
            }

            @Override
            public void handleIntent(android.content.Intent intent) {
                // A request code of -1 starts the target without any result coming back to
                // onActivityResult.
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

            // Unlike the general payment screen, success closes immediately, with no delay and no
            // flag for back presses.
            public void onSuccess() {
                UniversalPrePayActivity.succeedFromCallback(UniversalPrePayActivity.this);
            }

            public void onCancel() {
                UniversalPrePayActivity.cancelFromCallback(UniversalPrePayActivity.this);
            }
        });

        // Guaranty flows fetch guaranty info instead of pay info. Either request is made only
        // after the interceptor and callbacks are registered.
        if (getPayParams().isGuaranty) {
            psngerManager.getBusinessManager().doGetGuarantyInfo();
        } else {
            psngerManager.getBusinessManager().doGetPayInfo();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results from activities launched by the interceptor on to the manager.
        psngerManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back always releases and finishes as cancelled, since this screen keeps no success state
        // to check.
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
        // Clears only its own entry, so an older instance destroyed late leaves a newer instance
        // reachable by finishExisting.
        if (UniversalPrePayActivity.activityRef != null && UniversalPrePayActivity.activityRef.get() == this) {
            UniversalPrePayActivity.activityRef.clear();
            UniversalPrePayActivity.activityRef = null;
        }
    }

    @Override
    public IUniversalPayView createPayView() {
        // Built with this activity and its support fragment manager, and kept so onCreate can pass
        // it to the prepay factory.
        prepayView = new UniversalPrepayView(UniversalPrePayActivity.this, getSupportFragmentManager());
        return prepayView;
    }

    @Override
    public ViewGroup createRootView() {
        rootView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.universal_prepay_activity, null);
        return rootView;
    }

    @Override
    public ViewGroup createPanelView() {
        // rootView must already be set by createRootView, or this call throws a
        // NullPointerException.
        return (ViewGroup) rootView.findViewById(R.id.universal_prepay_activity_container);
    }

    /**
     * Static helpers the callback calls. They reach the private release-and-finish methods on the
     * given activity.
     */
    private static void succeedFromCallback(UniversalPrePayActivity activity) {
        activity.releaseAndSucceed();
    }

    private static void cancelFromCallback(UniversalPrePayActivity activity) {
        activity.releaseAndCancel();
    }

    /**
     * Closes the registered prepay screen if it is still alive. Otherwise does nothing.
     */
    public static void finishExisting() {
        if (null != UniversalPrePayActivity.activityRef && null != UniversalPrePayActivity.activityRef.get()) {
            UniversalPrePayActivity.activityRef.get().finish();
        }
    }
}
