/*
 * Holds the payment host constants, the request parameter key names, the agreement URL chosen by
 * language, and host selection by domain mode. removeLocationParams strips location-related keys
 * from a base parameter map. CreditCardModel calls it on every request map it builds.
 */
package com.didi.payment.creditcard.china.constant;

import android.content.Context;
import android.text.TextUtils;

import com.didi.payment.base.utils.AreaUtil;
import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.base.utils.RoamingUtil;

import java.util.HashMap;

public class Server {
    /**
     * PAY_HOST and PAY_HOST_CN hold the same value, so DOMAIN_FIXED_1 and DOMAIN_FIXED_2 resolve
     * to the same host.
     */
    public static final String PAY_HOST = "https://pay.payment.example";
    public static final String PAY_HOST_CN = "https://pay.payment.example";

    public static final int DOMAIN_AUTO = 0;
    public static final int DOMAIN_FIXED_1 = 1;
    public static final int DOMAIN_FIXED_2 = 2;

    public static final String CHANNEL_ID = "channel_id";
    public static final String BIND_TYPE = "bind_type";

    public static final String BANKCARD_INFO = "bankcard_info"; //银行卡信息
    public static final String RISK_INFO = "risk_info";  //风控信息（加密传输）
    public static final String ENCRYPT_KEY = "encrypt_key"; //加密密钥

    public static final String POLLING_TIMES = "polling_times"; //轮询次数
    public static final String PARAM = "param";

    public static final String CARD_TYPE = "card_type";
    public static final String CARD_ORG = "card_org";
    public static final String SESSION_ID = "session_id";
    public static final String ACTION_ID = "action_id";
    public static final String MSG_CODE = "msg_code";
    public static final String CVV = "cvv";
    public static final String LIAN_LIAN_TOKEN_ID = "lian_lian_token_id";
    public static final String FCITYID = "fcityid";
    public static final String LAT = "lat";
    public static final String LNG = "lng";
    public static final String CITY_ID = "city_id";
    public static final String SUUID = "suuid";
    public static final String APPVERSION = "appversion";

    /**
     * A null context skips the language lookup and returns the first URL.
     */
    public static String getAgreementUrl(final Context context) {
        String url = "https://page.agreement.example/driver-activity-biz/baichuan-policy-agreement/index.html?mode=1&cnt_id=23080811337#/xpub";

        if (context != null) {
            final HashMap<String, Object> params = PayBaseParamUtil.getBaseParams(context);
            String lang = "";

            // The instanceof test also covers a missing key or a non-string value. In both cases
            // lang stays "".
            if (params != null && params.get("lang") instanceof String) {
                lang = (String) params.get("lang");
            }

            // The English check runs before the Hong Kong and Taiwan checks; any other language
            // keeps the default URL.
            if (AreaUtil.isEnRegion(lang)) {
                url = "https://page.agreement.example/driver-activity-biz/baichuan-policy-agreement/index.html?mode=1&cnt_id=21092318018";
            } else if (AreaUtil.isHkRegion(lang) || AreaUtil.isTwRegion(lang)) {
                url = "https://page.agreement.example/driver-activity-biz/baichuan-policy-agreement/index.html?mode=1&cnt_id=21092316015";
            }
        }

        return url;
    }

    public static String getBaseUrl(Context context) {
        return getBaseUrlForDomain(context, DOMAIN_AUTO);
    }

    /**
     * An unknown domain value falls into the same branch as DOMAIN_AUTO.
     */
    public static String getBaseUrlForDomain(Context context, int domain) {
        String host = PAY_HOST_CN;
        switch (domain) {
            case DOMAIN_FIXED_1:
                host = PAY_HOST;
                break;
            case DOMAIN_FIXED_2:
                host = PAY_HOST_CN;
                break;
            case DOMAIN_AUTO:
            default:
                // The roaming host wins only when it is non-empty; otherwise the preset
                // PAY_HOST_CN is kept.
                String roamingHost = RoamingUtil.getRoamingHost(context);
                if (!TextUtils.isEmpty(roamingHost)) {
                    host = roamingHost;
                }
        }
        return host;
    }

    /**
     * Mutates the map in place and removes lat, lng, city_id and suuid. A null map is ignored, and
     * absent keys are skipped.
     */
    public static void removeLocationParams(HashMap<String, Object> baseParamMap) {

        if (baseParamMap != null) {
            if (baseParamMap.containsKey(Server.LAT)) {
                baseParamMap.remove(Server.LAT);
            }

            if (baseParamMap.containsKey(Server.LNG)) {
                baseParamMap.remove(Server.LNG);
            }

            if (baseParamMap.containsKey(Server.CITY_ID)) {
                baseParamMap.remove(Server.CITY_ID);
            }

            if (baseParamMap.containsKey(Server.SUUID)) {
                baseParamMap.remove(Server.SUUID);
            }
        }
    }
}
