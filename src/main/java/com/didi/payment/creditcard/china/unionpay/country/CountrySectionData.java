/*
 * Groups country rules under one heading letter for a sectioned list. countryRules starts as an
 * empty list, and toString prints the rules before the letter.
 */
package com.didi.payment.creditcard.china.unionpay.country;

import java.util.ArrayList;
import java.util.List;

public class CountrySectionData {
    public String letter;
    public List<CreditCardCountryListResponse.CountryRule> countryRules = new ArrayList<>();

    @Override
    public String toString() {
        return "CountrySectionData{" +
                "countryRules=" + countryRules +
                ", letter=" + letter +
                '}';
    }
}
