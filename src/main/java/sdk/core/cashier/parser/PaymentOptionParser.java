package sdk.core.cashier.parser;

import org.json.JSONObject;

import app.payment.model.PaymentDetails;
import app.payment.parser.PaymentParser;
import sdk.core.cashier.data.model.PaymentOptions;

/**
 * Reads the payment data the host hands the cashier: "sessionId", "clientId", and the wallets and
 * currency the way the payment sheet reads them ("wallets", "displayPaymentCurrency").
 */
public class PaymentOptionParser {

    /** Null for empty data; malformed JSON throws to the caller. */
    public static PaymentOptions parsePaymentOptions(String paymentData) throws Exception {
        PaymentDetails details = PaymentParser.parsePaymentDetails(paymentData);
        if (details == null) {
            return null;
        }
        JSONObject json = new JSONObject(paymentData);
        PaymentOptions options = new PaymentOptions();
        options.sessionId = json.optString("sessionId", null);
        options.clientId = json.optString("clientId", null);
        options.currency = details.getDisplayPaymentCurrency();
        options.paymentMethods = details.getWallets();
        return options;
    }
}
