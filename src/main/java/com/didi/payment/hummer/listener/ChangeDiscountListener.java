package com.didi.payment.hummer.listener;

import java.util.Map;

/**
 * Receives a discount as a string-keyed map, plus a ChooseDiscountListener.
 */
public interface ChangeDiscountListener {
    void onDiscountChanged(Map<String, Object> discount, ChooseDiscountListener listener);
}
