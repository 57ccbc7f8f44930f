/*
 * Plain data holder for a channel request. It has public fields for a room id, a user id, a token
 * and a command code; command is a boxed Integer, so it can stay null.
 */
package com.didi.alvilix.driver.logic.video.model;

import com.didi.alvilix.driver.support.annotation.KeepClassMember;

@KeepClassMember
public class TeleporterChannelParams {

    public String roomId;
    public String uid;
    public String token;

    public Integer command;

}
