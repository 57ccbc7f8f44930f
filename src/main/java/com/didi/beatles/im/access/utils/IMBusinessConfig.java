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
    private boolean showEmoji;
    private boolean showExtendIcon;
    private boolean showPeerAvatar = true;
    private com.didi.beatles.im.access.style.custom.IMCustomResBuilder customResBuilder;
    private MessageUrlInterceptor messageUrlInterceptor;

    /** What a business registers to open some links of its chats' messages itself. */
    public interface MessageUrlInterceptor {
        /** True when the business opened the link (so the SDK opens nothing). */
        boolean interceptMessageUrl(android.app.Activity activity, com.didi.beatles.im.module.entity.IMSession session, String url);
    }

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

    /** Whether the chat page offers emoji (the business turns it on). */
    public boolean isShowEmoji() {
        return showEmoji;
    }

    public void setShowEmoji(boolean showEmoji) {
        this.showEmoji = showEmoji;
    }

    /** Whether the chat page offers the extend actions (a place to send, ...); the business turns it on. */
    public boolean isShowExtendIcon() {
        return showExtendIcon;
    }

    public void setShowExtendIcon(boolean showExtendIcon) {
        this.showExtendIcon = showExtendIcon;
    }

    /**
     * Asks the IM server for the business's emoji list (under the session's quick key) off the main
     * thread; the callback hears of it on the main thread. A failure is logged and not told.
     */
    public void getIMEmojiList(final String key, final int businessId, final ConfigLoadListener.IMGetEmojiListCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final java.util.ArrayList<com.didi.beatles.im.module.IMEmojiModule> list =
                            com.didi.beatles.im.net.IMServerStandIn.emojiList(businessId, key);
                    com.didi.beatles.im.utils.UiThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.finishLoad(list);
                        }
                    });
                } catch (java.io.IOException e) {
                    com.didi.beatles.im.utils.IMLog.e("IMBusinessConfig", "[getIMEmojiList] not loaded", e);
                }
            }
        }, "im-emoji-list").start();
    }

    /** The business's own custom resources; null lets the host's (or none) be used. */
    public com.didi.beatles.im.access.style.custom.IMCustomResBuilder getCustomResBuilder() {
        return customResBuilder;
    }

    public void setCustomResBuilder(com.didi.beatles.im.access.style.custom.IMCustomResBuilder builder) {
        customResBuilder = builder;
    }

    /** Whether the peer's avatar shows in the business's notices (on unless the business turns it off). */
    public boolean isShowPeerAvatar() {
        return showPeerAvatar;
    }

    public void setShowPeerAvatar(boolean showPeerAvatar) {
        this.showPeerAvatar = showPeerAvatar;
    }

    public void setMessageUrlInterceptor(MessageUrlInterceptor interceptor) {
        messageUrlInterceptor = interceptor;
    }

    /** Whether the business opens that link of a message of the session itself (false without an interceptor). */
    public boolean interceptMessageUrl(android.app.Activity activity, com.didi.beatles.im.module.entity.IMSession session, String url) {
        return messageUrlInterceptor != null && messageUrlInterceptor.interceptMessageUrl(activity, session, url);
    }
}
