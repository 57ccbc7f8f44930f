package com.didi.payment.auth.open.feature.param;

import java.io.Serializable;

/**
 * 中国入驻所需参数
 */
public class VerifyParam implements Serializable {
    // 业务线
    public int productLine;
    // 所需金额
    public int estimatePrice;
    // 项目名称
    public ProjectName projectName = ProjectName.DIDI;
    // 表示是否支付现金(线下支付)
    public boolean isSupportCash = false;
}
