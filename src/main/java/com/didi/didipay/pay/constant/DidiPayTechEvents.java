/*
 * Holds one tech event name; @Keep stops code shrinking from removing the class.
 */
package com.didi.didipay.pay.constant;

import androidx.annotation.Keep;

@Keep
public class DidiPayTechEvents {

    public static final String TECH_FIN_PAY_SIGN_PARAMS_ERROR = "tech_fin_pay_sign_params_error";
}
