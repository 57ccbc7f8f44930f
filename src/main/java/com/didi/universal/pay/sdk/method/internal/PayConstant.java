/*
 * Channel id constants that PayMethodFactory uses as switch case labels to pick a PayMethod.
 */
package com.didi.universal.pay.sdk.method.internal;

import androidx.annotation.Keep;

@Keep
public class PayConstant {

    /**
     * PayChannelItem is a non-static inner class, but its fields are static final int literals, so
     * they are compile-time constants that work in switch cases without any instance.
     */
    public class PayChannelItem {
        /**
         * 三方支付
         **/
        public static final int ALIPAY_HZG = 2005;//android支付宝花钟

        public static final int WXZFF = 2004;//微信支作付

        /**
         * 支付渠道
         */
        public static final int ALIPAY_PRE_AUTH = 2006;// AliPay预授权.
        /**
         * Values used in one switch must be distinct, because duplicate case labels don't compile.
         * Constants with no case, such as CHANNEL_9100, fall through to InnerPayMethod.
         */
        public static final int ZFT = 162;
        public static final int BALANCE = 126;
        public static final int CHANNEL_9100 = 9100;
        public static final int DIDIPAY = 166;
        public static final int CHANNEL_115 = 115;
        public static final int CHANNEL_170 = 170;
        public static final int CHANNEL_171 = 171;//wx
        public static final int CHANNEL_172 = 172;
        public static final int CHANNEL_173 = 173;//wx
        public static final int CHANGE = 180;//change
        public static final int PAYPAL = 152;
        public static final int QQ = 132;
        public static final int DDCREDIT = 161;
        public static final int DCEP = 302;
        public static final int BANK = 135;
        public static final int CHANNEL_136 = 136;
        public static final int CHANNEL_144 = 144;
        public static final int CHANNEL_150 = 150;
        public static final int CHANNEL_192 = 192;
        public static final int CHANNEL_197 = 197;
        public static final int CHANNEL_3001 = 3001;
        public static final int CHANNEL_320 = 320;
        public static final int CHANNEL_108 = 108;
        public static final int CHANNEL_118 = 118;
        public static final int CHANNEL_121 = 121;
        public static final int CHANNEL_123 = 123;
        public static final int CHANNEL_127 = 127;
        public static final int CHANNEL_128 = 128;
        public static final int CHANNEL_133 = 133;
        public static final int CHANNEL_134 = 134;
        public static final int CHANNEL_194 = 194;

    }
}
