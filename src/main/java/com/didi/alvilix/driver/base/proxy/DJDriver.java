package com.didi.alvilix.driver.base.proxy;

import com.didi.alvilix.driver.support.annotation.KeepClassMember;

/**
 * 司机信息
 */
@KeepClassMember
public class DJDriver {

    /**
     * 司机id
     */
    public long did;
    /**
     * 区号
     */
    public String countryCode;
    /**
     * 司机手机号
     */
    public String phone;
    /**
     * 司机头像
     */
    public String avatar;
    /**
     * 账户状态
     */
    public int accountState;
    /**
     * 工作状态
     */
    public int workState;
    /**
     * 司机所在城市id
     */
    public int cityId;
    /**
     * 司机所在城市的统计id
     */
    public int didiCityId;
    /**
     * 是否为当前司机
     */
    public boolean current;
    /**
     * 是否有紧急联系人
     */
    public int hasEmergencyContact;
    /**
     * 司机档位
     */
    public int grade;
    /**
     * 司机身份
     */
    public int identity;
    /**
     * 跳转状态
     */
    public int teamBackState;
}
