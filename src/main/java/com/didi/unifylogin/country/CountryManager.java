package com.didi.unifylogin.country;

import com.didi.unifylogin.api.LoginCountryEnum;
import com.didi.unifylogin.base.net.pojo.response.CountryListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The countries the login pages offer (those of LoginCountryEnum) and the one in use: the one
 * picked last, else the first known.
 */
public class CountryManager {

    private static final CountryManager INSTANCE = new CountryManager();

    private final List<CountryListResponse.CountryRule> countries = new ArrayList<>();
    private CountryListResponse.CountryRule currentCountry;

    private CountryManager() {
        for (LoginCountryEnum country : LoginCountryEnum.values()) {
            CountryListResponse.CountryRule rule = new CountryListResponse.CountryRule();
            rule.country_id = country.getCountryId();
            rule.calling_code = country.getCallingCode();
            countries.add(rule);
        }
    }

    public static CountryManager getIns() {
        return INSTANCE;
    }

    public List<CountryListResponse.CountryRule> getCountries() {
        return countries;
    }

    /** The known country of that id, or null. */
    public CountryListResponse.CountryRule getCountryById(int countryId) {
        for (CountryListResponse.CountryRule country : countries) {
            if (country.country_id == countryId) {
                return country;
            }
        }
        return null;
    }

    public void setCurrentCountry(CountryListResponse.CountryRule country) {
        currentCountry = country;
    }

    public CountryListResponse.CountryRule getDefCountry() {
        return currentCountry != null ? currentCountry : countries.get(0);
    }

    public int getCurrentCountryId() {
        return getDefCountry().country_id;
    }
}
