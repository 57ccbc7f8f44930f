/*
 * Static helpers over wallet lists. One drops wallets that have no link or order info, one checks
 * whether any enabled wallet is usable, and one sorts items by amount.
 */
package cashier.sheet;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import app.payment.model.PaymentDetails.Wallet;
import app.payment.model.SortableItem;

/**
 * Util tool class.
 */
public class PaymentMethodUtils {


    /**
     * filter empty method to make sure all method has a wallet app.
     */
    public static List<Wallet> filterEmpty(List<Wallet> methodList) {
        // A null list gives a new empty list. Otherwise the given list is changed in place through
        // iterator.remove and the same instance is returned, so the list must support removal.
        if (methodList == null) {
            return new ArrayList<Wallet>();
        }

        Iterator<Wallet> iterator = methodList.iterator();
        while (iterator != null && iterator.hasNext()) {
            Wallet next = iterator.next();
            // A wallet is kept if any one of its four fields is non-empty. Order info alone is
            // enough, because AlipayHandler pays using only that.
            if (next == null || next.getRedirectionInfo() == null
                    || (TextUtils.isEmpty(next.getRedirectionInfo().getApplinkUrl())
                    && TextUtils.isEmpty(next.getRedirectionInfo().getSchemeUrl())
                    && TextUtils.isEmpty(next.getRedirectionInfo().getNormalUrl())
                    && TextUtils.isEmpty(next.getRedirectionInfo().getOrderInfo()))) {
                iterator.remove();
            }
        }
        return methodList;
    }

    /**
     * Check if there is at least one available method to use.
     */
    public static boolean hasValidMethod(List<Wallet> methodList) {
        boolean has = false;
        if (methodList == null || methodList.size() == 0) {
            return has;
        }

        for (Wallet method : methodList) {
            // Same test as filterEmpty, plus the wallet must be enabled. Any single match makes
            // the result true.
            if (method == null || !method.isEnabled() || method.getRedirectionInfo() == null
                    || (TextUtils.isEmpty(method.getRedirectionInfo().getApplinkUrl())
                    && TextUtils.isEmpty(method.getRedirectionInfo().getSchemeUrl())
                    && TextUtils.isEmpty(method.getRedirectionInfo().getNormalUrl())
                    && TextUtils.isEmpty(method.getRedirectionInfo().getOrderInfo()))) {
                continue;
            }
            has = true;
        }

        return has;
    }

    public static void sortByOrder(List<SortableItem> sortList) {
        Collections.sort(sortList, new Comparator() {
            @Override
            public int compare(Object e1, Object e2) {
                // Sorts in descending order of amount. For example, amounts 5 and 9 give -4 here,
                // so 9 comes first.
                return (int) (((SortableItem) e2).amount - ((SortableItem) e1).amount);
            }
        });
    }





}
