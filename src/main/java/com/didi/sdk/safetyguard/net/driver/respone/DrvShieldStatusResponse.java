/*
 * Driver shield status response; its only added field is a list of DrvShieldInfoBean entries with
 * bar text, color, scene and blink settings.
 */
package com.didi.sdk.safetyguard.net.driver.respone;

import com.didi.sdk.safetyguard.net.BaseResponse;
import com.didi.sdk.safetyguard.net.driver.bean.DrvShieldInfoBean;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.List;

@SuppressFBWarnings("UwF")
public class DrvShieldStatusResponse extends BaseResponse<DrvShieldStatusResponse> {
    /** 安全状态 */
    public List<DrvShieldInfoBean> shieldInfo;
}
