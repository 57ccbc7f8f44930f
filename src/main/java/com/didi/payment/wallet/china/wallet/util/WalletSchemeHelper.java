/*
 * Routes a url by its scheme. http and https open in a web page after appendCommonParams adds
 * fcityid and, for https, token from PayBaseParamUtil's base params. OneTravel urls with known
 * prefixes start the voucher, insurance or sign list screens, and the first two receive the static
 * extraParams. Any other scheme goes to an ACTION_VIEW intent. setExtraParams has to run before
 * openUrl for those screens to get the params.
 */
package com.didi.payment.wallet.china.wallet.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.base.web.WebBrowserUtil;
import com.didi.payment.wallet.china.signlist.view.activity.SignListActivity;
import com.didi.payment.wallet.china.wallet.view.activity.WalletInsuranceListActivity;
import com.didi.payment.wallet.china.wallet.view.activity.WalletVoucherListActivity;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

import java.util.HashMap;
import java.util.Map;

public class WalletSchemeHelper {

    public static final String HTTP_SCHEME = "http";
    public static final String HTTPS_SCHEME = "https";
    public static final String ONE_TRAVEL_SCHEME = "OneTravel";
    public static Logger LOGGER = LoggerFactory.getLogger("WalletSchemeHelper");
    /**
     * Shared static state, null until setExtraParams runs; openUrl hands it to the voucher and
     * insurance list screens.
     */
    public static HashMap<String, Object> extraParams;

    /**
     * Returns "" for a null activity or an empty url, and the url unchanged when nothing needs
     * adding.
     */
    public static String appendCommonParams(Activity context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return "";
        }
        Map common = PayBaseParamUtil.getBaseParams(context);
        String params = "";

        // Any occurrence of "fcityid" in the url counts, including one in the path or in a
        // fragment.
        if (!url.contains("fcityid")) {
            params += "&fcityid=" + common.get("trip_city_id");
        }
        if (shouldAppendToken(url)) {
            params += "&token=" + common.get("token");
        }
        if (TextUtils.isEmpty(params)) {
            return url;
        }
        int index = -1;
        String sports = "";
        // The fragment is cut off so the params land before it; "> 0" means a '#' at index 0 is
        // not treated as a fragment.
        if ((index = url.indexOf("#")) > 0) {
            sports = url.substring(index);
            url = url.substring(0, index);
        }
        if (url.contains("?")) {
            url = url + params + sports;
        } else {
            url = url + (params.replaceFirst("&", "?")) + sports;
        }
        return url;
    }

    /** The token is appended only to an https url that does not already mention a token. */
    public static boolean shouldAppendToken(String url) {
        return !url.contains("token") && HTTPS_SCHEME.equalsIgnoreCase(Uri.parse(url).getScheme());
    }

    public static void openUrl(Activity activity, String url) {

        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        LOGGER.info("url=" + url + ",scheme=" + scheme);
        if (HTTP_SCHEME.equalsIgnoreCase(scheme) || HTTPS_SCHEME.equalsIgnoreCase(scheme)) {
            WebBrowserUtil.openWebPage(activity, WalletSchemeHelper.appendCommonParams(activity, url), "");
        } else if (ONE_TRAVEL_SCHEME.equalsIgnoreCase(scheme)) {
            // The scheme match ignores case but these prefixes do not, and a OneTravel url
            // matching none of them opens nothing.
            if(url.startsWith("OneTravel://one/coupons_List")){
                WalletVoucherListActivity.start(activity,extraParams);
            }else if(url.startsWith("OneTravel://one/insurance_list")){
                WalletInsuranceListActivity.start(activity,extraParams);
            }else if(url.startsWith("OneTravel://one/payment_method")){
                SignListActivity.start(activity);
            }
        } else {
            // A failing startActivity, such as one with no app to handle the uri, is caught and
            // printed.
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keeps the caller's map itself, so later changes to that map reach the next openUrl.
     */
    public static void setExtraParams(HashMap<String, Object> params){
        extraParams = params;
    }
}
