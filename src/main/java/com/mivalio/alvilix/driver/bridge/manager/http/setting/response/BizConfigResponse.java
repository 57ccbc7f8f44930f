/*
 * Business config bundle in which the three early-stop values and the punish-control value are
 * plain Strings, while the TTS and hint texts come as structured TtsConfig and HintConfig objects.
 */
package com.mivalio.alvilix.driver.bridge.manager.http.setting.response;

import com.mivalio.keep.annotation.KeepAnnotation;
import com.mivalio.alvilix.driver.bridge.manager.http.setting.model.HintConfig;
import com.mivalio.alvilix.driver.bridge.manager.http.setting.model.TtsConfig;

import java.io.Serializable;

@KeepAnnotation
public class BizConfigResponse implements Serializable {
    public String earlyStopReason;
    public String earlyStopMiddleRiskFeedback;
    public String earlyStopHighRiskFeedback;
    public TtsConfig tts;
    public HintConfig hints;
    public String punishControl;
}
