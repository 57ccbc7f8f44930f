/*
 * Maps an integer channel code to the ISignChannel or ISimpleSignChannel implementation that
 * handles it. For the full interface, the caller's Android Context is passed to each
 * implementation it builds. Neither method ever returns null, because unmatched codes fall back to
 * a default object. Each call builds a new object and caches nothing, so the caller owns the
 * channel it gets and is the one to release it.
 */
package com.didi.payment.paymethod.sign.channel;

import android.content.Context;

import com.didi.payment.paymethod.sign.channel.impl.AliPayImpl;
import com.didi.payment.paymethod.sign.channel.impl.CmbPayImpl;
import com.didi.payment.paymethod.sign.channel.impl.CreditCardImpl;
import com.didi.payment.paymethod.sign.channel.impl.DCEPPayImpl;
import com.didi.payment.paymethod.sign.channel.impl.DidiCreditPayImpl;
import com.didi.payment.paymethod.sign.channel.impl.DidiPayImpl;
import com.didi.payment.paymethod.sign.channel.impl.EmptyPayImpl;
import com.didi.payment.paymethod.sign.channel.impl.JXCardImpl;
import com.didi.payment.paymethod.sign.channel.impl.NewPayPalImpl;
import com.didi.payment.paymethod.sign.channel.impl.PayPayImpl;
import com.didi.payment.paymethod.sign.channel.impl.QQPayImpl;
import com.didi.payment.paymethod.sign.channel.impl.WXPayImpl;
import com.didi.payment.paymethod.sign.channel.impl.WXZFFPayImpl;
import com.didi.payment.paymethod.sign.channel.impl.XinyonghuaPayImpl;
import com.didi.payment.paymethod.sign.channel.impl.YunshanfuPayImpl;
import com.didi.payment.paymethod.sign.channel.impl.ZftPayImpl;

public class SignChannelFactory {

    /**
     * Constructing this class always throws, so it is used only through its static methods.
     */
    public SignChannelFactory() {
        throw new RuntimeException(getClass().getSimpleName() + " should not be instantiated");
    }

    public static ISignChannel create(Context context, int channel) {
        ISignChannel signChannel;
        switch (channel) {
            case 169:
                signChannel = new DidiPayImpl(context);
                break;
            case 134:
                signChannel = new AliPayImpl(context);
                break;
            case 136:
                signChannel = new CmbPayImpl(context);
                break;
            case 433:
                signChannel = new XinyonghuaPayImpl(context);
                break;
            case 133:
                signChannel = new WXPayImpl(context);
                break;
            case 162:
                signChannel = new ZftPayImpl(context);
                break;
            case 194:
                signChannel = new WXZFFPayImpl(context);
                break;
            case 144:
                signChannel = new QQPayImpl(context);
                break;
            case 150:
                signChannel = new CreditCardImpl(context);
                break;
            // These four codes share CreditCardImpl and pass their own code to it, while code 150
            // uses the constructor that takes no code.
            case 192:
            case 412:
            case 20000:
            case 411:
                signChannel = new CreditCardImpl(context, channel);
                break;
            case 405:
                signChannel = new JXCardImpl(context);
                break;
            case 426:
                signChannel = new DCEPPayImpl(context);
                break;
            case 428:
                signChannel = new YunshanfuPayImpl(context);
                break;
            case 161:
                signChannel = new DidiCreditPayImpl(context);
                break;
            // Any code not listed yields EmptyPayImpl, so callers of create need no null check.
            default:
                signChannel = new EmptyPayImpl();
                break;
        }
        return signChannel;
    }

    /**
     * Only 182 and 183 are told apart here; every other code, known or not, also gets PayPayImpl.
     */
    public static ISimpleSignChannel createSimple(int channel) {
        switch (channel) {
            case 182:
                return new PayPayImpl();
            case 183:
                return new NewPayPalImpl();
        }
        return new PayPayImpl();
    }
}
