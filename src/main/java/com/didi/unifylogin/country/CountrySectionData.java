/*
 * Serializable group of country rules that share one sort-key letter. CountrySortManager builds a
 * list of these, and CountrySectionedAdapter shows each one as a header row followed by its
 * country rows.
 */
package com.didi.unifylogin.country;

import com.didi.unifylogin.base.net.pojo.response.CountryListResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择国家数据实体，用来管理国家列表
 */
public class CountrySectionData implements Serializable {
    /**
     * 每一个字母分类列表
     */
    public List<CountryListResponse.CountryRule> countryRules = new ArrayList<>();
    /**
     * Sort Key
     */
    public String letter;

    @Override
    public String toString() {
        return "CountrySectionData{" +
                "countryRules=" + countryRules +
                ", letter=" + letter +
                '}';
    }
}
