/*
 * Pairs a wallet with a double amount, both set once by the constructor and kept in public mutable
 * fields.
 */
package app.payment.model;

public class SortableItem {
    public double amount;
    public PaymentDetails.Wallet wallet;
    public SortableItem(double amount, PaymentDetails.Wallet wallet) {
        this.amount = amount;
        this.wallet = wallet;
    }
}
