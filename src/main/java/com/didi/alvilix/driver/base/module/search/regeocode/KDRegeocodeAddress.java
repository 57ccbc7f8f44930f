/*
 * Holds a reverse-geocoding answer in the app's own form. The converting constructor reads every
 * field from an AMap RegeocodeAddress. It runs the nearby POIs through KDSearchUtils with no city
 * filter and a KDPoiItemKeyTypeSorter, and records whether that sorting moved a different POI into
 * first place. Road, crossroad, business-area and street-number objects stay as the library's own
 * types. The setters let other code build or patch an instance by hand.
 */
package com.didi.alvilix.driver.base.module.search.regeocode;

import android.text.TextUtils;

import com.amap.api.services.geocoder.BusinessArea;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeRoad;
import com.amap.api.services.geocoder.StreetNumber;
import com.amap.api.services.road.Crossroad;
import com.didi.alvilix.driver.base.module.search.poisearch.KDPoiItem;
import com.didi.alvilix.driver.base.module.search.util.KDConvertPoiItems;
import com.didi.alvilix.driver.base.module.search.util.KDPoiItemKeyTypeSorter;
import com.didi.alvilix.driver.base.module.search.util.KDSearchUtils;

import java.util.List;

public class KDRegeocodeAddress {
    private String adCode;
    private String building;
    private List<BusinessArea> businessAreas;
    private String city;
    private String cityCode;
    private List<Crossroad> crossroads;
    private String district;
    private String formatAddress;
    /**
     * True when the sorter placed a different POI first, so callers can tell that getPois().get(0)
     * is not the library's original first hit.
     */
    private boolean firstPoiChanged;
    private String neighborhood;
    private List<KDPoiItem> pois;
    private String province;
    private List<RegeocodeRoad> roads;
    private StreetNumber streetNumber;
    private String township;

    /**
     * Leaves all references null and firstPoiChanged false until the setters are called.
     */
    public KDRegeocodeAddress() {
    }

    public String getAdCode() {
        return this.adCode;
    }

    public String getBuilding() {
        return this.building;
    }

    public List<BusinessArea> getBusinessAreas() {
        return this.businessAreas;
    }

    /**
     * An empty string also counts as missing, so a city of "" with province "P" yields "P"; when
     * both are empty, the province value, null or empty, is returned.
     */
    public String getCity() {
        // Falls back to the province when no city is set
        if (TextUtils.isEmpty(this.city)) {
            return this.province;
        }
        return this.city;
    }

    public String getCityCode() {
        return this.cityCode;
    }

    public List<Crossroad> getCrossroads() {
        return this.crossroads;
    }

    public String getDistrict() {
        return this.district;
    }

    public String getFormatAddress() {
        return this.formatAddress;
    }

    public String getNeighborhood() {
        return this.neighborhood;
    }

    public List<KDPoiItem> getPois() {
        return this.pois;
    }

    public String getProvince() {
        return this.province;
    }

    public List<RegeocodeRoad> getRoads() {
        return this.roads;
    }

    public StreetNumber getStreetNumber() {
        return this.streetNumber;
    }

    public String getTownship() {
        return this.township;
    }

    /**
     * Read from the conversion result at construction, or from setFirstPoiChanged; it is false
     * when no conversion result was given.
     */
    public boolean isFirstPoiChanged() {
        return this.firstPoiChanged;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public void setBusinessAreas(List<BusinessArea> businessAreas) {
        this.businessAreas = businessAreas;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCrossroads(List<Crossroad> crossroads) {
        this.crossroads = crossroads;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setFirstPoiChanged(boolean firstPoiChanged) {
        this.firstPoiChanged = firstPoiChanged;
    }

    public void setFormatAddress(String formatAddress) {
        this.formatAddress = formatAddress;
    }

    public void setNeighborhood(String neighborhood) {
        this.neighborhood = neighborhood;
    }

    public void setPois(List<KDPoiItem> pois) {
        this.pois = pois;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setRoads(List<RegeocodeRoad> roads) {
        this.roads = roads;
    }

    public void setStreetNumber(StreetNumber streetNumber) {
        this.streetNumber = streetNumber;
    }

    public void setTownship(String township) {
        this.township = township;
    }

    /**
     * Requires a non-null regeocodeAddress. The POIs pass through convertePoiItems with a null
     * filter and a fresh key-type sorter, and the resulting KDConvertPoiItems goes to the field
     * constructor, which unpacks both its list and its flag.
     */
    public KDRegeocodeAddress(RegeocodeAddress regeocodeAddress) {
        this(regeocodeAddress.getAdCode(), regeocodeAddress.getBuilding(), regeocodeAddress.getBusinessAreas(), regeocodeAddress.getCity(), regeocodeAddress.getCityCode(), regeocodeAddress.getCrossroads(), regeocodeAddress.getDistrict(), regeocodeAddress.getFormatAddress(), regeocodeAddress.getNeighborhood(), KDSearchUtils.convertePoiItems(regeocodeAddress.getPois(), null, KDPoiItemKeyTypeSorter.New()), regeocodeAddress.getProvince(), regeocodeAddress.getRoads(), regeocodeAddress.getStreetNumber(), regeocodeAddress.getTownship());
    }

    /**
     * Takes the conversion result rather than a plain list so the POI list and its first-changed
     * flag stay paired.
     */
    public KDRegeocodeAddress(String adCode, String building, List<BusinessArea> businessAreas, String city, String cityCode, List<Crossroad> crossroads, String district, String formatAddress, String neighborhood, KDConvertPoiItems convertPoiItems, String province, List<RegeocodeRoad> roads, StreetNumber streetNumber, String township) {
        this.adCode = adCode;
        this.building = building;
        this.businessAreas = businessAreas;
        this.city = city;
        this.cityCode = cityCode;
        this.crossroads = crossroads;
        this.district = district;
        this.formatAddress = formatAddress;
        this.neighborhood = neighborhood;
        // A null conversion result gives a null POI list, not an empty one.
        this.pois = convertPoiItems == null ? null : convertPoiItems.getPoiItems();
        this.province = province;
        this.roads = roads;
        this.streetNumber = streetNumber;
        this.township = township;
        // The short-circuit check keeps a null conversion result from being dereferenced and
        // leaves the flag false in that case.
        this.firstPoiChanged = convertPoiItems != null && convertPoiItems.isFirstPoiChanged();
    }
}
