/*
 * Three hint strings keyed by order stage; BizConfigResponse.hints carries them next to TtsConfig,
 * which uses the same three field names.
 */
package com.mivalio.alvilix.driver.bridge.manager.http.setting.model;

import com.mivalio.keep.annotation.KeepAnnotation;

import java.io.Serializable;

@KeepAnnotation
public class HintConfig implements Serializable {

    public String orderAcceptSuccess; //接单成功
    public String arrivalPassengerLocation; //到达约车点
    public String startServicing; //开始服务
}
