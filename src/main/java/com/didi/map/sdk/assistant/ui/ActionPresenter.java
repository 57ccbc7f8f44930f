/*
 * Forwards text-box content to the given NaviAssistManager's getAction, always passing an empty
 * name.
 */
package com.didi.map.sdk.assistant.ui;

import com.didi.map.sdk.assistant.NaviAssistManager;

public class ActionPresenter {

    public void sendAction(String textboxContent, NaviAssistManager NaviAssistManager) {
        String name = "";
        NaviAssistManager.getAction(textboxContent, name);
    }
}
