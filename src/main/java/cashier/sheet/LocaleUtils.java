/*
 * Picks localized text out of JSON objects keyed by locale, using the locale from
 * ConfigurationManager's configuration. normalizeLocale turns that locale into a key. It replaces
 * dashes with underscores, looks up the alias table, maps any "en…" locale to en_US, and
 * upper-cases the region of a two-part locale. getDisableReason and getPromotions parse the JSON,
 * take the value under the normalized key, fall back to en_US, and otherwise yield nothing. Parse
 * errors are swallowed. isFilipinoLocale checks the raw, un-normalized locale.
 */
package cashier.sheet;

import android.content.Context;
import android.text.TextUtils;

import com.iap.basic.alipay.config.ConfigurationManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 本地化工具类.
 */
public class LocaleUtils {

    /**
     * Aliases for exact, case-sensitive lookup, so lower- and upper-case region forms are both
     * listed. Script-tagged forms such as "zh_CN_#Hant" map by script, Traditional variants map to
     * zh_HK, and the legacy codes "in" and "tl" map to id_ID and fil_PH.
     */
    public static final Map<String, String> localeMap = new HashMap<String, String>();

    static {
        localeMap.put("zh_CN", "zh_CN");
        localeMap.put("zh_Hans", "zh_CN");
        localeMap.put("zh_CN_#Hans", "zh_CN");

        localeMap.put("zh_CN_#Hant", "zh_HK");
        localeMap.put("zh_Hant", "zh_HK");
        localeMap.put("zh_tw", "zh_HK");
        localeMap.put("zh_TW", "zh_HK");
        localeMap.put("zh_hk", "zh_HK");
        localeMap.put("zh_HK", "zh_HK");
        localeMap.put("zh_MO", "zh_HK");
        localeMap.put("zh_mo", "zh_HK");

        localeMap.put("in_ID", "id_ID");
        localeMap.put("in_id", "id_ID");

        localeMap.put("tl_PH", "fil_PH");
        localeMap.put("tl_ph", "fil_PH");
    }

    public static String getDisableReason(Context context, String disableReasonI18AsString) {
        if (TextUtils.isEmpty(disableReasonI18AsString)) {
            return "";
        }
        String disableReason = "";

        String locale = ConfigurationManager.getInstance().getConfiguration().locale;
        if (TextUtils.isEmpty(locale)) {
            locale = "en_US";
        }
        // Example: "zh-Hans" becomes "zh_Hans", then "zh_CN" through the alias table. If the JSON
        // has no "zh_CN" key, the "en_US" value is used instead.
        String standardLocale = normalizeLocale(locale);
        try {
            JSONObject deserializedDisableReason = new JSONObject(disableReasonI18AsString);
            if (deserializedDisableReason.has(standardLocale)) {
                disableReason = deserializedDisableReason.getString(standardLocale);
            } else if (deserializedDisableReason.has("en_US")) {
                disableReason = deserializedDisableReason.getString("en_US");
            }
        } catch (Exception e) {
            String message = " Get disableReason exception:" + e.getMessage();
        }
        return disableReason;
    }

    public static String normalizeLocale(String from) {
        if (TextUtils.isEmpty(from)) {
            return "en_US";
        }
        from = from.replace("-","_");
        String local = localeMap.get(from);
        if (!TextUtils.isEmpty(local)) {
            return local;
        }
        // Any string starting with "en" matches, so "en_GB" and "en_AU" both become en_US.
        if (from.startsWith("en")) {
            return "en_US";
        }
        if (!TextUtils.isEmpty(from)) {
            // Example: "fr_fr" becomes "fr_FR". A one-part locale such as "de", or a three-part
            // one such as "sr_Latn_RS", is returned unchanged apart from the dash replacement.
            String[] splits = from.split("_");
            if (splits.length == 2) {
                if (!TextUtils.isEmpty(splits[0]) && !TextUtils.isEmpty(splits[1])) {
                    String splits0 = splits[0];
                    String splits1 = splits[1];
                    return splits0 + "_" + splits1.toUpperCase();
                }
            }
        }
        return from;
    }

    public  static List<String> getPromotions(Context context, List<String> promotionsI18AsStr) {
        List<String> promotions = new ArrayList<>();
        if (promotionsI18AsStr == null || promotionsI18AsStr.size() == 0) {
            return promotions;
        }

        String locale = ConfigurationManager.getInstance().getConfiguration().locale;
        if (TextUtils.isEmpty(locale)) {
            locale = "en_US";
        }
        String standardLocale = normalizeLocale(locale);
        // Each entry is parsed on its own. Empty, unparsable or untranslated entries are skipped,
        // so the output can be shorter than the input and its indices need not match it.
        for (String promotionI18AsStr : promotionsI18AsStr) {
            if (TextUtils.isEmpty(promotionI18AsStr)) {
                continue;
            }
            try {
                String promotion = "";
                JSONObject promoJson = new JSONObject(promotionI18AsStr);
                if (promoJson.has(standardLocale)) {
                    promotion = promoJson.getString(standardLocale);
                } else if (promoJson.has("en_US")) {
                    promotion = promoJson.getString("en_US");
                }
                if (!TextUtils.isEmpty(promotion)) {
                    promotions.add(promotion);
                }
            } catch (Exception e) {
                String message = " Get promotion exception:" + e.getMessage();
            }
        }

        return promotions;
    }

    public static boolean isFilipinoLocale() {
        boolean isFilipinoLocale = false;
        String locale = ConfigurationManager.getInstance().getConfiguration().locale;
        if (TextUtils.isEmpty(locale)) {
            return isFilipinoLocale;
        }
        // Uses the raw locale, so "tl_PH" returns false here even though normalizeLocale maps it
        // to fil_PH.
        if (locale.startsWith("fil")) {
            return true;
        }
        return isFilipinoLocale;
    }
}
