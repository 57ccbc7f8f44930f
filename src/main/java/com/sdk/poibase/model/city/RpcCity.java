package com.sdk.poibase.model.city;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.R;
import com.sdk.poibase.ListItemBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

/**
 * One city of the city list: its id, name, pinyin, centre, country, the products served in it,
 * and whether it is a gathered (cross-city) entry. group is set on the client from the group the
 * city was listed in.
 */
public class RpcCity implements Serializable, ListItemBase {

    @SerializedName("cityid")
    public int cityId;

    @SerializedName("name")
    public String name;

    @SerializedName("pinyin")
    public String pinyin;

    @SerializedName("lat")
    public float lat;

    @SerializedName("lng")
    public float lng;

    @SerializedName("coordinate_type")
    public String coordinate_type;

    @SerializedName("country_id")
    public int countryId;

    @SerializedName("country_name")
    public String country_name;

    @SerializedName("extra_city_name")
    public String extra_city_name;

    @SerializedName("extra_country_name")
    public String extra_country_name;

    @SerializedName("is_foreign")
    public int isForeign;

    @SerializedName("is_gather")
    public int isGather;

    @SerializedName("open_products")
    public ArrayList<Integer> openProducts;

    /** Name of the group the city is listed in; set by RpcCities.flattenCities. */
    public String group;

    /** Lower-cased name and pinyin, made by init() for keyword search. */
    private transient String searchKey;

    public void init() {
        StringBuilder key = new StringBuilder();
        if (name != null) {
            key.append(name.toLowerCase(Locale.ROOT));
        }
        if (pinyin != null) {
            key.append('|').append(pinyin.toLowerCase(Locale.ROOT));
        }
        searchKey = key.toString();
    }

    /** True when the name or the pinyin contains the keyword, case ignored. */
    public boolean matchKeyword(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return false;
        }
        if (searchKey == null) {
            init();
        }
        return searchKey.contains(keyword.trim().toLowerCase(Locale.ROOT));
    }

    public boolean isGather() {
        return isGather == 1;
    }

    public boolean isForeignCity() {
        return isForeign == 1;
    }

    public boolean hasExtraCityInfo() {
        return !TextUtils.isEmpty(extra_city_name) || !TextUtils.isEmpty(extra_country_name);
    }

    /** Served for the product, or served for every product when the list is missing. */
    boolean servesProduct(int productId) {
        return openProducts == null || openProducts.isEmpty() || openProducts.contains(productId);
    }

    @Override
    public String toString() {
        return "RpcCity{cityId=" + cityId + ", name='" + name + "', group='" + group + "'}";
    }

    /** The city list has one kind of row. */
    @Override
    public int getItemType() {
        return 0;
    }

    /** The city list's row (CityAdapter): group title, name and extra country line. */
    @Override
    public int getLayoutId() {
        return R.layout.poi_one_address_city_list_item;
    }
}
