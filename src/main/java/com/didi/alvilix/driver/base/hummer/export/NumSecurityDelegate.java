/*
 * Exposes number-security operations to Hummer scripts as static methods, most of which forward to
 * NumSecurityManager, NumSecuritySDK or BindDataHelper. Each call that needs UI first fetches the
 * top activity from ActivityMaintenance and gives up quietly when it is null or finishing. The
 * three pre* operations turn the manager's success and failure callbacks into a script callback
 * receiving 1 or 0. Separately, saveNumBindData and getNumBindData share one static slot holding
 * the most recent order id and bind data pair.
 */
package com.didi.alvilix.driver.base.hummer.export;

import android.app.Activity;

import com.didi.alvilix.driver.base.ui.support.ActivityMaintenance;
import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.alvilix.number.NumCallParam;
import com.didi.alvilix.number.NumSecurityManager;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.sdk.numsecurity.api.NumSecuritySDK;
import com.didi.sdk.numsecurity.utils.BindDataHelper;

@Component("NumSecurityDelegate")
@KeepClassMember
public class NumSecurityDelegate {
    public static final String TAG = "NumSecurityDelegate";

    /**
     * Pair kept in sNumBindData: the order id it belongs to and its bind data string.
     */
    public static class NumBindData {
        public String oid;
        public String bindData;
    }

    /**
     * Holds only one pair; each save replaces the previous one, so data saved for an earlier order
     * can no longer be read once another is saved.
     */
    public static NumBindData sNumBindData;

    @JsMethod("isNumberBinded")
    public static boolean isNumberBinded(String orderId) {
        // True only when BindDataHelper has a pre-call map for this order id; the map's contents
        // are not checked.
        return BindDataHelper.getInstance().getPreCallMap(orderId) != null;
    }

    @JsMethod("makeCall")
    public static void makeCall(NumCallParam callParam) {
        if (callParam == null) {
            return;
        }
        // Without a live top activity the call returns silently and no error reaches the script.
        Activity activity = ActivityMaintenance.getInstance().getTopActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        NumSecurityManager.getInstance().makeCall(activity, callParam);
    }

    @JsMethod("preBind")
    public static void preBind(NumCallParam callParam, final JSCallback callback) {
        // Both a param and a callback are required; if either is null nothing is started and the
        // callback never fires.
        if (callParam == null || callback == null) {
            return;
        }
        Activity activity = ActivityMaintenance.getInstance().getTopActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The manager's outcome reaches the script as callback(1) on success or callback(0) on
        // failure.
        NumSecurityManager.getInstance().preBind(activity, callParam, new NumCallParam.PreCallback() {
            @Override
            public void onSuccess() {
                callback.call(1);
            }

            @Override
            public void onFailure() {
                callback.call(0);
            }
        });
    }

    @JsMethod("preBindAndCall")
    public static void preBindAndCall(NumCallParam callParam, final JSCallback callback)  {
        if (callParam == null || callback == null) {
            return;
        }
        Activity activity = ActivityMaintenance.getInstance().getTopActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Same 1/0 mapping as preBind; only the manager operation differs.
        NumSecurityManager.getInstance().preBindAndCall(activity, callParam, new NumCallParam.PreCallback() {
            @Override
            public void onSuccess() {
                callback.call(1);
            }

            @Override
            public void onFailure() {
                callback.call(0);
            }
        });
    }

    @JsMethod("preCall")
    public static void preCall(NumCallParam callParam, final JSCallback callback) {
        if (callParam == null || callback == null) {
            return;
        }
        Activity activity = ActivityMaintenance.getInstance().getTopActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Same 1/0 mapping as preBind, here for the manager's preCall.
        NumSecurityManager.getInstance().preCall(activity, callParam, new NumCallParam.PreCallback() {
            @Override
            public void onSuccess() {
                callback.call(1);
            }

            @Override
            public void onFailure() {
                callback.call(0);
            }
        });
    }

    /**
     * Null values are stored as given; a pair saved with a null order id never matches a lookup.
     */
    @JsMethod("saveNumBindData")
    public static void saveNumBindData(String orderId, String bindData) {
        NumBindData numBindData = new NumBindData();
        numBindData.oid = orderId;
        numBindData.bindData = bindData;
        sNumBindData =numBindData;
    }

    /**
     * Not exposed to scripts; Java callers read the saved data for an order, e.g. after
     * saveNumBindData("A", "x"), getNumBindData("A") gives "x" and getNumBindData("B") gives "".
     */
    public static String getNumBindData(String orderId) {
        // A pair saved with a null order id never matches, so the lookup returns an empty string.
        if (sNumBindData != null && sNumBindData.oid != null && sNumBindData.oid.equals(orderId)) {
            return sNumBindData.bindData;
        }
        return "";
    }

    @JsMethod("showFormatedDialogOnlyOnce")
    public static boolean showFormatedDialogOnlyOnce(NumCallParam callParam) {
        if (callParam == null) {
            return false;
        }
        Activity activity = ActivityMaintenance.getInstance().getTopActivity();
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        // toNsCall converts the bridge param into the SDK's call object, and the SDK's boolean is
        // returned unchanged.
        return NumSecuritySDK.showFormatedDialogOnlyOnce(activity, callParam.toNsCall());
    }
}
