/*
 * Mutable holder for a report's location and contact settings: address parts (province, city,
 * district, street, detail, full address), phone, channel, a radius and a timeout. Every field is
 * written and read through plain accessors that do no checks, so null strings and any int value
 * pass through unchanged.
 */
package com.privinex.dg.gdlibrary.manager;

/**
 * 主要的一些参数全部集成在此处
 */

public class Parameter {
    /**
     * district, street and detail stay null until their setters run, like the other string fields.
     */
    private String district;
    public String getDistrict() {
        return district;
    }
    public String getStreet() {
        return street;
    }
    public String getDetail() {
        return detail;
    }
    private String street;
    private String detail;

    /**
     * Starts at 50 unless setRadius replaces it; zero or negative values are kept as given.
     */
    private int radius=50;
    /**
     * Seconds to wait for the police platform's answer.
     */
    private int timeout = 60;

    public int getTimeout() {
        return timeout;
    }

    /**
     * Accepts any int, including zero or negative; nothing here clamps it.
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    private String address;
    private String channel;
    private String city;
    private String phone;
    private String province;

    public int getRadius() {
        return radius;
    }

    public String getAddress() {
        return address;
    }
    public String getChannel() {
        return channel;
    }
    public String getCity() {
        return city;
    }
    public String getPhone() {
        return phone;
    }
    public String getProvince() {
        return province;
    }


    public void setRadius(int radius) {
        this.radius = radius;
    }
    public void setAddress(String address) {
        this.address = address;
    }
    public void setChannel(String channel) {
        this.channel = channel;
    }
    public void setCity(String city) {
        this.city = city;
    }
    public void setPhone(String phone) {
        this.phone = phone;
    }
    public void setProvince(String province) {
        this.province = province;
    }
    public void setDistrict(String district){

        this.district=district;

    }
    public void setStreet(String street){
        this.street=street;
    }
    public void setDetail(String detail){
        this.detail=detail;
    }

}
