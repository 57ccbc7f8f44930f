/*
 * Routes share results from one shared bridge callback to a one-shot listener chosen by platform.
 * WeChat chat and moments results go to the delegate set through setDelegateCallback, and Alipay
 * friend and circle results go to the callback stored in the ICallbackComponent that
 * ComponentManager returns. Other platforms also go to the delegate. Each listener is cleared
 * after its first result, so a caller registers a listener before every share and hands
 * getBridgeCallback to the platform code.
 */
package com.didi.onekeyshare.callback;

import com.didi.onekeyshare.entity.SharePlatform;
import com.didi.share.spi.ComponentManager;

/**
 * 分享回调桥接器，按微信与支付宝渠道分发分享结果
 */
public class ShareCallbackBridge {
    /**
     * The single callback handed to platforms; created once in the constructor and never replaced.
     */
    private ICallback.IPlatformShareCallback bridgeCallback;
    /**
     * One-shot listener for WeChat and other non-Alipay platforms; nulled after it gets a result,
     * so a second result for the same share is dropped.
     */
    private ICallback.IPlatformShareCallback delegateCallback;

    private static ShareCallbackBridge instance;

    public static ShareCallbackBridge getInstance() {
        // The second null check inside the lock stops two threads that both saw null from each
        // creating an instance.
        if (instance == null) {
            synchronized (ShareCallbackBridge.class) {
                if (instance == null) {
                    instance = new ShareCallbackBridge();
                }
            }
        }

        return instance;
    }

    private ShareCallbackBridge() {
        bridgeCallback = new CallbackBridge();
    }

    public ICallback.IPlatformShareCallback getBridgeCallback() {
        return bridgeCallback;
    }

    /**
     * Non-static inner class so it can read and clear the outer delegateCallback.
     */
    public class CallbackBridge implements ICallback.IPlatformShareCallback {
        /**
         * Internal codes telling notifyDelegate and notifyComponent which listener method to
         * forward to.
         */
        public static final int RESULT_COMPLETE = 1;
        public static final int RESULT_ERROR    = 2;
        public static final int RESULT_CANCEL   = 3;

        @Override
        public void onComplete(SharePlatform platform) {
            // For example, onComplete(WXMOMENTS_PLATFORM) goes to notifyDelegate, while
            // onComplete(ALIPAY_CIRCLE_PLAFORM) goes to the component's callback.
            switch (platform) {
                case WXCHAT_PLATFORM:
                case WXMOMENTS_PLATFORM:
                    notifyDelegate(RESULT_COMPLETE, platform);
                    break;

                case ALIPAY_FRIEND_PLAFORM:
                case ALIPAY_CIRCLE_PLAFORM:
                    notifyComponent(RESULT_COMPLETE, platform);
                    break;

                // Remaining platforms reach the delegate directly, without going through the
                // synchronized helper.
                default:
                    if (delegateCallback != null) {
                        delegateCallback.onComplete(platform);
                        delegateCallback = null;
                    }
                    break;
            }
        }

        @Override
        public void onError(SharePlatform platform) {
            switch (platform) {
                case WXCHAT_PLATFORM:
                case WXMOMENTS_PLATFORM:
                    notifyDelegate(RESULT_ERROR, platform);
                    break;

                case ALIPAY_FRIEND_PLAFORM:
                case ALIPAY_CIRCLE_PLAFORM:
                    notifyComponent(RESULT_ERROR, platform);
                    break;

                default:
                    if (delegateCallback != null) {
                        delegateCallback.onError(platform);
                        delegateCallback = null;
                    }
                    break;
            }
        }

        @Override
        public void onCancel(SharePlatform platform) {
            switch (platform) {
                case WXCHAT_PLATFORM:
                case WXMOMENTS_PLATFORM:
                    notifyDelegate(RESULT_CANCEL, platform);
                    break;

                case ALIPAY_FRIEND_PLAFORM:
                case ALIPAY_CIRCLE_PLAFORM:
                    notifyComponent(RESULT_CANCEL, platform);
                    break;

                default:
                    if (delegateCallback != null) {
                        delegateCallback.onCancel(platform);
                        delegateCallback = null;
                    }
                    break;
            }
        }

        // 支付宝分享渠道,处理回调
        private synchronized void notifyComponent(int resultCode, SharePlatform platform) {
            // The local delegateCallback shadows the field, so this path only uses and clears the
            // component's listener and leaves the WeChat delegate registered.
            ICallbackComponent callbackComponent = ComponentManager.getInstance().getComponent(ICallbackComponent.class);
            ICallback.IPlatformShareCallback delegateCallback = callbackComponent.getCallback();
            if (delegateCallback == null) {
                return;
            }

            switch (resultCode) {
                case RESULT_COMPLETE:
                    delegateCallback.onComplete(platform);
                    break;
                case RESULT_ERROR:
                    delegateCallback.onError(platform);
                    break;

                case RESULT_CANCEL:
                    delegateCallback.onCancel(platform);
                    break;

                default:
                    break;
            }

            // Clearing makes the Alipay listener one-shot as well.
            callbackComponent.setCallback(null);
        }

        // 微信分享渠道,处理回调
        private synchronized void notifyDelegate(int resultCode, SharePlatform paltform) {
            // Nothing registered, or already notified for this share: the result is dropped.
            if (delegateCallback == null) {
                return;
            }

            switch (resultCode) {
                case RESULT_COMPLETE:
                    delegateCallback.onComplete(paltform);
                    break;
                case RESULT_ERROR:
                    delegateCallback.onError(paltform);
                    break;
                case RESULT_CANCEL:
                    delegateCallback.onCancel(paltform);
                    break;

                default:
                    break;
            }

            // Reset so the listener fires once per registration.
            delegateCallback = null;
        }
    }

    /**
     * 设置代理回调
     * @param callback
     */
    public void setDelegateCallback(ICallback.IPlatformShareCallback callback) {
        // Replaces any listener not yet notified; that earlier listener then receives nothing.
        delegateCallback = callback;
    }
}
