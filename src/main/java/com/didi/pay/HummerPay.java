/*
 * Connects the pay scripting runtime to native payment channels through one shared instance. init
 * runs once: it registers widget classes and a callback that, whenever HummerBase calls it with a
 * context, binds the pay and verify functions and the generated components, and then it starts
 * HummerBase. Those functions pass the shared params map to the channel classes, so setParams
 * affects calls made afterwards and release clears it. initWithActivity, resetChannels,
 * attachContext and release hand activity contexts to the channel classes or take them away.
 */
package com.didi.pay;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.base.ICallback;
import com.didi.hummer.register.HummerRegister$$pay;
import com.didi.pay.channel.UPPayMethods;
import com.didi.pay.channel.UPPayVerify;
import com.didi.pay.widget.Button;
import com.didi.pay.widget.Image;
import com.didi.pay.widget.ScrollYogaView;
import com.didi.pay.widget.Text;
import com.didi.pay.widget.UPActivityIndicator;
import com.didi.pay.widget.UPAnimateImageView;
import com.didi.pay.widget.UPLoadingView;
import com.didi.pay.widget.UPScrollView;
import com.didi.pay.widget.UPSuccessView;
import com.didi.pay.widget.View;
import com.didi.payment.base.tracker.PayTracker;
import com.didi.payment.base.utils.PayLogUtils;
import com.didi.payment.hummer.CustomJSInitCallback;
import com.didi.payment.hummer.HummerBase;
import com.didi.payment.hummer.utils.CommonUtil;
import com.didi.payment.hummer.utils.UPRavenUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HummerPay {

    public static final String MODULE_NAME = "hummer_pay";
    public static final String TAG_NAME = "HummerPay";
    public static final String TAG = "HummerPay";

    /**
     * The bridge callbacks read this field at call time, not at registration, so a later setParams
     * or release changes what each call passes; it is null after release.
     */
    public Map<String, Object> params;

    /**
     * Set before any registration work, so a second init returns early even if the first one threw
     * partway through.
     */
    public boolean initialized = false;

    /**
     * Holder idiom: the instance is built when SingleHolder is first loaded, and every caller gets
     * the same object.
     */
    public static HummerPay getInstance() {
        return SingleHolder.getInstance();
    }

    public void initWithActivity(Activity activity) {
        PayLogUtils.info(TAG, TAG_NAME, "initWithActivity...");
        // The activity goes to both channel classes: pay methods add it, while verify keeps it
        // through setContext.
        UPPayMethods.addContext(activity);
        UPPayVerify.setContext(activity);
    }

    public void init(Application application) {
        // Repeated calls only log a warning and return.
        if (initialized) {
            PayLogUtils.warn(TAG, TAG_NAME, "inited, abort.");
            return ;
        }
        initialized = true;

        List<Class> componentClazzList = new ArrayList<>();
        componentClazzList.add(Image.class);
        componentClazzList.add(Button.class);
        componentClazzList.add(Text.class);
        componentClazzList.add(View.class);
        componentClazzList.add(UPActivityIndicator.class);
        componentClazzList.add(UPAnimateImageView.class);
        componentClazzList.add(UPLoadingView.class);
        componentClazzList.add(UPScrollView.class);
        componentClazzList.add(UPSuccessView.class);
        componentClazzList.add(ScrollYogaView.class);
        PayLogUtils.info(TAG, TAG_NAME, "addExportClass");

        // Component classes and the init callback are given to HummerBase before its init call.
        HummerBase.getInstance().addClasses(componentClazzList);

        HummerBase.getInstance().setJsInitCallback(new CustomJSInitCallback() {
            @Override
            public void onInit(HummerContext hummerContext) {
                // 注册UP相关接口
                PayLogUtils.info(TAG, TAG_NAME, "register custom JSContext");

                // The bindings use HummerPay.this, so they read the singleton's current params.
                bindPayMethods(HummerPay.this, hummerContext);
                bindVerifyMethods(HummerPay.this, hummerContext);

                // 注册自定义组件
                HummerRegister$$pay.registerComponents(hummerContext);
            }
        });

        HummerBase.getInstance().init(application);
    }

    public static void bindPayMethods(final HummerPay hummerPay, final HummerContext hummerContext) {
        hummerPay.registerPayMethodsCall(hummerContext);
    }

    public static void bindVerifyMethods(final HummerPay hummerPay, final HummerContext hummerContext) {
        hummerPay.registerVerifyCalls(hummerContext);
    }

    public final void registerPayMethodsCall(HummerContext hummerContext) {
        // A null context is ignored, and no bridge functions are registered for it.
        if (hummerContext == null) {
            return;
        }
        hummerContext.registerJSFunction("UPPayMethods.call", new ICallback() {
            @Override
            public Object call(Object... args) {
                try {
                    // JS must pass a map as the first argument and a JSCallback as the second; too
                    // few or wrongly typed arguments throw, and the exception is caught below.
                    UPPayMethods.callChannelMethod((Map<String, Object>) args[0], (JSCallback) args[1], params);
                } catch (Exception e) {
                    // Failures are logged, tracked and sent to Raven with the stack trace, and JS
                    // always gets null back.
                    PayLogUtils.error(TAG, TAG_NAME, "invoke UPPayMethods.call error.", e);
                    PayTracker.getTracker().createErrorEvent("CATCHED_EXCEPTION", "invoke UPPayMethods.call error.", "").setException(e).track();
                    UPRavenUtil.trackError2(TAG_NAME + "_registerJSFunction_UPPayMethods_call", CommonUtil.formatStackTrace(e));
                }
                return null;
            }
        });
    }

    public final void registerVerifyCalls(HummerContext hummerContext) {
        if (hummerContext == null) {
            return;
        }

        hummerContext.registerJSFunction("UPPayVerify.call", new ICallback() {
            @Override
            public Object call(Object... args) {
                try {
                    UPPayVerify.showVerifyDialog((Map<String, Object>) args[0], (JSCallback) args[1], params);
                } catch (Exception e) {
                    PayLogUtils.error(TAG, TAG_NAME, "invoke UPPayVerify.call error.", e);
                    PayTracker.getTracker().createErrorEvent("CATCHED_EXCEPTION", "invoke UPPayVerify.call error.", "").setException(e).track();
                    UPRavenUtil.trackError2(TAG_NAME + "_registerJSFunction_UPPayVerify_call", CommonUtil.formatStackTrace(e));
                }
                return null;
            }
        });

        hummerContext.registerJSFunction("UPPayVerify.getOpenid", new ICallback() {
            @Override
            public Object call(Object... args) {
                try {
                    // getOpenid receives no params, unlike the other two bridge functions.
                    UPPayVerify.getOpenid((Map<String, Object>) args[0], (JSCallback) args[1]);
                } catch (Exception e) {
                    PayLogUtils.error(TAG, TAG_NAME, "invoke UPPayVerify.call error.", e);
                    PayTracker.getTracker().createErrorEvent("CATCHED_EXCEPTION", "invoke UPPayVerify.call error.", "").setException(e).track();
                    UPRavenUtil.trackError2(TAG_NAME + "_registerJSFunction_UPPayVerify_getOpenid", CommonUtil.formatStackTrace(e));
                }
                return null;
            }
        });
    }

    /**
     * Unlike resetChannels, release also drops params, so any bridge call afterwards passes null
     * params.
     */
    public void release() {
        UPPayMethods.releaseAll();
        UPPayVerify.clearContext();
        this.params = null;
    }

    /**
     * Removes only this context's weak entry from the pay channels and clears the verify context;
     * params stay set.
     */
    public void resetChannels(Context context) {
        UPPayMethods.removeWeakContext(context);
        UPPayVerify.clearContext();
    }

    /**
     * Static accessor that gives the same result as reading the params field of the given
     * instance.
     */
    public static Map getParams(HummerPay hummerPay) {
        return hummerPay.params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    /**
     * Private, so SingleHolder.Instance is the only instance.
     */
    private HummerPay() {
    }

    public static class SingleHolder {
        public static final HummerPay Instance = new HummerPay();

        public static HummerPay getInstance() {
            return Instance;
        }
    }

    public void attachContext(Context context) {
        UPPayMethods.removeContext(context);
    }
}
