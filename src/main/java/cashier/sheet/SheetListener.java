package cashier.sheet;

import com.iap.cashier.core.PaymentSheetActivity;

/**
 * What the payment sheet's list tells its page: a row picked (also the recently used wallet,
 * picked on its own), and the page to expand when "more" is tapped.
 */
public interface SheetListener<T> {

    void onItemClick(T item, int position);

    PaymentSheetActivity getActivity();
}
