package com.didi.payment.hummer.listener;

import java.util.Map;

/**
 * One callback receiving the chosen discount as a string-keyed map.
 */
public interface ChooseDiscountListener {
    void onDiscountChosen(Map<String,Object> discount);
}
