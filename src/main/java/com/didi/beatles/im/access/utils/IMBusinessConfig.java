package com.didi.beatles.im.access.utils;

import java.util.ArrayList;
import java.util.List;

/** How the chat of one business looks and behaves; the host registers one per business. */
public class IMBusinessConfig {

    private final int businessId;
    private boolean isFloatShowQuickButton;
    private ConfigLoadListener configListener;
    private ConfigLoadListener.IMConfigIMChatPageRightIconCallBack configShowIcon;
    private final List<Integer> pluginList = new ArrayList<>();

    public IMBusinessConfig(int businessId) {
        this.businessId = businessId;
    }

    public int getBusinessId() {
        return businessId;
    }

    /** Whether the floating chat entry shows the quick-reply button. */
    public void setIsFloatShowQuickButton(boolean show) {
        isFloatShowQuickButton = show;
    }

    public boolean isFloatShowQuickButton() {
        return isFloatShowQuickButton;
    }

    /** The business's listener for the chat page's config-driven parts; null removes it. */
    public void setConfigListener(ConfigLoadListener listener) {
        configListener = listener;
    }

    /** The business's right icon of the chat page; null removes it. */
    public void setConfigShowIcon(ConfigLoadListener.IMConfigIMChatPageRightIconCallBack callBack) {
        configShowIcon = callBack;
    }

    /** The ids of the plugins the business registered; only they may write plugin messages. */
    public List<Integer> getPluginList() {
        return pluginList;
    }
}
