/*
 * Groups string keys for extra parameters and two integer request codes as nested constant
 * interfaces; interface fields are implicitly public, static and final.
 */
package com.didi.pay;

public interface BizConstant {

    public static interface ExtParamKey {
        public static String utmSource = "didipayUtmSource";

        public static String utmMedium = "didipayUtmMedium";

        public static String utmCampaign = "didipayUtmCampaign";

        public static String channelId = "didipayChannelId";
    }

    public static interface RequestCode {
        public static int payRequestCode = 7;

        public static int refundRequestCode = 8;
    }

}
