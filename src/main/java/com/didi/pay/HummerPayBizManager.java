/*
 * Connects a host screen to a payment view. Each constructor turns the input into a map and
 * converts it to universal parameters, which are stored through HummerPayParamsUtils. It then
 * hands the map to the view and to the HummerPay singleton. Results come back from the view
 * through payListener, which translates them for whichever callback the host registered.
 * setInterceptor and onDestroy work on static state in PayRouterFactory and the HummerPay
 * singleton, so onDestroy clears that state for every user. payView must be non-null, because
 * injectPayParams calls it during construction.
 */
package com.didi.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.pay.router.PayRouterFactory;
import com.didi.pay.util.HummerPayParamsUtils;
import com.didi.pay.util.UniParamsUtils;
import com.didi.payment.base.utils.MapParamWrapper;
import com.didi.payment.base.utils.PayLogUtils;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HummerPayBizManager implements IHummerPayBiz {
    public static final String TAG = "HummerPayBizManager";

    public static final String[] PARAM_KEYS = new String[]{"token", "orderID", "productLine",
            "type", "area", "terminalId"};

    public Context context;
    public MapParamWrapper paramWrapper;
    public IHummerPayView payView;
    public CallBack callBack;
    public CallBack2 callBack2;
    /**
     * If both callbacks are set, only callBack2 is used; callBack is used only when callBack2 is
     * null. For CallBack2 the codes are remapped: CODE_SUCCESS (1) becomes status 1, CODE_CANCEL
     * (0) becomes 2 and CODE_FAILED (2) becomes 3. Unknown codes, such as the -1 the views produce
     * for a missing code, are only logged.
     */
    public PayListener payListener = new PayListener() {
        @Override
        public void onPayResult(int code, String msg, Object data) {
            if (callBack2 != null) {
                String dataStr;
                // A JSONObject is passed on as its own JSON text. Anything else, null included, is
                // serialized with Gson, which turns null into the string "null".
                if (data instanceof JSONObject) {
                    dataStr = data.toString();
                } else {
                    dataStr = new Gson().toJson(data);
                }
                switch (code) {
                    case PayListener.CODE_CANCEL:
                        callBack2.onResult(2, "支付取消", dataStr);
                        break;
                    case PayListener.CODE_SUCCESS:
                        callBack2.onResult(1, "支付成功", dataStr);
                        break;
                    case PayListener.CODE_FAILED:
                        callBack2.onResult(3, "支付失败", dataStr);
                        break;
                    default:
                        PayLogUtils.warn("HummerPay", TAG, "Unknown code: " + code);
                }
            } else if (callBack != null) {
                switch (code) {
                    case PayListener.CODE_CANCEL:
                        callBack.onCancel();
                        break;
                    case PayListener.CODE_SUCCESS:
                        callBack.onSuccess();
                        break;
                    case PayListener.CODE_FAILED:
                        // code is always CODE_FAILED (2) at this point, and msg is forwarded
                        // unchanged.
                        callBack.onFailed(code, msg);
                        break;
                    default:
                        PayLogUtils.warn("HummerPay", TAG, "Unknown code: " + code);
                        break;
                }
            } else {
                PayLogUtils.warn("HummerPay", TAG, "PayListener not assigned, result will ignore, code: " + code);
            }
        }
    };

    public HummerPayBizManager(Context context, HummerPayParam payParam, IHummerPayView payView) {
        this.payView = payView;
        this.context = context;
        // Fields of payParam become map keys under their declared names. For example, orderID "A1"
        // and productLine 3 give {"orderID":"A1","productLine":3,...}, including defaults such as
        // pageName "home".
        paramWrapper = new MapParamWrapper(toParamMap(payParam));
        Object universalPayParams = UniParamsUtils.toUniversalPayParams(paramWrapper);
        // The universal params object is flattened by the same reflection, so only fields declared
        // on its own class are kept.
        HummerPayParamsUtils.setParams(new MapParamWrapper(toParamMap(universalPayParams)));
        onPrepare();
        injectPayParams();
    }

    /**
     * Runs the same sequence as the other constructor, but uses the caller's map as given, with no
     * reflection on the input.
     */
    public HummerPayBizManager(Context context, Map<String, Object> paramMap, IHummerPayView payView) {
        this.payView = payView;
        this.context = context;
        paramWrapper = new MapParamWrapper(paramMap);
        Object universalPayParams = UniParamsUtils.toUniversalPayParams(paramWrapper);
        HummerPayParamsUtils.setParams(new MapParamWrapper(toParamMap(universalPayParams)));
        onPrepare();
        injectPayParams();
    }

    @Override
    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void setCallBack2(CallBack2 callBack2) {
        this.callBack2 = callBack2;
    }

    /**
     * Reads every field declared on the object's own class through reflection, private and static
     * ones included; inherited fields are not read. A field that cannot be read is stored as null
     * rather than skipped, so the keys always match the declared fields. obj must be non-null.
     */
    public final Map<String, Object> toParamMap(Object obj) {
        Map<String, Object> result = new HashMap<>();
        Field[] fields = obj.getClass().getDeclaredFields();
        String key;
        Object value;
        for (Field field : fields) {
            field.setAccessible(true);
            key = field.getName();
            try {
                value = field.get(obj);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                value = null;
            }
            result.put(key, value);
        }
        return result;
    }

    public final void onPrepare() {
    }

    /**
     * The listener is set before the params are injected, so any result the view reports after
     * injection already reaches payListener.
     */
    public final void injectPayParams() {
        payView.setPayListener(payListener);
        // Only the parameter names are logged; the values include tokens and signatures.
        PayLogUtils.info("HummerPay", TAG, "inject " + new Gson().toJson(paramWrapper.getMap().keySet()));
        payView.injectParams(paramWrapper.getMap());
        HummerPay.getInstance().setParams(paramWrapper.getMap());
    }

    /**
     * The interceptor is stored statically in PayRouterFactory and stays active until onDestroy
     * resets it.
     */
    @Override
    public void setInterceptor(final Interceptor interceptor) {
        PayRouterFactory.setInterceptor(new PayRouterFactory.RouteInterceptor() {
            @Override
            public Intent interceptIntent(Intent intent, int requestCode) {
                return interceptor.intercept(intent, requestCode);
            }
        });
    }

    /**
     * Works as the inverse of toParamMap. tClass needs a public no-argument constructor. Static
     * and final fields are skipped, and every other field is set to paramMap.get(name). A missing
     * key sets null, which throws IllegalArgumentException for a primitive field; a value of the
     * wrong type also throws.
     */
    public Object fromParamMap(Map<String, Object> paramMap, Class<?> tClass) throws Exception {
        Object obj = tClass.newInstance();
        Field[] fields = obj.getClass().getDeclaredFields();
        String key;
        int modifier;
        for (Field field : fields) {
            modifier = field.getModifiers();
            if (Modifier.isStatic(modifier) || Modifier.isFinal(modifier)) {
                continue;
            }
            field.setAccessible(true);
            key = field.getName();
            field.set(obj, paramMap.get(key));
        }
        return obj;
    }

    public final void sendEnterpriseBroadcast() {
        if (context != null) {
            Intent intent = new Intent();
            intent.setAction("com.didi.pay.enterprise");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * Only resultCode is checked, so any request code that returns RESULT_OK sends the broadcast.
     * Nothing is sent when context is null.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            sendEnterpriseBroadcast();
        }
    }

    @Override
    public void onDestroy() {
        HummerPay.getInstance().release();
        PayRouterFactory.reset();
    }
}
