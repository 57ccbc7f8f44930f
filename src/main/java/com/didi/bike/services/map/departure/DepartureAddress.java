/*
 * Wraps an Address together with free-form extra text and an optional language string, and
 * forwards city and coordinate reads to the wrapped address. The language stays null until its
 * setter is called.
 */
package com.didi.bike.services.map.departure;

public class DepartureAddress {
    private Address address;
    private String extraInfo;
    private String language;

    public DepartureAddress(Address address, String extraInfo) {
        this.address = address;
        this.extraInfo = extraInfo;
    }

    /**
     * When no address was given, creates an empty Address on first access and keeps it, so this
     * getter never returns null.
     */
    public Address getAddress() {
        if (address == null) {
            address = new Address();
        }
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public int getCityId() {
        return address.cityId;
    }

    /**
     * The coordinate getters read latitudeGaoDe and longitudeGaoDe from the stored address, not
     * latitude and longitude.
     */
    public double getLat() {
        return address.latitudeGaoDe;
    }

    public double getLng() {
        return address.longitudeGaoDe;
    }

    public String getCityName() {
        return address.cityName;
    }
}
