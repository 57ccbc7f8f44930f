/*
 * Static factory that hides each channel's implementation class behind its openapi interface;
 * callers get a channel here and then talk only to the interface. Channels that launch a native
 * app take a Context, while the web-proxy channels need none. Each call builds a new instance, so
 * nothing held per instance, such as a Context, is shared between callers.
 */
package com.didi.payment.thirdpay.openapi;

import android.content.Context;

import com.didi.payment.thirdpay.channel.alipay.AliPayImpl;
import com.didi.payment.thirdpay.channel.cmb.CmbPayImpl;
import com.didi.payment.thirdpay.channel.paypal.PayPalImpl;
import com.didi.payment.thirdpay.channel.qq.QQPayImpl;
import com.didi.payment.thirdpay.channel.wx.WXPayImpl;
import com.didi.payment.thirdpay.channel.zft.ZftPayImpl;

public class ThirdPayFactory {
    public static final String TAG = "ThirdPayFactory";

    /**
     * The public constructor always throws, so the class can be used only through its static
     * methods.
     */
    public ThirdPayFactory() {
        throw new RuntimeException(getClass().getSimpleName() + " should not be instantiated");
    }

    public static IWXPayApi createWXPay(Context context) {
        return new WXPayImpl(context);
    }

    public static IZftPayApi createZftPay() {
        return new ZftPayImpl();
    }


    public static IAliPayApi createAliPay(Context context) {
        return new AliPayImpl(context);
    }

    public static IQQPayApi createQQPay(Context context) {
        return new QQPayImpl(context);
    }

    public static ICmbPayApi createCmbPay() {
        return new CmbPayImpl();
    }

    public static IPayPalPayApi createPayPal() {
        return new PayPalImpl();
    }

    /**
     * Behaves exactly like createWXPay: both return a new WXPayImpl, and neither returns
     * WXZFFPayImpl.
     */
    public static IWXPayApi createWXPayInstance(Context context) {
        return new WXPayImpl(context);
    }
}
