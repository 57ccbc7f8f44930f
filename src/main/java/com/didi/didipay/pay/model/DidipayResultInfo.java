/*
 * Gson-mapped payment result with private fields read through getters. Most getters return the
 * stored value as it is. pay_type_detail and order_info_list arrive as JSON text, though, and
 * their getters parse them with a new Gson on every call, so a caller that needs the list more
 * than once should keep the result.
 */
package com.didi.didipay.pay.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

/**
 * 支付结果
 */
public class DidipayResultInfo implements Serializable {

    /**
     * 平台订单号
     */
    @SerializedName("trade_id")
    private String tradeId;

    /**
     * 业务方订单号
     */
    @SerializedName("out_trade_no")
    private String outTradeNo;

    /**
     * 交易类型
     */
    @SerializedName("trade_type")
    private String tradeType;

    /**
     * 交易模式
     */
    @SerializedName("trade_mode")
    private String tradeMode;

    /**
     * 交易状态
     */
    @SerializedName("trade_status")
    private String tradeStatus;

    /**
     * 付款的openId
     */
    @SerializedName("open_id")
    private String openId;

    /**
     * 交易金额
     */
    @SerializedName("total_amount")
    private long totalAmount;

    /**
     * 货币类型
     */
    @SerializedName("currency")
    private String currency;

    /**
     * 业务方附加信息
     */
    @SerializedName("attach")
    private String attach;

    /**
     * 交易完成时间
     */
    @SerializedName("finish_time")
    private String finishTime;

    /**
     * 支付方式列表
     */
    @SerializedName("pay_type_detail")
    private String payTypeDetail;

    /**
     * Stored as JSON text for nested arrays; getOrderInfoList parses it into groups of key/value
     * rows.
     */
    @SerializedName("order_info_list")
    private String orderInfoList;

    /**
     * 错误描述
     */
    @SerializedName("error_msg")
    private String errorMsg;

    /**
     * 交易是否可退款
     */
    @SerializedName("can_refund")
    private String canRefund;

    /**
     * 签名类型
     */
    @SerializedName("sign_type")
    private String signType;

    /**
     * 签名
     */
    @SerializedName("sign")
    private String sign;

    /**
     * 签名序列号
     */
    @SerializedName("sign_sn")
    private String signSn;

    /**
     * Starts empty, so getPayInfo returns "" rather than null when the key is missing from the
     * JSON.
     */
    @SerializedName("pay_info")
    private String payInfo = "";

    @SerializedName("discount_desc")
    private String discountDesc;

    @SerializedName("bank_name")
    private String bank_name;

    @SerializedName("bank_phone")
    private String bank_phone;


    public String getAttach() {
        return attach;
    }

    public String getCanRefund() {
        return canRefund;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDiscountDesc() {
        return discountDesc;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public String getOpenId() {
        return openId;
    }

    /**
     * Example: text holding one array that contains one title/desc object gives one group with one
     * DidipayKeyValueInfo; a null source string gives null, and malformed text makes Gson throw
     * JsonSyntaxException.
     */
    public List<List<DidipayKeyValueInfo>> getOrderInfoList() {
        return new Gson().fromJson(orderInfoList, new TypeToken<List<List<DidipayKeyValueInfo>>>(){}.getType());
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public String getPayInfo() {
        return payInfo;
    }

    /**
     * Parses JSON array text into PayTypeDetail objects on each call; returns null when
     * pay_type_detail is absent.
     */
    public List< PayTypeDetail> getPayTypeDetail() {
        return new Gson().fromJson(payTypeDetail, new TypeToken<List<PayTypeDetail>>(){}.getType());
    }

    public String getSign() {
        return sign;
    }

    public String getSignSn() {
        return signSn;
    }

    public String getSignType() {
        return signType;
    }

    /**
     * Returns the raw long from JSON, 0 when absent; no unit conversion happens here.
     */
    public long getTotalAmount() {
        return totalAmount;
    }

    public String getTradeId() {
        return tradeId;
    }

    /**
     * Prints payTypeDetail and orderInfoList as their raw JSON strings and leaves out signType,
     * sign, signSn, bank_name and bank_phone.
     */
    @Override
    public String toString() {
        return "DidipayResultInfo{" +
                "tradeId='" + tradeId + '\'' +
                ", outTradeNo='" + outTradeNo + '\'' +
                ", tradeType='" + tradeType + '\'' +
                ", tradeMode='" + tradeMode + '\'' +
                ", tradeStatus='" + tradeStatus + '\'' +
                ", openId='" + openId + '\'' +
                ", totalAmount=" + totalAmount +
                ", currency='" + currency + '\'' +
                ", attach='" + attach + '\'' +
                ", finishTime='" + finishTime + '\'' +
                ", payTypeDetail='" + payTypeDetail + '\'' +
                ", errorMsg='" + errorMsg + '\'' +
                ", canRefund='" + canRefund + '\'' +
                ", payInfo='" + payInfo + '\'' +
                ", discountDesc='" + discountDesc + '\'' +
                ", orderInfoList=" + orderInfoList +
                '}';
    }

    public String getTradeMode() {
        return tradeMode;
    }

    public String getTradeStatus() {
        return tradeStatus;
    }

    public String getTradeType() {
        return tradeType;
    }
}
