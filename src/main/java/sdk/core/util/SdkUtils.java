package sdk.core.util;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.iap.basic.alipay.config.ConfigurationManager;

import org.json.JSONException;
import org.json.JSONObject;

import app.payment.model.PaymentDetails;
import sdk.core.foundation.base.network.model.HttpMethod;
import sdk.core.foundation.base.network.model.NetworkRequest;

/**
 * Helpers of the Alipay+ cashier: the network state, the sandbox option request, hex digests,
 * which wallets pay through the Alipay SDK, and dp sizes.
 */
public class SdkUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The sandbox's option query: a JSON POST to the configured base url (the client's id, the
     * SHA-256 of its secret as in production, and the query's currency, region and logo style).
     */
    public static NetworkRequest buildSandboxRequest(Context context, String clientSecret, String clientId,
            String paymentCurrency, String userRegion, String logoPattern) throws JSONException {
        JSONObject body = new JSONObject();
        body.put("clientId", clientId);
        body.put("clientSecretDigest", sha256Hex(clientSecret));
        body.put("scene", "CASHIER_PAYMENT");
        body.put("paymentCurrency", paymentCurrency);
        body.put("userRegion", userRegion);
        body.put("logoPattern", logoPattern);
        String baseUrl = ConfigurationManager.getInstance().getConfiguration().baseUrl;
        return new NetworkRequest(baseUrl, HttpMethod.POST, body.toString());
    }

    private static String sha256Hex(String value) throws JSONException {
        try {
            java.security.MessageDigest digest = java.security.MessageDigest.getInstance("SHA-256");
            return toHex(digest.digest(value.getBytes("UTF-8")));
        } catch (Exception e) {
            throw new JSONException(e.toString());
        }
    }

    /** Lower-case hex, two digits a byte. */
    public static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return hex.toString();
    }

    /**
     * A wallet that hands an Alipay SDK order string pays in-app through the Alipay SDK (from the
     * host's activity); the others open their app or page by link.
     */
    public static boolean isAlipayPayment(PaymentDetails.Wallet method) {
        return method != null && method.getRedirectionInfo() != null
                && !TextUtils.isEmpty(method.getRedirectionInfo().getOrderInfo());
    }

    public static int dpToPx(Resources resources, float dp) {
        return Math.round(dp * resources.getDisplayMetrics().density);
    }
}
