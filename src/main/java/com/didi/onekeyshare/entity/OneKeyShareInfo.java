package com.didi.onekeyshare.entity;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * What is shared and where: a web page (url, title, content and its picture as a url, a file or a
 * bitmap), a text, a picture, a mini program (type "miniApp", its ids in extra) or a text message
 * to a phone.
 */
public class OneKeyShareInfo {

    public SharePlatform platform;
    public String type;
    public String title;
    public String content;
    public String url;
    public String imageUrl;
    public String imagePath;
    public Bitmap imageData;
    public HashMap<String, Object> extra;
    public String phone;
    public String smsMessage;
}
