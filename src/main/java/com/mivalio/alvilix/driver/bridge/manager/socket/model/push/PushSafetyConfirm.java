/*
 * Plain Serializable data for a safety-confirmation alert push: an alert id, display and
 * text-to-speech text, a show time, a did and the time the push was acknowledged.
 */
package com.mivalio.alvilix.driver.bridge.manager.socket.model.push;

import java.io.Serializable;

import com.mivalio.keep.annotation.KeepAnnotation;

@KeepAnnotation
public class PushSafetyConfirm implements Serializable {
    /** alert 唯一id */
    public String alertId;
    /** 标题 */
    public String title;
    /** 副标题 */
    public String subTitle;
    /** 文字转语音的文案 */
    public String tts;
    /** 持续展现的时长(刷新页面的时间) */
    public int showTime;
    /** 需要上报的did */
    public long did;
    /** client收到推送消息的ack时间 */
    public long ackTime;
}
