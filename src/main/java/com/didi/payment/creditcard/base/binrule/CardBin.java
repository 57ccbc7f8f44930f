package com.didi.payment.creditcard.base.binrule;

import com.didi.payment.creditcard.R;

/**
 * One BIN range: the numbers whose first digits (as many as low and high have) lie from low to
 * high take this card type and organisation. Also the icon and name of each organisation.
 */
public class CardBin {

    public final String low;
    public final String high;
    public final int cardType;
    public final int cardOrg;

    public CardBin(String low, String high, int cardType, int cardOrg) {
        this.low = low;
        this.high = high;
        this.cardType = cardType;
        this.cardOrg = cardOrg;
    }

    /** Whether the number (digits only) starts within this range. */
    public boolean matches(String digits) {
        if (digits == null || digits.length() < low.length()) {
            return false;
        }
        String head = digits.substring(0, low.length());
        return head.compareTo(low) >= 0 && head.compareTo(high) <= 0;
    }

    public int length() {
        return low.length();
    }

    /** The icon of an organisation's card. */
    public static class OrgCardBg {
        public static final int UNKNOWN = R.drawable.one_payment_creditcard_bank_default;
        public static final int VISA = R.drawable.one_payment_creditcard_bank_visa;
        public static final int MASTERCARD = R.drawable.one_payment_creditcard_bank_mastercard;
        public static final int AMEX = R.drawable.one_payment_creditcard_bank_amex;
        public static final int UNION_PAY = R.drawable.one_payment_creditcard_bank_unipay;
        public static final int DISCOVER = R.drawable.one_payment_creditcard_bank_discover;
        public static final int JCB = R.drawable.one_payment_creditcard_bank_jcb;
    }

    /** The name of an organisation. */
    public static class OrgCardName {
        public static final int UNKNOWN = R.string.one_payment_creditcard_org_unknown;
        public static final int VISA = R.string.one_payment_creditcard_org_visa;
        public static final int MASTERCARD = R.string.one_payment_creditcard_org_mastercard;
        public static final int AMEX = R.string.one_payment_creditcard_org_amex;
        public static final int UNION_PAY = R.string.one_payment_creditcard_org_union_pay;
        public static final int DISCOVER = R.string.one_payment_creditcard_org_discover;
        public static final int JCB = R.string.one_payment_creditcard_org_jcb;
    }
}
