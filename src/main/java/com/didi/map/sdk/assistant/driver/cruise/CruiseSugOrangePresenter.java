/*
 * Configures the shared suggestion presenter for the cruise page. It supplies product settings, a
 * remote toggle that decides whether the assistant is allowed, the actions that may be executed or
 * broadcast, and a fixed listening hint. It also brackets each session for DriverAssistant: the
 * session starts when the welcome sound finishes and ends when the view quits or an action starts
 * executing.
 */
package com.didi.map.sdk.assistant.driver.cruise;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.map.sdk.assistant.NaviAssistConfig;
import com.didi.map.sdk.assistant.NaviAssistHintContent;
import com.didi.map.sdk.assistant.NaviAssistManager;
import com.didi.map.sdk.assistant.driver.DriverAssistant;
import com.didi.map.sdk.assistant.net.action.ActionResult;
import com.didi.map.sdk.assistant.orange.sug.SugOrangePresenter;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

import java.util.ArrayList;

public class CruiseSugOrangePresenter extends SugOrangePresenter {
    public static final String ACCKEY = "YOUR_ACC_KEY";
    public static final String PRODUCT_ID = "450";
    private static final String TAG = "CruiseSug";

    public CruiseSugOrangePresenter(Context context, String currentPageName, String mapGuid,
                                    Bundle bundle) {
        super(context, currentPageName, mapGuid, bundle);
    }

    public int getAssistantProductId() {
        return 2;
    }

    public boolean isAllow(Context context) {
        // Allowed only when a non-null toggle is returned and its check passes.
        IToggle toggle = Apollo.p("driver_roadorder_voice_switch", false);
        return toggle != null && toggle.a();
    }

    public void initAssistantConfig() {
        log("initAssistantConfig");
        NaviAssistConfig config = new NaviAssistConfig();
        config.requestType = "2";
        config.productId = "450";
        config.accKey = "YOUR_ACC_KEY";
        NaviAssistManager.getInstance(this.mContext).updateAssistConfig(config);
    }

    public void onDestroy() {
        super.onDestroy();
        // Clears the page's hints so they do not outlive the presenter.
        NaviAssistHintContent.getInstance().setReadyToListeningContents(this.mCurrentPageName, null);
    }

    public boolean isAllowedAction(ActionResult actionResult) {
        // Only the three place-search actions may be executed; every other action is refused.
        if (TextUtils.equals("navi_poi_func_start", actionResult.action) || TextUtils.equals("sug_exa_func_start", actionResult.action) || TextUtils.equals("sug_func_start", actionResult.action)) {
            return true;
        }
        return false;
    }

    public boolean isAllowedBroadCast(ActionResult actionResult) {
        // Only the fuzzy-query action may be broadcast.
        if (TextUtils.equals("sug_func_start", actionResult.action)) {
            return true;
        }
        return false;
    }

    public void onWelcomePlayDone() {
        super.onWelcomePlayDone();
        DriverAssistant.getInstance().notifyDriverAssistantStart();
    }

    public void onQuitViewInner() {
        super.onQuitViewInner();
        DriverAssistant.getInstance().notifyDriverAssistantEnd();
    }

    public void onStartExecuteAction(ActionResult actionResult) {
        super.onStartExecuteAction(actionResult);
        // The session ends as soon as execution starts, before the action's outcome is known.
        DriverAssistant.getInstance().notifyDriverAssistantEnd();
    }

    /**
     * Unlike CruiseOrangePresenter, this replaces any hints already set for the page on every
     * call.
     */
    public void requestListeningContentIfNeed() {
        ArrayList<String> contents = new ArrayList<>();
        contents.add("去火车站");
        NaviAssistHintContent.getInstance().setReadyToListeningContents(this.mCurrentPageName, contents);
    }

    public String getLogTAG() {
        return "CruiseSug";
    }

    public String getClientName() {
        return "TaxiDidiClient";
    }
}
