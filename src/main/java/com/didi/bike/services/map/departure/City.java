/*
 * Serializable city record that Gson fills from JSON through the SerializedName keys. It holds the
 * id, name, tags, coordinates and a row of int service flags. contains lets a search match a city
 * by name substring or by pinyin prefix. equals and hashCode let instances act as set members or
 * map keys.
 */
package com.didi.bike.services.map.departure;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 城市对象
 */
public class City implements Serializable {
    /**
     * Named status values, while the open* fields below are plain ints that nothing here checks
     * against them.
     */
    public static final int STATUS_OPEN = 1;
    public static final int STATUS_CLOSED = 0;

    @SerializedName("cityid")
    public int cityId;

    @SerializedName("name")
    public String name;

    @SerializedName("tags")
    public String tags;

    @SerializedName("lat")
    public float lat;

    @SerializedName("lng")
    public float lng;

    /**
     * Has no SerializedName, so Gson maps it by its field name, and contains reads it for prefix
     * matching.
     */
    public String cityNamePinyin;

    /**
     * Also has no SerializedName, and equals compares it.
     */
    public String group;

    @SerializedName("open_didi")
    public int openTaxi;

    @SerializedName("open_wanliu")
    public int openWanliu;

    @SerializedName("open_shunfengche")
    public int openCarMate;

    @SerializedName("open_bus")
    public int openBus;

    @SerializedName("open_alvilix")
    public int openDriverService;

    @SerializedName("open_shijia")
    public int openShijia;

    @SerializedName("open_zhuanche")
    public int openPremium;

    @SerializedName("open_kuaiche")
    public int openFlash;

    @SerializedName("open_rentcar")
    public int openRentCar;

    @SerializedName("open_firstclass")
    public int openFirstClass;

    @SerializedName("open_unitaxi")
    public int openUniTaxi;

    /**
     * A null or empty query never matches. The name check is a case-sensitive substring match, and
     * the pinyin check is a case-insensitive prefix match. For example, pinyin "Beijing" matches
     * the query "bei" because both upper-case to BEI.
     */
    public boolean contains(String query) {
        boolean result = false;
        if (query != null && TextUtils.isEmpty(query) == false) {
            if (this.name != null && this.name.contains(query)) {
                result = true;
            } else if (this.cityNamePinyin != null
                    && this.cityNamePinyin.toUpperCase().startsWith(query.toUpperCase())) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Compares getClass instead of using instanceof, so an instance of a subclass never equals
        // a plain City.
        if (o == null || (getClass() != o.getClass())) {
            return false;
        }

        City city = (City) o;

        // Compares cityId, name and group, with null-safe string checks, and ignores tags,
        // coordinates and the flags.
        return cityId == city.cityId
                && (name == null ? city.name == null : name.equals(city.name))
                && (group == null ? city.group == null : group.equals(city.group));
    }

    @Override
    public int hashCode() {
        // Hashes cityId and name, a subset of the fields equals uses, so equal cities always hash
        // alike. Cities that differ only in group collide.
        int res = cityId;
        res = 31 * res + (name != null ? name.hashCode() : 0);
        return res;
    }

    @Override
    public String toString() {
        // Lists every field except lat and lng.
        return "City{"
                + "cityId=" + cityId
                + ", name='" + name + '\''
                + ", tags='" + tags + '\''
                + ", cityNamePinyin='" + cityNamePinyin + '\''
                + ", group='" + group + '\''
                + ", openTaxi=" + openTaxi
                + ", openWanliu=" + openWanliu
                + ", openCarMate=" + openCarMate
                + ", openBus=" + openBus
                + ", openDriverService=" + openDriverService
                + ", openShijia=" + openShijia
                + ", openPremium=" + openPremium
                + ", openFlash=" + openFlash
                + ", openRentCar=" + openRentCar
                + ", openFirstClass=" + openFirstClass
                + ", openUniTaxi=" + openUniTaxi
                + '}';
    }
}
