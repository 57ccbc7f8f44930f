/*
 * Converts payment JSON into model objects and back; the static methods share no state.
 * parsePaymentMethod reads a PaymentMethod, unwrapping a nested jsonUrl object, and
 * buildPaymentOption turns it into an IAPPaymentOption. For enabled methods it copies brand, logos
 * and promotions, and for disabled ones it sets a disable reason. parsePaymentOption and toJson
 * move an IAPPaymentOption to and from a JSON string, while parsePaymentDetails builds a
 * PaymentDetails with its wallets and reason templates. Failures differ by method: some throw,
 * some return null, and toJson returns an empty string.
 */
package app.payment.parser;

import cashier.sheet.LocaleUtils;

import app.payment.model.PaymentDetails;
import app.payment.model.PaymentMethod;

import android.content.Context;
import android.text.TextUtils;

import com.iap.alipayplusclient.R;
import com.iap.cashier.data.model.IAPPaymentOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentParser {

    /**
     * Parses a payment method from the given object, or from its nested "jsonUrl" object when present.
     *
     * @param object payment method json object
     * @return the parsed payment method, or null when it carries no data
     */
    public static PaymentMethod parsePaymentMethod(JSONObject object) throws Exception {
        if (object == null) {
            return null;
        }

        // When jsonUrl is present, every later field is read only from that inner object and keys
        // on the outer one are ignored; getJSONObject throws a JSONException if jsonUrl is not an
        // object.
        if (object.has("jsonUrl")) {
            object = object.getJSONObject("jsonUrl");
        }

        PaymentMethod paymentMethod = new PaymentMethod();
        // parseStringList keeps only non-empty strings, but an array that is present yet empty
        // still yields a non-null list, and that alone is enough for isEmpty to report data.
        if (object.has("promoNames")) {
            paymentMethod.promoNames = parseStringList(object.getJSONArray("promoNames"));
        }

        // Left false when the key is missing, so buildPaymentOption treats a method without an
        // enabled key as disabled.
        if (object.has("enabled")) {
            paymentMethod.enabled = object.getBoolean("enabled");
        }

        if (object.has("brandName")) {
            paymentMethod.brandName = object.getString("brandName");
        }

        if (object.has("disableReason")) {
            paymentMethod.disableReason = object.getString("disableReason");
        }

        if (object.has("paymentMethodType")) {
            paymentMethod.paymentMethodType = object.getString("paymentMethodType");
        }

        if (object.has("logos")) {
            final JSONArray logos = object.getJSONArray("logos");
            paymentMethod.logos = new ArrayList<>();

            // Each entry becomes a LogoInfo even when it holds none of the known keys, so the list
            // may contain objects whose fields are all null; an entry that is not an object makes
            // getJSONObject throw.
            for (int i = 0; i < logos.length(); i++) {
                final JSONObject logo = logos.getJSONObject(i);
                if (logo != null) {
                    final PaymentMethod.LogoInfo logoInfo = new PaymentMethod.LogoInfo();
                    if (logo.has("logoName")) {
                        logoInfo.logoName = logo.getString("logoName");
                    }

                    if (logo.has("logoUrl")) {
                        logoInfo.logoUrl = logo.getString("logoUrl");
                    }

                    if (logo.has("logoPattern")) {
                        logoInfo.logoPattern = logo.getString("logoPattern");
                    }

                    if (logo.has("logoWidth")) {
                        logoInfo.logoWidth = logo.getString("logoWidth");
                    }

                    if (logo.has("logoHeight")) {
                        logoInfo.logoHeight = logo.getString("logoHeight");
                    }
                    paymentMethod.logos.add(logoInfo);
                }
            }
        }

        // isEmpty ignores logos and enabled, so input such as {"enabled":true,"logos":[{}]}
        // returns null, while {"promoNames":[]} returns a method with only promoNames set.
        return !paymentMethod.isEmpty() ? paymentMethod : null;
    }

    /**
     * Returns null for a null argument or a method with no data. When parsing throws, it also
     * returns null.
     */
    public static IAPPaymentOption buildPaymentOption(Context context, JSONObject object) {
        // Both arguments are needed: the context supplies the promotions and the fallback disable
        // text.
        if (context == null || object == null) {
            return null;
        }

        IAPPaymentOption iapPaymentOption = new IAPPaymentOption();
        try {
            // Exceptions from parsing, such as a wrongly typed field, are caught below and become
            // null, so callers see bad input and empty input the same way.
            PaymentMethod paymentMethod = parsePaymentMethod(object);
            if (paymentMethod == null) {
                return null;
            }

            // Enabled methods get brand, logos and promotions but no disableReason; disabled ones
            // get an empty, non-null logo list and no brand or promotions.
            if (paymentMethod.enabled) {
                iapPaymentOption.paymentMethodType = paymentMethod.paymentMethodType;
                iapPaymentOption.brandName = paymentMethod.brandName;
                iapPaymentOption.logos = convertLogos(paymentMethod.logos);
                iapPaymentOption.promoNames = LocaleUtils.getPromotions(context, paymentMethod.promoNames);
                iapPaymentOption.enabled = paymentMethod.enabled;
            } else {
                iapPaymentOption.paymentMethodType = paymentMethod.paymentMethodType;
                iapPaymentOption.enabled = paymentMethod.enabled;
                iapPaymentOption.logos = new ArrayList<>();
                // TextUtils.isEmpty covers both null and an empty string, so either case takes the
                // string resource instead of the source text.
                if (TextUtils.isEmpty(paymentMethod.disableReason)) {
                    iapPaymentOption.disableReason = context.getResources().getString(R.string.cashier_payment_method_not_found);
                } else {
                    iapPaymentOption.disableReason = paymentMethod.disableReason;
                }
            }

        } catch (Exception e) {
            return null;
        }
        return iapPaymentOption;
    }

    /**
     * Reads only enabled, brandName, paymentMethodType and logos, and does not unwrap jsonUrl.
     * Null or empty input and malformed JSON both return null, and absent keys leave the option's
     * fields at their defaults.
     */
    public static IAPPaymentOption parsePaymentOption(String jsonValue) {
        if (TextUtils.isEmpty(jsonValue)) {
            return null;
        }

        IAPPaymentOption paymentMethod = new IAPPaymentOption();
        try {
            final JSONObject methodJson = new JSONObject(jsonValue);
            if (methodJson.has("enabled")) {
                paymentMethod.enabled = methodJson.getBoolean("enabled");
            }

            if (methodJson.has("brandName")) {
                paymentMethod.brandName = methodJson.getString("brandName");
            }

            if (methodJson.has("paymentMethodType")) {
                paymentMethod.paymentMethodType = methodJson.getString("paymentMethodType");
            }

            if (methodJson.has("logos")) {
                List<IAPPaymentOption.PaymentLogo> logos = new ArrayList<>();
                final JSONArray logoArray = methodJson.getJSONArray("logos");
                for (int j = 0; j < logoArray.length(); j++) {
                    IAPPaymentOption.PaymentLogo logo = new IAPPaymentOption.PaymentLogo();
                    // Every array entry must be an object; otherwise getJSONObject throws and the
                    // whole call returns null instead of skipping that entry.
                    JSONObject logoJson = logoArray.getJSONObject(j);
                    if (logoJson.has("logoUrl")) {
                        logo.logoUrl = logoJson.getString("logoUrl");
                    }

                    if (logoJson.has("logoName")) {
                        logo.logoName = logoJson.getString("logoName");
                    }

                    if (logoJson.has("logoPattern")) {
                        logo.logoPattern = logoJson.getString("logoPattern");
                    }

                    if (logoJson.has("logoWidth")) {
                        logo.logoWidth = logoJson.getString("logoWidth");
                    }

                    if (logoJson.has("logoHeight")) {
                        logo.logoHeight = logoJson.getString("logoHeight");
                    }
                    logos.add(logo);
                }
                paymentMethod.logos = logos;
            }
        } catch (JSONException e) {
            return null;
        }

        return paymentMethod;
    }

    /**
     * Returns an empty string for null input or a JSONException, so an empty result means nothing
     * was written. Null string fields are left out of the output, because JSONObject.put with a
     * null value removes the key, and logos is written only when the list is non-null.
     */
    public static String toJson(IAPPaymentOption option) {
        if (option == null) {
            return "";
        }

        JSONObject paymentMethodJson = new JSONObject();
        try {
            paymentMethodJson.put("enabled", option.enabled);
            paymentMethodJson.put("brandName", option.brandName);
            paymentMethodJson.put("disableReason", option.disableReason);
            paymentMethodJson.put("paymentMethodType", option.paymentMethodType);
            if (option.logos != null) {
                JSONArray logoJsonArray = new JSONArray();
                for (final IAPPaymentOption.PaymentLogo logoItem : option.logos) {
                    JSONObject logoJson = new JSONObject();
                    logoJson.put("logoUrl", logoItem.logoUrl);
                    logoJson.put("logoName", logoItem.logoName);
                    logoJson.put("logoPattern", logoItem.logoPattern);
                    logoJson.put("logoWidth", logoItem.logoWidth);
                    logoJson.put("logoHeight", logoItem.logoHeight);
                    logoJsonArray.put(logoJson);
                }
                paymentMethodJson.put("logos", logoJsonArray);
            }
        } catch (JSONException e) {
            return "";
        }
        return paymentMethodJson.toString();
    }

    /**
     * Copies each LogoInfo field for field and skips null entries. A null list gives a new empty
     * list, so the result is never null and can be assigned directly to an option's logos.
     */
    public static List<IAPPaymentOption.PaymentLogo> convertLogos(List<PaymentMethod.LogoInfo> logos) {
        if (logos == null) {
            return new ArrayList<>();
        }

        ArrayList<IAPPaymentOption.PaymentLogo> paymentLogos = new ArrayList<>();
        for (final PaymentMethod.LogoInfo logoItem : logos) {
            if (logoItem == null) {
                continue;
            }

            IAPPaymentOption.PaymentLogo paymentLogo = new IAPPaymentOption.PaymentLogo();
            paymentLogo.logoName = logoItem.logoName;
            paymentLogo.logoUrl = logoItem.logoUrl;
            paymentLogo.logoPattern = logoItem.logoPattern;
            paymentLogo.logoWidth = logoItem.logoWidth;
            paymentLogo.logoHeight = logoItem.logoHeight;
            paymentLogos.add(paymentLogo);
        }
        return paymentLogos;
    }

    /**
     * A null array gives an empty list, and empty strings are dropped: ["a","","b"] yields [a, b].
     * An exception from getString propagates to the caller instead of skipping the element.
     */
    public static List<String> parseStringList(JSONArray array) throws Exception {
        List<String> result = new ArrayList<>();
        if (array == null) {
            return result;
        }

        for (int j = 0; j < array.length(); j++) {
            String element = array.getString(j);
            if (!TextUtils.isEmpty(element)) {
                result.add(element);
            }
        }
        return result;
    }

    /**
     * Only null or empty input returns null. Malformed JSON or a wrongly typed field throws to the
     * caller instead, unlike buildPaymentOption, which catches errors. An absent key leaves the
     * matching field unset.
     */
    public static PaymentDetails parsePaymentDetails(String jsonValue) throws Exception {
        if (TextUtils.isEmpty(jsonValue)) {
            return null;
        }
        PaymentDetails mResultSet = new PaymentDetails();
        JSONObject jsonObject = new JSONObject(jsonValue);
        if (jsonObject.has("codeValue")) {
            mResultSet.setCodeValue(jsonObject.getString("codeValue"));
        }

        if (jsonObject.has("displayPaymentAmount")) {
            mResultSet.setDisplayPaymentAmount(jsonObject.getString("displayPaymentAmount"));
        }

        if (jsonObject.has("displayPaymentCurrency")) {
            mResultSet.setDisplayPaymentCurrency(jsonObject.getString("displayPaymentCurrency"));
        }

        // Entries with an empty key or an empty value are skipped: {"a":"x","b":""} becomes a map
        // holding only a. The map is set even if every entry was skipped, leaving it empty rather
        // than null.
        if (jsonObject.has("reasonTemplate")) {
            JSONObject reasonObject = jsonObject.getJSONObject("reasonTemplate");
            Iterator<String> keys = reasonObject.keys();
            Map<String, String> params = new HashMap<>();

            while (keys.hasNext()) {
                String key = keys.next();
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                String value = reasonObject.getString(key);
                if (TextUtils.isEmpty(value)) {
                    continue;
                }
                params.put(key, value);
            }
            mResultSet.setReasonTemplate(params);
        }

        if (jsonObject.has("wallets")) {
            JSONArray wallets = jsonObject.getJSONArray("wallets");
            List<PaymentDetails.Wallet> walletList = new ArrayList<>();
            if (wallets != null) {
                for (int i = 0; i < wallets.length(); i++) {
                    JSONObject walletObject = wallets.getJSONObject(i);
                    if (walletObject == null) {
                        continue;
                    }
                    final PaymentDetails.Wallet wallet = new PaymentDetails.Wallet();
                    // enabled stays false when the key is missing.
                    if (walletObject.has("enabled")) {
                        wallet.setEnabled(walletObject.getBoolean("enabled"));
                    }

                    if (walletObject.has("walletBrandName")) {
                        wallet.setWalletBrandName(walletObject.getString("walletBrandName"));
                    }

                    if (walletObject.has("disableReason")) {
                        wallet.setDisableReason(walletObject.optString("disableReason"));
                    }

                    if (walletObject.has("searchKeywords")) {
                        // Both keyword and promo lists go through parseStringList, so they hold
                        // only non-empty strings.
                        wallet.setSearchKeywords(parseStringList(walletObject.getJSONArray("searchKeywords")));
                    }

                    if (walletObject.has("promoNames")) {
                        wallet.setPromoNames(parseStringList(walletObject.getJSONArray("promoNames")));
                    }

                    if (walletObject.has("walletName")) {
                        wallet.setWalletName(walletObject.getString("walletName"));
                    }

                    // The logo object is created only when walletLogo is present, so
                    // getWalletLogo() stays null otherwise; a missing logoUrl or logoName stays
                    // null too.
                    if (walletObject.has("walletLogo")) {
                        PaymentDetails.WalletLogo mPaymentLogo = new PaymentDetails.WalletLogo();
                        JSONObject logoObject = walletObject.getJSONObject("walletLogo");
                        if (logoObject.has("logoUrl")) {
                            mPaymentLogo.setLogoUrl(logoObject.getString("logoUrl"));
                        }

                        if (logoObject.has("logoName")) {
                            mPaymentLogo.setLogoName(logoObject.getString("logoName"));
                        }
                        wallet.setWalletLogo(mPaymentLogo);
                    }

                    // A wallet is added to the list only inside this branch, so wallets without
                    // redirectionInfo are parsed and then left out: three entries of which one
                    // lacks redirectionInfo give a list of two.
                    if (walletObject.has("redirectionInfo")) {
                        PaymentDetails.PaymentMethodDetail redirectionInfo = new PaymentDetails.PaymentMethodDetail();
                        JSONObject redirectObject = walletObject.getJSONObject("redirectionInfo");
                        if (redirectObject.has("appIdentifier")) {
                            redirectionInfo.setAppIdentifier(redirectObject.getString("appIdentifier"));
                        }

                        if (redirectObject.has("schemeUrl")) {
                            redirectionInfo.setSchemeUrl(redirectObject.getString("schemeUrl"));
                        }

                        if (redirectObject.has("applinkUrl")) {
                            redirectionInfo.setApplinkUrl(redirectObject.getString("applinkUrl"));
                        }

                        if (redirectObject.has("normalUrl")) {
                            redirectionInfo.setNormalUrl(redirectObject.getString("normalUrl"));
                        }

                        if (redirectObject.has("orderInfo")) {
                            redirectionInfo.setOrderInfo(redirectObject.getString("orderInfo"));
                        }
                        wallet.setRedirectionInfo(redirectionInfo);
                        walletList.add(wallet);
                    }

                }
            }
            // Set even when the array was empty or every wallet was left out, giving an empty list
            // rather than null; wallets stays null only when the key was absent.
            mResultSet.setWallets(walletList);
        }
        return mResultSet;
    }

}
