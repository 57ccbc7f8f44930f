/*
 * Serializable settings for opening the add-card page: bind type, messages, OCR options, order and
 * product-line data, vendor and channel choices, and the card types allowed. The defaults are bind
 * type 5, request code -100 and backup sign channel -1. Each instance carries its own mutable list
 * of card types.
 */
package com.didi.payment.creditcard.china.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 启动添加银行卡页面的参数
 */
public class AddCardActivityParam implements Serializable {
    public String topTipsMsg;
    public int bindType = 5;  //启动绑卡页面所用的绑卡类型
    public String apolloName = "";
    public String noticeMsg = "";
    public boolean isSupportOcr = false;
    public String orderId = "";
    public String productLine = "";
    public boolean isSignAfterOrder = false;//签约下单
    /**
     * 支持ocr的时候是否需要带上银行卡结果页面的查询功能。
     */
    public boolean isSupportOcrVerify = false;
    public boolean isNeedQueryResult = false;
    public String safeMsg = "";
    public String vendorType;
    public String protocolUrl = "";
    public static final String VENDOR_MASTER = "master";
    public static final String VENDOR_ADYEN = "adyen";
    public int channelId;
    public int backupSignChannel = -1;

    public int brandNewBankCardChannel = 0;

    public int domain;

    public int requestCode = -100;
    public List<Integer> canAddCardList = new ArrayList<>();
}
