/*
 * Maps a numeric payType to the PayMethod subclass that handles it, letting several payType values
 * share one class. Only DDPayMethod, YunShanFuPayMethod, MicroDDPayMethod, DCEPPayMethod and
 * PosPayMethod receive the params map. Every branch except 121 builds a new instance. Values not
 * listed fall back to DefaultPayMethod.
 */
package com.didi.pay.method;

import android.content.Context;

import java.util.Map;

/**
 * Pay method factory.
 */
public class PayMethodFactory {

    /**
     * payType is handed to the chosen instance, which uses it as its own payType. PayPalPayMethod
     * casts the context to Activity, and PosPayMethod casts it to FragmentActivity. So for payType
     * 152, 183 and 309 the caller must pass such an activity.
     */
    public static PayMethod create(int payType, int sceneType, Context context, Map<String, Object> params) {
        PayMethod method;

        switch (payType) {
            case 161:
                method = new DDCreditPayMethod(payType, context);
                break;
            case 162:
                method = new ZFTPayMethod(payType, context);
                break;
            case 182:
                method = new PayPayMethod(payType, context);
                break;
            case 152:
            case 183:
                method = new PayPalPayMethod(payType, context);
                break;
            case 166:
            case 169:
            case 185:
            case 186:
                // These types get the params map at construction.
                method = new DDPayMethod(payType, context, params);
                break;
            case 127:
            case 133:
            case 171:
            case 173:
            case 320:
            case 343:
            case 601:
                method = new WXPayMethod(payType, context);
                break;
            case 128:
            case 134:
            case 170:
            case 172:
            case 321:
                method = new AliPayMethod(payType, context);
                break;
            case 336:
            case 434:
                method = new YuexingAliPayMethod(payType, context);
                break;
            case 337:
                method = new YuexingWxPayMethod(payType, context);
                break;
            case 150:
            case 192:
            case 411:
            case 412:
                method = new VisaPayMethod(payType, context);
                break;
            case 108:
            case 115:
            case 118:
            case 123:
            case 9100:
                // These values are listed explicitly but resolve to the same class as the default
                // branch.
                method = new DefaultPayMethod(payType, context);
                break;
            case 121:
                // Type 121 is obtained through EnterprisePayMethod.getInstance instead of being
                // constructed here.
                method = EnterprisePayMethod.getInstance(payType, context);
                break;
            case 132:
            case 144:
                method = new QQPayMethod(payType, context);
                break;
            case 135:
            case 136:
                method = new CMBPayMethod(payType, context);
                break;
            case 126:
            case 180:
                method = new ChangePayMethod(payType, context);
                break;
            case 194:
            case 2004:
                method = new WXZFFPayMethod(payType, context);
                break;
            case 209:
                method = new YunShanFuPayMethod(payType, context, params);
                break;
            case 216:
                // The params map is passed so that MicroDDPayMethod can capture its didipayUtm*
                // attribution fields.
                method = new MicroDDPayMethod(payType, context, params);
                break;
            case 302:
                method = new DCEPPayMethod(payType, context, params);
                break;
            case 309:
                method = new PosPayMethod(payType, context, params);
                break;
            case 333:
                method = new CreditFlowerPayMethod(payType, context);
                break;
            case 344:
                method = new BehalfPayMethod(payType, context);
                break;
            case 345:
            case 346:
                method = new LianlianAliPayMethod(payType, context);
                break;
            case 2005:
                method = new AliPayHZGPayMethod(payType, context);
                break;
            case 2006:
                method = new AliPayPreAuthPayMethod(payType, context);
                break;
            case 2007:
                method = new WXZFFSignMethod(payType, context);
                break;
            case 2013:
                method = new AliPreGuarantyPayMethod(payType, context);
                break;
            case 9004:
                method = new GeneralNativePayMethod(payType, context);
                break;
            case 20000:
                method = new TravelNativePayMethod(payType, context);
                break;
            default:
                // An unknown payType still yields a usable object, whose operations answer
                // immediately with PayMethod's default result codes.
                method = new DefaultPayMethod(payType, context);
        }
        return method;
    }
}
