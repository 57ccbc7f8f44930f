/*
 * Fields Gson fills from a push body; PushManager reads businessId, eventType and pushType for
 * tracking.
 */
package com.didi.alvilix.driver.push;

import com.didi.alvilix.driver.support.annotation.KeepClassMember;

/**
 * 推送消息体
 */
@KeepClassMember
public class PushMsgBodyModel {
    int linkType;
    String businessId;
    int eventType;
    int pushType;
    String targetUrl;
}
