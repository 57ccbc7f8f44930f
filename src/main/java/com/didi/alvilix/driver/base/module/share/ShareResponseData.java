/*
 * Share content returned by the server: URLs, title, subtitle, picture and SMS text.
 */
package com.didi.alvilix.driver.base.module.share;

import com.didi.alvilix.driver.support.annotation.KeepClassMember;

@KeepClassMember
public class ShareResponseData {
    public String share_url;
    public String share_title;
    public String share_subtitle;
    public String share_picture;
    public String share_url_origin;
    public String share_sms_content;//短信内容

}
