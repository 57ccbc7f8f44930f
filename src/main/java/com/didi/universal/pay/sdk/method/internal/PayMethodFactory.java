/*
 * Maps a channel id to the PayMethod that handles it, building a new instance on each call. The
 * first getMethod switches on PayParamObject.channelId, and the second switches on
 * PreGuaranty.pay_channel for the 2004 to 2006 group. Every branch, default included, assigns a
 * method, so neither overload returns null, and ids without a case get InnerPayMethod.
 */
package com.didi.universal.pay.sdk.method.internal;

import android.content.Context;

import androidx.annotation.Keep;

import com.didi.universal.pay.sdk.method.alipay.AliPayHZGMethod;
import com.didi.universal.pay.sdk.method.alipay.AliPayMethod;
import com.didi.universal.pay.sdk.method.alipay.AliPayPreAuthMethod;
import com.didi.universal.pay.sdk.method.balance.BalanceMethod;
import com.didi.universal.pay.sdk.method.bankPay.BankPayMethod;
import com.didi.universal.pay.sdk.method.change.ChangePayMethod;
import com.didi.universal.pay.sdk.method.dcep.DCEPPayMethod;
import com.didi.universal.pay.sdk.method.ddcredit.DDCreditPayMethod;
import com.didi.universal.pay.sdk.method.didipay.DidipayMethod;
import com.didi.universal.pay.sdk.method.model.PayParamObject;
import com.didi.universal.pay.sdk.method.model.PreGuaranty;
import com.didi.universal.pay.sdk.method.paypal.PaypalMethod;
import com.didi.universal.pay.sdk.method.qq.QQPayMethod;
import com.didi.universal.pay.sdk.method.visa.VisaPayMethod;
import com.didi.universal.pay.sdk.method.weixin.WXZFFPayMethod;
import com.didi.universal.pay.sdk.method.weixin.WeixinPayMethod;
import com.didi.universal.pay.sdk.method.zft.ZftPayMethod;

@Keep
public class PayMethodFactory {
    /**
     * prepayInfo must not be null, because channelId is read from it first. For example, channelId
     * 170 creates AliPayMethod with 170, while 999 or 9100 creates InnerPayMethod.
     */
    public static PayMethod getMethod(Context context, PayParamObject prepayInfo) {
        PayMethod baseClass;
        switch (prepayInfo.channelId) {
            case PayConstant.PayChannelItem.ZFT:
                baseClass = new ZftPayMethod<>(context);
                break;
            case PayConstant.PayChannelItem.BALANCE:
                baseClass = new BalanceMethod(context);
                break;

            // 支付宝
            case PayConstant.PayChannelItem.CHANNEL_128:
            // Grouped cases share one class and pass channelId to its constructor, so each
            // instance knows which id selected it.
            case PayConstant.PayChannelItem.CHANNEL_170:
            case PayConstant.PayChannelItem.CHANNEL_172:
                baseClass = new AliPayMethod<>(context, prepayInfo.channelId);
                break;
            // 微信
            case PayConstant.PayChannelItem.CHANNEL_320:
            case PayConstant.PayChannelItem.CHANNEL_127:
            case PayConstant.PayChannelItem.CHANNEL_171:
            case PayConstant.PayChannelItem.CHANNEL_173:
                baseClass = new WeixinPayMethod<>(context, prepayInfo.channelId);
                break;

            //QQ
            case PayConstant.PayChannelItem.QQ:
                baseClass = new QQPayMethod<>(context);
                break;

            //PAYPAL
            case PayConstant.PayChannelItem.PAYPAL:
                baseClass = new PaypalMethod(context);
                break;

            case PayConstant.PayChannelItem.CHANNEL_192:
            case PayConstant.PayChannelItem.CHANNEL_150:
                baseClass = new VisaPayMethod<>(context, prepayInfo.channelId);
                break;
            //Bank-->新银行卡支付
            case PayConstant.PayChannelItem.BANK:
                baseClass = new BankPayMethod(context);
                break;
            //DDPay
            case PayConstant.PayChannelItem.DIDIPAY:
                // didipayUtmInfo may be null; DidipayMethod then logs a warning and sends no
                // utmInfo.
                baseClass = new DidipayMethod<>(context, prepayInfo.didipayUtmInfo);
                break;
            case PayConstant.PayChannelItem.DDCREDIT:
                baseClass = new DDCreditPayMethod<>(context);
                break;
            //Change
            case PayConstant.PayChannelItem.CHANGE:
                baseClass = new ChangePayMethod(context);
                break;
            case PayConstant.PayChannelItem.DCEP:
                // DCEPPayMethod casts its Context to Activity when paying, so the context passed
                // here should be an Activity.
                baseClass = new DCEPPayMethod(context);
                break;
            // 3001 has its own case label but shares the default branch, so it behaves exactly
            // like an unknown id.
            case PayConstant.PayChannelItem.CHANNEL_3001:
            default:
                //Inner
                baseClass = new InnerPayMethod(context);
                break;
        }
        return baseClass;
    }


    /**
     * preGuaranty must not be null. Only 2004, 2005 and 2006 map to their own classes; for
     * example, pay_channel 166 yields InnerPayMethod here, not DidipayMethod.
     */
    public static PayMethod getMethod(Context context, PreGuaranty preGuaranty) {
        PayMethod payMethod;
        int channelId = preGuaranty.pay_channel;
        switch (channelId) {
            case PayConstant.PayChannelItem.ALIPAY_PRE_AUTH:
                payMethod = new AliPayPreAuthMethod<>(context, channelId);
                break;
            case PayConstant.PayChannelItem.ALIPAY_HZG:
                payMethod = new AliPayHZGMethod<>(context);
                break;
            case PayConstant.PayChannelItem.WXZFF:
                payMethod = new WXZFFPayMethod<>(context, channelId);
                break;
            default:
                payMethod = new InnerPayMethod(context);
                break;
        }
        return payMethod;
    }
}
