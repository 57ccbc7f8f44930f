package com.didi.alvilix.driver.base.module.num;

import com.didi.alvilix.driver.support.annotation.KeepClassMember;

import java.io.Serializable;

/**
 * Description:小号绑定返回的数据
 */
@KeepClassMember
public class NumBindDataResponse implements Serializable {
    // 订单号
    public long oid;

    /** 起点绑定信息 **/
    public NumBindData startBindData;
    /** 终点绑定信息 **/
    public NumBindData endBindData;
    /** 途径点绑定信息 **/
    public NumBindData passBindData;
    /** 下单途径点绑定信息 **/
    public NumBindData placeOrderPassBindData;
}
