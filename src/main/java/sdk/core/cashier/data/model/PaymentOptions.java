package sdk.core.cashier.data.model;

import java.util.List;

import app.payment.model.PaymentDetails;

/**
 * The payment data the host hands the cashier to pay at once: the session, the client, the
 * currency and the wallets offered (paid directly when there is exactly one).
 */
public class PaymentOptions {

    public String sessionId;
    public String clientId;
    public String currency;
    public List<PaymentDetails.Wallet> paymentMethods;

    public String getSessionId() {
        return sessionId;
    }

    public String getClientId() {
        return clientId;
    }

    public String getCurrency() {
        return currency;
    }

    public List<PaymentDetails.Wallet> getPaymentMethods() {
        return paymentMethods;
    }
}
