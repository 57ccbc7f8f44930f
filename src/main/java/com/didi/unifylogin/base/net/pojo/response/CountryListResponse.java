package com.didi.unifylogin.base.net.pojo.response;

import java.io.Serializable;
import java.util.List;

/**
 * The sign-in service's list of countries a phone number may belong to.
 */
public class CountryListResponse extends BaseResponse {

    public List<CountryRule> countries;

    /** One country: its id, calling code, name, and the letter the picker files it under. */
    public static class CountryRule implements Serializable {
        public int country_id;
        public String calling_code;
        public String name;
        public String sort_key;

        @Override
        public String toString() {
            return "CountryRule{" + country_id + ", " + calling_code + ", " + name + ", " + sort_key + '}';
        }
    }
}
