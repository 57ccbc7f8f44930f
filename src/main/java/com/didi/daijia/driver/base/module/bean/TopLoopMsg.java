/*
 * Message with a type, title, flag and jump URL; both constructors set type and title, the second
 * also the URL, and neither sets flag, so it starts at 0.
 */
package com.didi.daijia.driver.base.module.bean;

import com.didi.alvilix.driver.support.annotation.KeepClassMember;

@KeepClassMember
public class TopLoopMsg {
    public int msgType;
    public String title;
    public int flag;
    public String jumpUrl;

    public TopLoopMsg(int type, String title) {
        this.msgType = type;
        this.title = title;
    }

    public TopLoopMsg(int msgType, String title, String url) {
        this.msgType = msgType;
        this.title = title;
        this.jumpUrl = url;
    }
}
