/*
 * Holds one process-wide SignStatus in a singleton, plus one registered Alipay callback, and
 * answers simple questions about that status. updatePaytypeAgentData replaces the held status,
 * initData swaps in an empty one, and resetPaytypeAgentData sets it to null. The query methods
 * read payAgentData directly, so a non-null status must be set again before they are called.
 */
package com.didi.sdk.pay.sign.controller;

import com.didi.sdk.pay.sign.model.SignInfo;
import com.didi.sdk.pay.sign.model.SignStatus;
import com.didi.sdk.util.TextUtil;

import java.util.List;

//交互类，用于存储 授权状态数据
@Deprecated
public class SignAgentController {

    private static SignAgentController instance = new SignAgentController();
    public SignStatus payAgentData = new SignStatus();
    private AlipayCallback mAlipayCallback;

    private SignAgentController() {
    }

    public static SignAgentController getInstance() {
        if (instance == null) {
            instance = new SignAgentController();
        }
        return instance;
    }

    public AlipayCallback getAlipayCallback() {
        return mAlipayCallback;
    }

    public void initData() {
        payAgentData = new SignStatus();
    }

    /**
     * 是否可以免密支付
     */
    public boolean isFreePayAvaliable() {
        List<SignInfo> signInfoArrayList = payAgentData.signInfoArrayList;
        // True when at least one sign entry exists; a null or empty list gives false.
        return signInfoArrayList != null && signInfoArrayList.size() > 0;
    }

    public boolean isOpenFreePay() {
        // True when defaultChannel is non-empty and not "0": "134" gives true, while "0" or an
        // empty value gives false.
        return !TextUtil.isEmpty(payAgentData.defaultChannel) && !"0".equals(payAgentData.defaultChannel);
    }

    /**
     * 是否显示支持支付方式
     */
    public boolean isShowOptionalPaytype() {
        List<SignInfo> signInfoArrayList = payAgentData.signInfoArrayList;
        // Needs at least two entries, whereas isFreePayAvaliable needs only one.
        return signInfoArrayList != null && signInfoArrayList.size() > 1;
    }

    /**
     * Only one callback is kept; each registration replaces the previous one.
     */
    public void registerAlipayCallback(AlipayCallback alipayCallback) {
        mAlipayCallback = alipayCallback;
    }

    public void resetPaytypeAgentData() {
        payAgentData = null;
    }

    public void updatePaytypeAgentData(SignStatus payAgentData) {
        this.payAgentData = payAgentData;
    }

    public interface AlipayCallback {
        void onSuccess(String alipayRsaStr);
    }
}
