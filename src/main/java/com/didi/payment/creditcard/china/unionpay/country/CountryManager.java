package com.didi.payment.creditcard.china.unionpay.country;

import android.content.Context;

import com.didi.unifylogin.base.net.pojo.response.CountryListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The countries a card holder's phone may belong to on the card pages, and the one in use.
 * No card country service is named in the app, so the list is the one the sign-in pages know
 * (com.didi.unifylogin.country.CountryManager), and the country in use starts as theirs.
 */
public class CountryManager {

    private static final CountryManager INSTANCE = new CountryManager();

    private final List<CreditCardCountryListResponse.CountryRule> countries = new ArrayList<>();
    private CreditCardCountryListResponse.CountryRule current;

    public static CountryManager getInstance() {
        return INSTANCE;
    }

    /** Loads the countries and starts with the sign-in pages' country in use. */
    public void init(Context context) {
        loadCountryList(context);
        current = getCountryRule(com.didi.unifylogin.country.CountryManager.getIns().getCurrentCountryId());
    }

    /** Loads the countries once; the pages read them after. */
    public void loadCountryList(Context context) {
        if (!countries.isEmpty()) {
            return;
        }
        for (CountryListResponse.CountryRule login : com.didi.unifylogin.country.CountryManager.getIns().getCountries()) {
            CreditCardCountryListResponse.CountryRule rule = new CreditCardCountryListResponse.CountryRule();
            rule.country_id = login.country_id;
            rule.calling_code = login.calling_code;
            rule.name = login.name;
            countries.add(rule);
        }
    }

    /** The loaded country of that id, or null. */
    public CreditCardCountryListResponse.CountryRule getCountryRule(int countryId) {
        for (CreditCardCountryListResponse.CountryRule country : countries) {
            if (country.country_id == countryId) {
                return country;
            }
        }
        return null;
    }

    /** The loaded countries, in the sign-in pages' order. */
    public List<CreditCardCountryListResponse.CountryRule> getCountries() {
        return countries;
    }

    /** Makes the picked country the one in use. */
    public void setCurrentCountry(CreditCardCountryListResponse.CountryRule country) {
        current = country;
    }

    public String getCountryName() {
        return current == null ? null : current.name;
    }

    public String getCallingCode() {
        return current == null ? null : current.calling_code;
    }

    public int getCountryId() {
        return current == null ? 0 : current.country_id;
    }

    public String getArea() {
        return current == null ? null : current.area;
    }
}
