/*
 * Keys read from extended info; the three channel id spellings mean a reader that accepts any of
 * them must check each one.
 */
package com.didi.didipay.pay.constant;

import androidx.annotation.Keep;

@Keep
public class ExtInfoKey {

    /**
     * Three spellings of the same key, camelCase, all lowercase and snake_case, differ as strings,
     * so a single lookup finds only one of them.
     */
    public static final String CHANNEL_ID = "channelId";
    public static final String CHANNEL_ID2 = "channelid";
    public static final String CHANNEL_ID3 = "channel_id";

    /**
     * The constant is named PRODUCT_ID, but its value is product_line.
     */
    public static final String PRODUCT_ID = "product_line";

    public static final String UTM_SOURCE = "utmSource";
    public static final String UTM_MEDIUM = "utmMedium";
    public static final String UTM_CAMPAIGN = "utmCampaign";


}
