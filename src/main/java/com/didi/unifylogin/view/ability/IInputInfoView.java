package com.didi.unifylogin.view.ability;

import com.didi.unifylogin.base.view.ability.ILoginBaseFillerFragment;
import com.google.gson.JsonObject;

/**
 * The page where a new user fills in the name, the email and a promo code.
 */
public interface IInputInfoView extends ILoginBaseFillerFragment {

    String getFirstName();

    String getLastName();

    String getEmail();

    String getPromoCode();

    /** Shows the promotion the service offers for the code (its texts as the service sent them). */
    void showPromoDialog(JsonObject promoConfig);
}
