/*
 * ImageCallback whose constructor takes a payment row view holder but keeps nothing.
 */
package cashier.sheet;

import sdk.internal.base.util.image.ImageCallback;

public class SheetImageTarget implements ImageCallback {

    public SheetImageTarget(PaymentSheetAdapter.PaymentItemViewHolder itemViewHolder) {
    }

}
