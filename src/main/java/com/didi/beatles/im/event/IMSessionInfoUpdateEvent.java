package com.didi.beatles.im.event;

import com.didi.beatles.im.module.entity.IMSession;
import java.util.List;

/** Sessions whose info was updated. */
public class IMSessionInfoUpdateEvent {

    public final List<IMSession> imSessionList;

    public IMSessionInfoUpdateEvent(List<IMSession> imSessionList) {
        this.imSessionList = imSessionList;
    }
}
