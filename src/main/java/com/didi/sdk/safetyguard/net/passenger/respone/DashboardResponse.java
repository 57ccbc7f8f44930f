/*
 * Passenger dashboard response with the tool list, notice bar and alarm animation mode; hashing
 * and equality use only the tools and notice in the inherited data payload.
 */
package com.didi.sdk.safetyguard.net.passenger.respone;

import com.didi.sdk.safetyguard.net.BaseResponse;
import com.didi.sdk.safetyguard.net.passenger.bean.NoticeBean;
import com.didi.sdk.safetyguard.net.passenger.bean.ToolsBean;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Arrays;
import java.util.List;

@SuppressFBWarnings("UwF")
public class DashboardResponse extends BaseResponse<DashboardResponse> {
    /** 安全工具列表 */
    public List<ToolsBean> tools;
    /** Notice信息 */
    public NoticeBean notice;
    /** 安全警报动画 1:静态 2:动态 默认1*/
    public int alarmAnimation;

    @Override
    public int hashCode() {
        // alarmAnimation is left out, so two payloads that differ only there, say 1 versus 2, hash
        // and compare equal.
        return Arrays.hashCode(new Object[]{data.tools, data.notice});
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof DashboardResponse) {
            return hashCode() == o.hashCode();
        }
        return super.equals(o);
    }
}
