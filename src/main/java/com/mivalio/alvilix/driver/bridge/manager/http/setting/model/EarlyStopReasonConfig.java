/*
 * Groups the reason page texts (title, TTS prompt, memo) with the EarlyStopReason list, and a
 * titled list of passenger wish strings.
 */
package com.mivalio.alvilix.driver.bridge.manager.http.setting.model;

import com.mivalio.keep.annotation.KeepAnnotation;

import java.io.Serializable;
import java.util.List;

@KeepAnnotation
public class EarlyStopReasonConfig implements Serializable {
    public String reasonTitle;//原因页面标题
    public String tts;//原因的tts提示
    public String memo;//说明文案
    public List<EarlyStopReason> reasonList;
    public String wishTitle;//乘客关怀
    public List<String> passengerWishes;
}
