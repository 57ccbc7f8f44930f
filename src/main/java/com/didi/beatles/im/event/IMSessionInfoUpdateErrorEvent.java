package com.didi.beatles.im.event;

import com.didi.beatles.im.module.entity.IMSession;
import java.util.List;

/** Updating sessions failed with that status (111: the session is disabled). */
public class IMSessionInfoUpdateErrorEvent {

    public final int errorStatusCode;
    public final List<IMSession> imSessionList;

    public IMSessionInfoUpdateErrorEvent(int errorStatusCode, List<IMSession> imSessionList) {
        this.errorStatusCode = errorStatusCode;
        this.imSessionList = imSessionList;
    }
}
