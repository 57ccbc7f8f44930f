/*
 * Plain data holder for one number-binding record: four public fields with no logic beyond a debug
 * string, serializable and marked so its members are kept.
 */
package com.didi.alvilix.driver.base.module.num;

import com.didi.alvilix.driver.support.annotation.KeepClassMember;

import java.io.Serializable;

/**
 * Description:绑定号码信息
 */
@KeepClassMember
public class NumBindData implements Serializable {
    // 绑定id
    public String bindId;
    // 绑定偏信号
    public String bindData;
    // bindData实际手机号，即bindData 为实际手机号的前四位 + **** + 后四位
    public String mob;
    /** 号码是否可用
    * -2：是没有这个号码信息；
     * -1：是号码是属于虚拟运营商的号码；
     *  1：有这个号码信息并且不是属于虚拟运营商的号码；
     * support 为1 的时候，前后端都需要继续做对应的功能*/
    public int support;

    @Override
    public String toString() {
        // Null strings print as null inside the quotes, so a missing field does not show up as
        // empty.
        return "NumBindData{" +
                "bindId='" + bindId + '\'' +
                ", bindData='" + bindData + '\'' +
                ", mob='" + mob + '\'' +
                ", support=" + support +
                '}';
    }
}
