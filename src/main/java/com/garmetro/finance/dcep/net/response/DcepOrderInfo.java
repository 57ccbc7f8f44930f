/*
 * Parsed order details for the payment screen: title, order, merchant and polling data, plus the
 * pay methods. Each method lists its wallets, and each wallet lists its discounts. Only the wallet
 * bean is Serializable; the enclosing classes are not.
 */
package com.garmetro.finance.dcep.net.response;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 订单信息
 */
@Keep
public class DcepOrderInfo {
    /**
     * Starts at -1, so if the parsed data lacks payAmount and the no-arg constructor runs, -1
     * tells "not sent" apart from a real 0.
     */
    public int payAmount = -1;

    public TitleInfoBean titleInfo;
    public OrderInfoBean orderInfo;
    public MerchantInfoBean merchantInfo;
    public PollingInfoBean pollingInfo;
    public List<PayMethodInfoBean> payMethodInfoList;

    @Keep
    public static class TitleInfoBean {
        public String text;
        public String icon;
    }

    @Keep
    public static class OrderInfoBean {
        public String pageRetUrl;
        public int orderStatus;
        public String subject;
        public String detail;
        public int amount;
        public int securityType;
        public String expireTime;
    }

    @Keep
    public static class MerchantInfoBean {
        public String merchantDesc;
        public int merchantStatus;
    }

    @Keep
    public static class PollingInfoBean {
        /**
         * Interval and times arrive as strings and must be parsed before any numeric use.
         */
        public String pollingInterval;
        public String pollingTimes;
    }

    @Keep
    public static class PayMethodInfoBean {
        public String payMethod;
        public List<PayWalletInfoInfoBean> walletInfoList;
    }

    @Keep
    public static class PayWalletInfoInfoBean implements Serializable{
        public String bindedWalletId;
        public String walletName;
        public String walletInfo;
        public String bankCode;
        public String desc;
        public int status;
        /**
         * The icon field below is read from the JSON key logoMiddleUrl rather than icon.
         */
        public int defaultSelected;
        /**
         * logo icon，中图
         */
        @SerializedName("logoMiddleUrl")
        public String icon;
        // 优惠信息列表
        public List<DiscountInfo> discountInfo;
    }
}
