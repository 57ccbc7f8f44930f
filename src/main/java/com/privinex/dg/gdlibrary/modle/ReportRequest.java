/*
 * Public-field report request: user identity, location as address text plus lat and lng strings,
 * phone, video path and report type.
 */
package com.privinex.dg.gdlibrary.modle;

public class ReportRequest {
    public String openId;
    public String source;
    public String userName;

    public String city;
    public String cityId;
    public String address;
    public String videoPath;

    public String streetName;
    public String communityName;

    public String phone;
    public String province;
    public String lat;
    public String lng;
    public String reportType;



}
