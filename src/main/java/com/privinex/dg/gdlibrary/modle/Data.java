/*
 * Payload record with many private fields covering location, report content, media paths and URLs,
 * status, user and handler details, device and times. Only count, name and title have getters;
 * province and every other field have no method here that reads or writes them.
 */
package com.privinex.dg.gdlibrary.modle;

public class Data {
    /**
     * count is an int and defaults to 0; every other field is a String and defaults to null.
     */
    private int count;
    private String province;

    public int getCount() {
        return count;
    }

    private String title;

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    private String name;
    private String city;
    private String district;
    private String street;
    /**
     * Latitude, longitude and radius are kept as text rather than numbers, so any arithmetic needs
     * parsing first.
     */
    private String latitude;
    private String longitude;
    private String radius;
    private String cityId;
    private String address;
    private String phone;
    private String content;
    private String reason;
    private String detail;
    private String type;
    private String channel;
    private String extra;
    private String picPath;
    private String videoPath;
    private String voicePath;
    private String picUrl;
    private String videoUrl;
    private String voiceUrl;
    private String status;
    private String statusDesc;
    private String createTime;
    private String updateTime;
    private String reportId;
    private String userId;
    private String userName;

    private String avatar;
    private String gender;
    private String age;
    private String idCard;
    private String email;
    private String areaCode;
    private String areaName;
    private String streetCode;
    private String streetName;
    private String communityName;
    private String handler;
    private String handlerPhone;
    private String handleTime;
    private String handleResult;
    private String feedback;
    private String score;
    private String deviceId;
    private String deviceModel;
    private String cityName;
    private String districtName;
    private String provinceName;
    private String locationDesc;
    private String submitTime;
    private String replyContent;
    private String openId;
    private String source;
    private String remark;



}
