/*
 * Routes JavaScript calls on the HMRewardCardView component to the native view by method name,
 * converting each loosely typed argument array into the Java types the view expects.
 * createInstance builds the view with the first argument, if there is one, as its view id string.
 * invoke then switches on the method name and returns null for every case except getElementById.
 * Child views arrive as numeric ids that are looked up in mInstanceManager, so a JS node has to be
 * registered there before it is appended, inserted or replaced. Method names not listed in the
 * switch are ignored.
 */
package com.didi.daijia.driver.hummer.export;

import com.didi.alvilix.reward.model.HomeMarketingData;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.didi.hummer.render.component.view.HMBase;
import com.google.gson.reflect.TypeToken;

/**
 * Hummer 组件 Invoker
 *
 * 负责根据创建的组件实例、方法名等信息调用组件方法。
 */
public class HMRewardCardView$$Invoker extends BaseInvoker<HMRewardCardView> {

    @Override
    public String getName() {
        // Same string as the @Component value on HMRewardCardView.
        return "HMRewardCardView";
    }

    @Override
    public HMRewardCardView createInstance(JSValue instance, Object[] args) {
        String funcId = null;
        // A missing or null first argument leaves funcId null; any other value is turned into a
        // string with String.valueOf.
        if (args.length > 0 && args[0] != null) {
            funcId = String.valueOf(args[0]);
        }
        return new HMRewardCardView(mHummerContext, instance, funcId);
    }

    @Override
    public Object invoke(HMRewardCardView component, String func, Object[] args) {
        switch (func) {
            case "empty": {
                component.empty();
                break;
            }
            case "removeChild": {
                // JS numbers may arrive as any Number subtype, so the id is widened through
                // longValue; a missing or null id stays 0 before the lookup.
                long $_viewId = 0L;
                if (args.length > 0 && args[0] != null) {
                    $_viewId = ((Number) args[0]).longValue();
                }
                HMBase $_child = (HMBase) mInstanceManager.get($_viewId);
                component.removeChild($_child);
                break;
            }
            case "removeAll": {
                component.removeAll();
                break;
            }
            case "collapse": {
                component.collapse();
                break;
            }
            case "layout": {
                component.layout();
                break;
            }
            case "appendChild": {
                long $_viewId = 0L;
                if (args.length > 0 && args[0] != null) {
                    $_viewId = ((Number) args[0]).longValue();
                }
                HMBase $_child = (HMBase) mInstanceManager.get($_viewId);
                component.appendChild($_child);
                break;
            }
            case "getElementById": {
                String $_elementId = null;
                if (args.length > 0 && args[0] != null) {
                    $_elementId = String.valueOf(args[0]);
                }
                HMBase $_result = component.getElementById($_elementId);
                // An id that matches no element returns null.
                return $_result == null ? null : $_result.getJSValue();
            }
            // The first argument is the node to insert and the second is the node it goes before;
            // both are looked up by id independently.
            case "insertBefore": {
                long $_viewId = 0L;
                if (args.length > 0 && args[0] != null) {
                    $_viewId = ((Number) args[0]).longValue();
                }
                HMBase $_child = (HMBase) mInstanceManager.get($_viewId);
                long $_ref_id = 0L;
                if (args.length > 1 && args[1] != null) {
                    $_ref_id = ((Number) args[1]).longValue();
                }
                HMBase $_refNode = (HMBase) mInstanceManager.get($_ref_id);
                component.insertBefore($_child, $_refNode);
                break;
            }
            // The first argument is the replacement node and the second is the node being
            // replaced, the same order replaceChild takes.
            case "replaceChild": {
                long $_viewId = 0L;
                if (args.length > 0 && args[0] != null) {
                    $_viewId = ((Number) args[0]).longValue();
                }
                HMBase $_child = (HMBase) mInstanceManager.get($_viewId);
                long $_old_id = 0L;
                if (args.length > 1 && args[1] != null) {
                    $_old_id = ((Number) args[1]).longValue();
                }
                HMBase $_oldNode = (HMBase) mInstanceManager.get($_old_id);
                component.replaceChild($_child, $_oldNode);
                break;
            }
            case "expand": {
                component.expand();
                break;
            }
            // The callback cases only hand the JSCallback to the component to keep; the view's
            // click listeners invoke it later, not during this call.
            case "gotoMapCallBack": {
                JSCallback callback = null;
                if (args.length > 0 && args[0] != null) {
                    callback = (JSCallback) args[0];
                }
                component.gotoMapCallBack(callback);
                break;
            }
            // The JS name differs from the Java setter it reaches, setGotoWebPageCallBack.
            case "gotoWebPageCallBack": {
                JSCallback callback = null;
                if (args.length > 0 && args[0] != null) {
                    callback = (JSCallback) args[0];
                }
                component.setGotoWebPageCallBack(callback);
                break;
            }
            case "showBenefitCardDialogCallBack": {
                JSCallback callback = null;
                if (args.length > 0 && args[0] != null) {
                    callback = (JSCallback) args[0];
                }
                component.showBenefitCardDialogCallBack(callback);
                break;
            }
            case "setData": {
                HomeMarketingData data = null;
                if (args.length > 0) {
                    // A string that Gson recognises as a JSON object or array is deserialised into
                    // HomeMarketingData, and any other value is cast directly, so JS may pass
                    // either serialised JSON or an already converted object; with no arguments
                    // data stays null and the view takes its collapsed height.
                    if (args[0] instanceof String && (HMGsonUtil.isJsonObject((String) args[0]) || HMGsonUtil.isJsonArray((String) args[0]))) {
                        data = (HomeMarketingData) HMGsonUtil.fromJson((String) args[0], new TypeToken<HomeMarketingData>(){}.getType());
                    } else {
                        data = (HomeMarketingData) args[0];
                    }
                }
                component.setData(data);
                break;
            }
        }
        return null;
    }
}
