/*
 * Bus event carrying a captured photo's bytes and name; the constructor takes the name first.
 */
package com.didi.security.diface.appeal.event;

/**
 * 拍照完成事件
 */
public class TakePhotoDoneEvent {
    public final byte[] photoData;
    public final String photoName;

    public TakePhotoDoneEvent(String photoName, byte[] photoData) {
        this.photoName = photoName;
        this.photoData = photoData;
    }
}
