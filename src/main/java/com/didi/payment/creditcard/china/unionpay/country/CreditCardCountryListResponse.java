package com.didi.payment.creditcard.china.unionpay.country;

/**
 * The card pages' countries: one country's id, calling code, name and area.
 */
public class CreditCardCountryListResponse extends BaseResponse {

    public static class CountryRule {
        public int country_id;
        public String calling_code;
        public String name;
        public String area;
    }
}
