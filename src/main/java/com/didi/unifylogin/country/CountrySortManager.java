/*
 * Builds the sectioned country list from CountryManager's countries. filterCountry keeps named
 * rules, optionally narrowed by a name search that ignores case. getCountrySectionData sorts these
 * rules by sort_key and groups equal keys, in order, into CountrySectionData sections. When no
 * search keyword is given, it puts LoginStore's common-country section first.
 */
package com.didi.unifylogin.country;

import android.text.TextUtils;

import com.didi.sdk.util.TextUtil;
import com.didi.unifylogin.base.api.BaseListenerContainer;
import com.didi.unifylogin.base.net.pojo.response.CountryListResponse;
import com.didi.unifylogin.store.LoginStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 国家列表创建
 */
public class CountrySortManager {

    /**
     * 国家列表过滤
     * @param lang
     * @return
     */
    private static List<CountryListResponse.CountryRule> filterCountry(String keyword, String lang) {
        List<CountryListResponse.CountryRule> countryRules = CountryManager.getIns().getCountries();
        List<CountryListResponse.CountryRule> sortList = new ArrayList<>();
        // A null country list is returned as null, and getCountrySectionData then returns an empty
        // list.
        if (countryRules == null) {
            return countryRules;
        }
        for (CountryListResponse.CountryRule countryRule : countryRules) {
            // Rules without a name are dropped whether or not a keyword is given.
            if (!TextUtils.isEmpty(countryRule.name)) {
                if (TextUtils.isEmpty(keyword)) {
                    //sortList 取出国家名称数据
                    sortList.add(countryRule);
                } else if ((countryRule.name.toUpperCase()).contains(keyword.toUpperCase().trim())) {
                    // Substring match against the upper-cased, trimmed keyword, so " an " becomes
                    // "AN" and matches "France".
                    sortList.add(countryRule);
                }
            }
        }
        return sortList;
    }

    /**
     * 获取国家列表
     * @param searchKeyWord
     * @return
     */
    public static List<CountrySectionData> getCountrySectionData(String searchKeyWord) {
        String lang = null;
        if (BaseListenerContainer.getNetParamListener() != null) {
            lang = BaseListenerContainer.getNetParamListener().getLanguage();
        }

        //国家列表 sortList
        List<CountrySectionData> sortList = new ArrayList<>();
        //过滤后的国家列表
        List<CountryListResponse.CountryRule> countryRules = filterCountry(searchKeyWord, lang);

        // With no matching countries the result stays empty, and the common section is not added
        // either.
        if (countryRules != null && countryRules.size() > 0) {
            //根据 sort_key 排序 -A-B-Z
            Collections.sort(countryRules, new Comparator<CountryListResponse.CountryRule>() {

                @Override
                public int compare(CountryListResponse.CountryRule lhs, CountryListResponse.CountryRule rhs) {
                    // Rules with an empty key sort before all keyed rules. They are dropped later anyway.
                    boolean lhsEmpty = TextUtil.isEmpty(lhs.sort_key);
                    boolean rhsEmpty = TextUtil.isEmpty(rhs.sort_key);
                    if (lhsEmpty || rhsEmpty) {
                        return lhsEmpty == rhsEmpty ? 0 : (lhsEmpty ? -1 : 1);
                    }
                    // Keys are compared with case, so "a" and "A" would end up in separate
                    // sections.
                    return lhs.sort_key.compareTo(rhs.sort_key);
                }
            });

            // Starts with a null letter, so the first keyed rule always opens a new section; this
            // starting object is never added to the list itself.
            CountrySectionData countrySectionData = new CountrySectionData();
            for (CountryListResponse.CountryRule cr : countryRules) {
                //查询 SortKey
                if (!TextUtils.isEmpty(cr.sort_key)) {
                    // Grouping relies on the sort placing equal keys next to each other. For
                    // example, keys B, A, B sort to A, B, B and give section A with 1 rule and
                    // section B with 2.
                    if (!cr.sort_key.equals(countrySectionData.letter)) {
                        countrySectionData = new CountrySectionData();
                        //在 CountrySectionData 存入 Sort key 字母
                        countrySectionData.letter = cr.sort_key;
                        sortList.add(countrySectionData);
                    }
                    //每个分组 countryRules 填进 CountryRule
                    countrySectionData.countryRules.add(cr);
                }
            }
            // 在 search 的时候 不需要添加常用框
            if (searchKeyWord == null || searchKeyWord.isEmpty()) {
                // Only a common section holding at least one rule is put at the front.
                CountrySectionData commonCountryData = LoginStore.getInstance().getCommonCountryData();
                if (commonCountryData != null) {
                    if (commonCountryData.countryRules != null && !commonCountryData.countryRules.isEmpty()) {
                        //在 sortList 第一位添加最常用
                        sortList.add(0, commonCountryData);
                    }
                }
            }
        }

        //返回国家列表 sortList
        return sortList;
    }
}
