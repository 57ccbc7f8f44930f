/*
 * Exposes native routing, alerts, toasts, a loading indicator and dialogs to page scripts by
 * binding named functions on a script context. init builds the router, alert and dialog helpers
 * before registering anything, because the bound functions call those helpers when a script
 * invokes them. Arguments arrive as an untyped array and are passed on by position, cast where a
 * helper needs a string, a map or a callback. The loading indicator is the only mutable state
 * shared between bound functions: the show and hide functions both use it.
 */
package com.didi.payment.hummer.manager;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.base.ICallback;
import com.didi.payment.base.tracker.PayTracker;
import com.didi.payment.base.utils.PayLogUtils;
import com.didi.payment.hummer.R;
import com.didi.payment.hummer.alert.UPAlert;
import com.didi.payment.hummer.dialog.UPDialog;
import com.didi.payment.hummer.router.UPRouter;
import com.didi.payment.hummer.toast.ProgressDialogFragment;
import com.didi.payment.hummer.toast.UPToast;
import com.didi.payment.hummer.utils.CommonUtil;
import com.didi.payment.hummer.utils.UPRavenUtil;

import java.util.Map;

/**
 * Package-private. The page manager creates and initializes it, then reaches the router later
 * through getRouter.
 */
class UPRegisterManager {

    public static final String TAG = "UPRegisterManager";
    public Context context;
    public UPRouter router;
    public UPAlert alert;
    public UPDialog dialog;
    /**
     * Holds only the most recent loading indicator. Each show replaces it and hide dismisses it.
     */
    public ProgressDialogFragment progressDialog;

    public UPRegisterManager(Context context) {
        this.context = context;
    }

    /**
     * A null context still builds the helpers but registers no functions, because each register
     * method returns early.
     */
    public void init(HummerContext hmContext) {
        // router
        router = new UPRouter(context);
        // alert
        alert = new UPAlert(context);
        //dialog
        dialog = new UPDialog(context);

        registerRouterFunctions(hmContext);
        registerAlertFunctions(hmContext);
        registerToastFunctions(hmContext);
        registerDialogFunctions(hmContext);
    }

    public UPRouter getRouter() {
        return router;
    }

        /**************register Native Function**************/
    public final void registerAlertFunctions(HummerContext hmContext) {
        if (hmContext == null) {
            return;
        }

        hmContext.registerJSFunction("UPAlertManager.alert", new ICallback() {
            @Override
            public Object call(Object... args) {
                alert.showAlert(args[0], args[1]);
                return null;
            }
        });

        hmContext.registerJSFunction("UPAlertManager.alertWithCallback", new ICallback() {
            @Override
            public Object call(Object... args) {
                alert.showAlertWithCallback(args[0], args[1], args[2], (JSCallback) args[3]);
                return null;
            }
        });

        hmContext.registerJSFunction("UPAlertManager.alertWithCallbackWithJson", new ICallback() {
            @Override
            public Object call(Object... args) {
                alert.showAlertWithOptions(args[0], args[1], args[2], (Map) args[3], (JSCallback) args[4]);
                return null;
            }
        });
    }

    /**
     * Each route function forwards one to three positional arguments to the router without
     * converting them.
     */
    public final void registerRouterFunctions(HummerContext hmContext) {
        if (hmContext == null) {
            return;
        }
        hmContext.registerJSFunction("UPRouter.openPage", new ICallback() {
            @Override
            public Object call(Object... args) {
                router.openPage(args[0], args[1], args[2]);
                return null;
            }
        });

        hmContext.registerJSFunction("UPRouter.popPage", new ICallback() {
            @Override
            public Object call(Object... args) {
                router.popPage(args[0]);
                return null;
            }
        });

        hmContext.registerJSFunction("UPRouter.popToPage", new ICallback() {
            @Override
            public Object call(Object... args) {
                router.popToPage(args[0]);
                return null;
            }
        });

        hmContext.registerJSFunction("UPRouter.popToRootPage", new ICallback() {
            @Override
            public Object call(Object... args) {
                router.popToRootPage(args[0]);
                return null;
            }
        });
    }

    /**
     * showShort and showLong cast their first argument to String and pass -1 as the second
     * argument. toast, successToast and normalToast pass the first argument through untyped.
     */
    public final void registerToastFunctions(HummerContext hmContext) {
        if (hmContext == null) {
            return;
        }

        hmContext.registerJSFunction("UPToast.toast", new ICallback() {
            @Override
            public Object call(Object... args) {
                UPToast.showBaseToast(context, args[0]);
                return null;
            }
        });

        hmContext.registerJSFunction("UPToast.showShort", new ICallback() {
            @Override
            public Object call(Object... args) {
                UPToast.showShortToastWithIcon(context, (String) args[0], -1);
                return null;
            }
        });

        hmContext.registerJSFunction("UPToast.showLong", new ICallback() {
            @Override
            public Object call(Object... args) {
                UPToast.showToastWithIcon(context, (String) args[0], -1);
                return null;
            }
        });

        hmContext.registerJSFunction("UPToast.showToastLoading", new ICallback() {
            @Override
            public Object call(Object... args) {
                // A null or empty text shows nothing and leaves any current indicator in place.
                if (args[0] == null || args[0].toString().length() == 0) {
                    return null;
                }

                // 严防死守，多次loading
                if (progressDialog != null) {
                    // Dismissing first means a second show cannot leave an earlier indicator on
                    // screen that no field still references for hiding.
                    progressDialog.dismiss();
                }
                progressDialog = new ProgressDialogFragment();
                progressDialog.setIndeterminateDrawable(R.drawable.wallet_loading_progress_bar);
                progressDialog.setContent((String) args[0], false);
                // A newly built fragment is not yet added, so this check passes here. Showing it
                // requires the context to be a FragmentActivity for the cast to succeed.
                if (!progressDialog.isAdded()) {
                    progressDialog.show(((FragmentActivity) context).getSupportFragmentManager(), "");

                }
                return null;
            }
        });

        hmContext.registerJSFunction("UPToast.hideToastLoading", new ICallback() {
            @Override
            public Object call(Object... args) {
                // Does nothing when no indicator has been shown yet.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                return null;
            }
        });

        hmContext.registerJSFunction("UPToast.successToast", new ICallback() {
            @Override
            public Object call(Object... args) {
                UPToast.showSuccessToast(context, args[0]);
                return null;
            }
        });

        hmContext.registerJSFunction("UPToast.normalToast", new ICallback() {
            @Override
            public Object call(Object... args) {
                UPToast.showToast(context, args[0]);
                return null;
            }
        });
    }

    /**
     * Unlike the other groups, both dialog functions catch every exception. A wrong type or
     * missing argument is therefore logged and tracked instead of reaching the script.
     */
    public final void registerDialogFunctions(HummerContext hmContext) {
        if (hmContext == null) {
            return;
        }

        hmContext.registerJSFunction("UPDialogManager.dialog", new ICallback() {
            @Override
            public Object call(Object... args) {
                try {
                    // Needs four strings followed by a script callback, in that order.
                    dialog.show((String) args[0], (String) args[1], (String) args[2], (String) args[3], (JSCallback) args[4]);
                } catch (Exception e) {
                    PayLogUtils.error(TAG, TAG, "invoke UPDialogManager.dialog error.", e);
                    PayTracker.getTracker().createErrorEvent("CATCHED_EXCEPTION", "invoke UPDialogManager.dialog error.", "").setException(e).track();
                    String errStack = CommonUtil.formatStackTrace(e);
                    UPRavenUtil.trackError2("UPRegisterManager_registetDialog_dialog", TextUtils.isEmpty(errStack) ? "invoke UPDialogManager.dialog error" : errStack);
                }
                return null;
            }
        });

        hmContext.registerJSFunction("UPDialogManager.dialogWithLink", new ICallback() {
            @Override
            public Object call(Object... args) {
                try {
                    // Takes one more string than the plain dialog before its callback; failures
                    // are reported under their own error key.
                    dialog.showDialog((String) args[0], (String) args[1], (String) args[2], (String) args[3], (String) args[4], (JSCallback) args[5]);
                } catch (Exception e) {
                    PayLogUtils.error(TAG, TAG, "invoke UPDialogManager.dialog error.", e);
                    PayTracker.getTracker().createErrorEvent("CATCHED_EXCEPTION", "invoke UPDialogManager.dialog error.", "").setException(e).track();
                    String errStack = CommonUtil.formatStackTrace(e);
                    UPRavenUtil.trackError2("UPRegisterManager_registetDialog_dialogWithLink", TextUtils.isEmpty(errStack) ? "invoke UPDialogManager.dialog error" : errStack);
                }
                return null;
            }
        });
    }
}
