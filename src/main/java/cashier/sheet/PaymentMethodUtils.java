package cashier.sheet;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import sdk.internal.cashier.data.model.SortableItem;
import sdk.internal.cashier.data.model.payment.PaymentMethod;

/**
 * Util tool class.
 */
public class PaymentMethodUtils {


    /**
     * filter empty method to make sure all method has a wallet app.
     */
    public static List<PaymentMethod> filterEmpty(List<PaymentMethod> methodList) {
        // A null list gives a new empty list; otherwise the same list is changed in place and
        // returned, so the caller's list loses entries.
        if (methodList == null) {
            return new ArrayList<PaymentMethod>();
        }

        Iterator<PaymentMethod> iterator = methodList.iterator();
        while (iterator != null && iterator.hasNext()) {
            PaymentMethod next = iterator.next();
            // A method is kept only if it has a detail with at least one of app link, deep link,
            // web link or order info, the ways AlipayHandler and IntentHandler can pay.
            if (next == null || next.getDetail() == null
                    || (TextUtils.isEmpty(next.getDetail().getAppLink())
                    && TextUtils.isEmpty(next.getDetail().getDeepLink())
                    && TextUtils.isEmpty(next.getDetail().getWebLink())
                    && TextUtils.isEmpty(next.getDetail().getOrderInfo()))) {
                iterator.remove();
            }
        }
        return methodList;
    }

    /**
     * Check if there is at least one available method to use.
     */
    public static boolean hasValidMethod(List<PaymentMethod> methodList) {
        // Same check as filterEmpty plus isEnabled; true if any one method passes. The list is not
        // changed.
        boolean has = false;
        if (methodList == null || methodList.size() == 0) {
            return has;
        }

        for (PaymentMethod method : methodList) {
            if (method == null || !method.isEnabled() || method.getDetail() == null
                    || (TextUtils.isEmpty(method.getDetail().getAppLink())
                    && TextUtils.isEmpty(method.getDetail().getDeepLink())
                    && TextUtils.isEmpty(method.getDetail().getWebLink())
                    && TextUtils.isEmpty(method.getDetail().getOrderInfo()))) {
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
                // Sorts by order, highest first. The difference is cast to int, so very large
                // differences can overflow and give the wrong sign.
                return (int) (((SortableItem) e2).order - ((SortableItem) e1).order);
            }
        });
    }





}
