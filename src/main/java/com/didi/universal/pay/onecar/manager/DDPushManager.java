/*
 * Keeps one app-wide push registration for the cashier message topic and turns each received push
 * into a local broadcast for the payment screens. A page registers with registerPushListener,
 * which drops any earlier listener and stores its page ID, so only the latest page is remembered.
 * When a push arrives, the body is decoded with Wire and the work is posted to the UI thread.
 * There it is copied into a PushMessage with defaults for absent fields and broadcast with the
 * current page ID. unregisterPushListener removes the listener only when the given ID matches the
 * stored one.
 */
package com.didi.universal.pay.onecar.manager;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.sdk.push.manager.DPushBody;
import com.didi.sdk.push.manager.DPushLisenter;
import com.didi.sdk.push.manager.DPushManager;
import com.didi.sdk.push.manager.DPushType;
import com.didi.sdk.util.TextUtil;
import com.didi.universal.pay.sdk.method.model.PushMessage;
import com.didi.universal.pay.sdk.method.proto.UnifiedCashierMessage;
import com.didi.universal.pay.sdk.util.LogUtil;
import com.didi.universal.pay.sdk.util.UiThreadHandler;
import com.squareup.wire.Wire;

/**
 * <p>聚合支付推送监听</p>
 * <p>当前支持页面页面监听推送，但是只保留最近页面监听注册</p>
 * <p>通过{@link DDPushManager#registerPushListener(Context, String)}注册之后</p>
 * <p>执行{@link DDPushManager#unregisterPushListener(String)}</p>
 * <p>需要传递/返回对应的page ID</p>
 */
public class DDPushManager {
    //日志模块标记
    private final static String TAG = "PaymentManager";

    //发送消息所携带的页面ID
    public final static String EXTRA_PAGE = "EXTRA_PAGE";

    //单例管理类
    private static DDPushManager instance;

    //监听接口
    private DPushLisenter pushListener;

    //新页面进来时储存页面的值
    private String page;

    private DDPushManager() {

    }

    //返回当前注册的页面ID
    public static String getPage(DDPushManager manager) {
        // Read by the listener when the broadcast is built, not when it was registered.
        return manager.page;
    }

    //单例管理类，支持全应用所有的注册监听
    public static synchronized DDPushManager getInstance() {
        // Lazy creation under the class lock, so concurrent first calls still share one instance.
        if (instance == null) {
            instance = new DDPushManager();
        }
        return instance;
    }

    /**
     * 页面注册监听
     *
     * @param context 注册方
     * @param page_  推送传递的标记
     */
    public void registerPushListener(final Context context, final String page_) {
        LogUtil.fi(TAG, "registerPushListener page:" + page_ + " mPage:" + page);
        // Only the most recent page is kept. A new registration overwrites the page and replaces
        // the listener field, after the earlier listener is unregistered here.
        if (pushListener != null) {
            DPushManager.getInstance().unregisterPush(pushListener);
        }
        this.page = page_;
        pushListener = new DPushLisenter() {
            @Override
            public String topic() {
                return "2304";
            }

            @Override
            public void pushBody(DPushBody body) {
                if (body == null || body.getData() == null) {
                    LogUtil.fi("no data rLogUtilived");
                    return;
                }

                Wire wire = new Wire();
                try {
                    // A decoding failure is caught below, logged and dropped, so a malformed body
                    // produces no broadcast.
                    final UnifiedCashierMessage message = wire.parseFrom(body.getData(), UnifiedCashierMessage.class);
                    // Parsing runs on the thread that delivered the push; only building and
                    // sending the broadcast is posted to the UI thread.
                    UiThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent();
                            intent.setAction("universalpaypushmanager_action_pay_push_message");

                            PushMessage pushMessage = new PushMessage();

                            // Wire.get substitutes the given default for an absent field, so a
                            // message without a code yields DEFAULT_CODE and missing strings
                            // become "" rather than null.
                            pushMessage.code = Wire.get(message.code, UnifiedCashierMessage.DEFAULT_CODE).intValue();
                            pushMessage.msg = Wire.get(message.msg, "");
                            pushMessage.data = Wire.get(message.data, "");
                            pushMessage.oid = Wire.get(message.oid, "");
                            pushMessage.productId = Wire.get(message.productId, "");

                            LogUtil.d(TAG, "push message : " + pushMessage.toString());

                            intent.putExtra("universalpaypushmanager_extra_pay_push_message", pushMessage);
                            //传递页面ID到业务侧
                            intent.putExtra(EXTRA_PAGE, getPage(DDPushManager.this));
                            // Sent through LocalBroadcastManager with the context captured at
                            // registration, so it reaches only receivers registered in this app.
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.fi("data parse error");
                }
            }


            @Override
            public DPushType pushType() {
                return DPushType.TENCENT_PUSH;
            }
        };

        DPushManager.getInstance().registerPush(pushListener);
    }

    /**
     * 取消通过{@link DDPushManager#registerPushListener(Context, String)}进行的注册
     *
     * @param page_ <p>需要传递携带的标记</p>
     */
    public void unregisterPushListener(String page_) {
        LogUtil.fi("unregisterPushListener pageTag:" + page_ + " mPage:" + this.page);
        // Unregistering needs both IDs to pass the TextUtil.isEmpty check and to be equal. After
        // register("A") then register("B"), unregister("A") does nothing, while unregister("B")
        // clears the page and removes the listener.
        if (TextUtil.isEmpty(this.page) || TextUtil.isEmpty(page_) || !this.page.equals(page_)) {
            return;
        }
        // Cleared to "" rather than null, so a broadcast still pending on the UI thread carries an
        // empty page instead of null.
        this.page = "";
        if (pushListener != null) {
            DPushManager.getInstance().unregisterPush(pushListener);
        }
    }

}
