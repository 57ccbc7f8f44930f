/*
 * Exposes two calls to H5 pages in a hybrid container: one opens the native emergency-contact
 * screen, the other reacts after the page has added a contact. The second starts a server sync of
 * the shared-trip state and then notifies every IEmergencyContactChangeListener found through
 * ServiceLoader. Neither method reads the JSON data or calls the JS callback.
 */
package com.didi.sdk.safety.bridge;

import android.util.Log;

import com.didi.commoninterfacelib.IEmergencyContactChangeListener;
import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onehybrid.jsbridge.JsInterface;
import com.didi.sdk.safety.SafetyJumper;
import com.didi.sdk.safety.manager.AutoShareTravelManager;
import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.Iterator;

import org.json.JSONObject;

public class ContactBridgeModule extends BaseHybridModule {
    private HybridableContainer container;

    public ContactBridgeModule(HybridableContainer container) {
        super(container);
        this.container = container;
    }

    /**
     * 打开紧急联系人
     */
    @JsInterface(("openEmergencyContacter"))
    public void openEmergencyContacter(JSONObject data, CallbackFunction function){
        SafetyJumper.jumpToShareTravel(container.getActivity().getApplicationContext());
    }

    /**
     * H5页面添加紧急联系人成功回调：同步数据并通知监听者
     */
    @JsInterface("addEmergencyContactSuccessCallback")
    public void addEmergencyContactSuccessCallback(JSONObject data, CallbackFunction function){
        Log.d("ContactBridgeModule", "addEmergencyContactSuccessCallback..");
        // The sync reports its result through a callback that is not passed here. The listeners
        // below are therefore notified without waiting for that result.
        AutoShareTravelManager.getInstance(container.getActivity().getApplicationContext()).syncFromServer();

        Iterator<IEmergencyContactChangeListener> es = ServiceLoader.load(IEmergencyContactChangeListener.class).iterator();
        if (es == null) {
            return;
        }

        while (es.hasNext()) {
            IEmergencyContactChangeListener l = es.next();
            Log.d("ContactBridgeModule", "notify " + l);
            // Null is passed instead of contact data, so a listener can only treat this as a
            // signal that the contacts changed.
            l.onEmcChange(null);
        }

    }

}
