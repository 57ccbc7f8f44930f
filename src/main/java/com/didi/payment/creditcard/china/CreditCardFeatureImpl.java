/*
 * Implements the add-card feature by handing the caller's context, request code and parameters to
 * CreditCardActivityRouter.startBindCard.
 */
package com.didi.payment.creditcard.china;

import com.didi.payment.creditcard.china.view.activity.CreditCardActivityRouter;
import com.didi.payment.creditcard.open.feature.DidiAddCardData;
import com.didi.payment.creditcard.open.feature.ICreditCardFeature;

public class CreditCardFeatureImpl implements ICreditCardFeature {

    @Override
    public void addCard(Object context, DidiAddCardData.Param param, int requestCode) {
        CreditCardActivityRouter.startBindCard(context, requestCode, param);
    }
}
