/*
 * Driver dashboard response with the tool list, notice bar and travel-sharing flag; hashing and
 * equality read these from the inherited data payload, not from this object's own fields.
 */
package com.didi.sdk.safetyguard.net.driver.respone;

import com.didi.sdk.safetyguard.net.BaseResponse;
import com.didi.sdk.safetyguard.net.driver.bean.DrvNoticeBean;
import com.didi.sdk.safetyguard.net.driver.bean.DrvToolsBean;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Arrays;
import java.util.List;

@SuppressFBWarnings("UwF")
public class DrvDashboardResponse extends BaseResponse<DrvDashboardResponse> {
    /** 安全工具列表 */
    public List<DrvToolsBean> tools;
    /** Notice信息 */
    public DrvNoticeBean notice;
    /** 行程分享数量显示 */
    public boolean showTravelSharing;

    @Override
    public int hashCode() {
         return Arrays.hashCode(new Object[]{data.tools, data.notice, data.showTravelSharing});
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof DrvDashboardResponse) {
            // Two responses are equal when the hashes of their payloads' tools, notice and
            // showTravelSharing match.
            return hashCode() == o.hashCode();
        }
        return super.equals(o);
    }

}
