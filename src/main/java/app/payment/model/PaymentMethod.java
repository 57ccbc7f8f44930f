/*
 * Holds one payment method read from JSON, with isEmpty reporting whether it carries no brand
 * name, disable reason, type or promo list.
 */
package app.payment.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class PaymentMethod implements Serializable {

    public String paymentMethodType;
    public String brandName;
    public List<LogoInfo> logos;
    public List<String> promoNames;
    public boolean enabled;
    public String disableReason;

    public static class LogoInfo implements Serializable {
        public String logoName;
        public String logoUrl;
        public String logoPattern;
        public String logoWidth;
        public String logoHeight;
    }

    /**
     * All four checks must hold. Logos and enabled are not checked, so a method with only logos
     * counts as empty, while an empty but non-null promoNames list makes it non-empty.
     */
    public boolean isEmpty() {
        boolean result = TextUtils.isEmpty(brandName);
        result &= TextUtils.isEmpty(disableReason);
        result &= TextUtils.isEmpty(paymentMethodType);
        result &= promoNames == null;
        return result;
    }
}
