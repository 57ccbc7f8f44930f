/*
 * Builds a static map from logo name strings to drawable resource ids, filled once when the class
 * initializes; looking up a name that is not listed returns null, as HashMap.get does.
 */
package app.payment.logo;

import com.iap.alipayplusclient.R;

import java.util.HashMap;

/**
 * Maps logo names to the bundled drawable resources.
 */
public class PaymentLogoIndex {

    /**
     * Public and non-final, so any code may add or replace entries after the static block has put
     * in its eleven.
     */
    public static HashMap<String, Integer> logoResources = new HashMap<String, Integer>();

    static {
        logoResources.put("alipay_cn", R.drawable.alipay_cn);
        logoResources.put("alipay_hk", R.drawable.alipay_hk);
        logoResources.put("bpi", R.drawable.bpi);
        logoResources.put("dana", R.drawable.dana);
        logoResources.put("ezlink", R.drawable.ezlink);
        logoResources.put("gcash", R.drawable.gcash);
        logoResources.put("kakaopay", R.drawable.kakaopay);
        logoResources.put("rabbit_line_pay", R.drawable.rabbit_line_pay);
        logoResources.put("tinaba", R.drawable.tinaba);
        logoResources.put("tng", R.drawable.tng);
        logoResources.put("truemoney", R.drawable.truemoney);
    }
}
