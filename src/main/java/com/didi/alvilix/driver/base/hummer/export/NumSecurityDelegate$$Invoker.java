/*
 * Bridges script calls named NumSecurityDelegate to the static methods of NumSecurityDelegate,
 * turning each loosely typed argument array into the Java types those methods take. createInstance
 * builds a plain instance, but invoke never uses it because every target method is static. Each
 * case reads its arguments by position, and a missing or null argument becomes null, so the
 * target's own null checks decide whether anything happens. Only isNumberBinded and
 * showFormatedDialogOnlyOnce hand a value back to the script; the other cases and any unknown
 * method name return null.
 */
package com.didi.alvilix.driver.base.hummer.export;

import com.didi.alvilix.number.NumCallParam;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;

public class NumSecurityDelegate$$Invoker extends BaseInvoker<NumSecurityDelegate> {

    @Override
    public String getName() {
        // Script-side name for this bridge, the same string as NumSecurityDelegate.TAG and its
        // @Component value.
        return "NumSecurityDelegate";
    }

    @Override
    public NumSecurityDelegate createInstance(JSValue thiz, Object[] params) {
        return new NumSecurityDelegate();
    }

    @Override
    public Object invoke(NumSecurityDelegate instance, String method, Object[] params) {
        // Method names are matched exactly and case-sensitively; an unknown name reaches default
        // and returns null without calling anything.
        switch(method){
            case "isNumberBinded":
                String orderId = null;

                if (params.length > 0) {
                    Object orderIdValue = params[0];
                    if (orderIdValue != null) {
                        // String.valueOf turns whatever object arrived into text instead of
                        // casting it, so a non-string value still gives a lookup key rather than
                        // throwing.
                        orderId = String.valueOf(orderIdValue);
                    }
                }

                // The boolean result is boxed and returned to the script as the value of the call.
                return NumSecurityDelegate.isNumberBinded(
                        orderId
                );
            case "makeCall":
                NumCallParam makeCallParam = null;

                if (params.length > 0) {
                    // A string holding a JSON object or array is parsed into NumCallParam with
                    // Gson; any other value, including null, is cast directly, so a null argument
                    // gives a null param and makeCall returns early.
                    makeCallParam = (params[0] instanceof String && (HMGsonUtil.isJsonObject((String) params[0]) || HMGsonUtil.isJsonArray((String) params[0])))
                                ? HMGsonUtil.fromJson((String) params[0], new TypeToken<NumCallParam>(){}.getType())
                                : (NumCallParam) params[0];
                    
                }

                // makeCall returns nothing, so this case breaks and invoke returns null.
                NumSecurityDelegate.makeCall(
                        makeCallParam
                );
                break;
            case "preBind":
                NumCallParam preBindParam = null;

                if (params.length > 0) {
                    preBindParam = (params[0] instanceof String && (HMGsonUtil.isJsonObject((String) params[0]) || HMGsonUtil.isJsonArray((String) params[0])))
                                ? HMGsonUtil.fromJson((String) params[0], new TypeToken<NumCallParam>(){}.getType())
                                : (NumCallParam) params[0];
                    
                }

                // The callback is the second argument; when it is absent the target returns before
                // starting anything, so the script never hears back.
                JSCallback preBindCallback = null;

                if (params.length > 1) {
                    if(params[1] != null){
                        preBindCallback = (JSCallback) params[1];
                    }
                }

                // Both values may be null here; preBind checks them and does nothing if either is
                // missing.
                NumSecurityDelegate.preBind(
                        preBindParam,
                        preBindCallback
                );
                break;
            case "preBindAndCall":
                NumCallParam preBindAndCallParam = null;

                if (params.length > 0) {
                    preBindAndCallParam = (params[0] instanceof String && (HMGsonUtil.isJsonObject((String) params[0]) || HMGsonUtil.isJsonArray((String) params[0])))
                                ? HMGsonUtil.fromJson((String) params[0], new TypeToken<NumCallParam>(){}.getType())
                                : (NumCallParam) params[0];
                    
                }

                JSCallback preBindAndCallCallback = null;

                if (params.length > 1) {
                    if(params[1] != null){
                        preBindAndCallCallback = (JSCallback) params[1];
                    }
                }

                NumSecurityDelegate.preBindAndCall(
                        preBindAndCallParam,
                        preBindAndCallCallback
                );
                break;
            case "preCall":
                NumCallParam preCallParam = null;

                if (params.length > 0) {
                    preCallParam = (params[0] instanceof String && (HMGsonUtil.isJsonObject((String) params[0]) || HMGsonUtil.isJsonArray((String) params[0])))
                                ? HMGsonUtil.fromJson((String) params[0], new TypeToken<NumCallParam>(){}.getType())
                                : (NumCallParam) params[0];
                    
                }

                JSCallback preCallCallback = null;

                if (params.length > 1) {
                    if(params[1] != null){
                        preCallCallback = (JSCallback) params[1];
                    }
                }

                NumSecurityDelegate.preCall(
                        preCallParam,
                        preCallCallback
                );
                break;
            // Order id and bind data are converted to text independently; a missing one is passed
            // as null and stored that way.
            case "saveNumBindData":
                String bindOrderId = null;

                if (params.length > 0) {
                    Object bindOrderIdValue = params[0];
                    if (bindOrderIdValue != null) {
                        bindOrderId = String.valueOf(bindOrderIdValue);
                    }
                }

                String bindData = null;

                if (params.length > 1) {
                    Object bindDataValue = params[1];
                    if (bindDataValue != null) {
                        bindData = String.valueOf(bindDataValue);
                    }
                }

                NumSecurityDelegate.saveNumBindData(
                        bindOrderId,bindData
                );
                break;
            case "showFormatedDialogOnlyOnce":
                NumCallParam dialogParam = null;

                if (params.length > 0) {
                    dialogParam = (params[0] instanceof String && (HMGsonUtil.isJsonObject((String) params[0]) || HMGsonUtil.isJsonArray((String) params[0])))
                                ? HMGsonUtil.fromJson((String) params[0], new TypeToken<NumCallParam>(){}.getType())
                                : (NumCallParam) params[0];
                    
                }

                // The script gets false when the param is missing or there is no live top
                // activity, otherwise the SDK's own result.
                return NumSecurityDelegate.showFormatedDialogOnlyOnce(
                        dialogParam
                );
            default:
                return null;
        }
        return null;
    }
}
