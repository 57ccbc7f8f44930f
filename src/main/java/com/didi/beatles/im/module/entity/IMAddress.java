package com.didi.beatles.im.module.entity;

/** A place the user picked to send into a chat: its shown name, address, city and coordinates. */
public class IMAddress {

    public String displayname;
    public String address;
    public int cityId;
    public String cityName;
    public double lat;
    public double lng;
    public String isoCode;
}
