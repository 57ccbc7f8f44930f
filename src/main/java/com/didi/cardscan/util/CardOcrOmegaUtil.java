/*
 * Reports add-bank-card scan events to Omega through one shared instance, each under a fixed event
 * name.
 */
package com.didi.cardscan.util;

import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;

public class CardOcrOmegaUtil {
    public static CardOcrOmegaUtil getInstance(){
        return CardOcrOmegaUtil.SingleHolder.getInstance();
    }

    public static class SingleHolder{
        /**
         * The instance is created when the holder class loads, and since the field is public and
         * non-final it can be replaced.
         */
        public static CardOcrOmegaUtil INSTANCE = new CardOcrOmegaUtil();
        public static CardOcrOmegaUtil getInstance(){
            return INSTANCE;
        }
    }
    private CardOcrOmegaUtil(){}

    // 进入扫码页面
    public void trackPageEnter(){
        Omega.trackEvent("addBankCard_enter_OCR_page");
    }

    // 点击手动输入
    public void trackSwitchClick(){
        Omega.trackEvent("addBankCard_click_switchBtn");
    }

    // 扫码结果，验证成功失败
    // state 为 true 时上报 1，否则上报 0
    public void trackOcrResult(boolean state, long time){
        Map<String,Object> params = new HashMap<>();
        params.put("state",state ? 1 : 0);
        // The time is passed on as given, so its unit is whatever the caller uses.
        params.put("time", time);
        Omega.trackEvent("addBankCard_ocr_result",params);
    }

    // 点击确认按钮
    public void  trackConfirmClick(){
        Omega.trackEvent("addBankCard_click_OcrcardNo_confirmBtn");
    }

    // 弹窗展示
    public void trackShowModal(){
        Omega.trackEvent("addBankCard_show_OcrcardNoModal");
    }
}
