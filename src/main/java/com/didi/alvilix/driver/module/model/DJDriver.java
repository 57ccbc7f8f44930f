/*
 * Mutable record for one driver: a numeric id, a phone with its country code, an avatar, a token,
 * a city id, several integer state codes and a current flag, all held in public fields.
 */
package com.didi.alvilix.driver.module.model;

import com.didi.alvilix.driver.support.annotation.KeepClassMember;

/**
 * 代驾司机信息
 **/
@KeepClassMember
public class DJDriver {

    public long did;

    public String countryCode;
    public String phone;
    public String avatar;
    public String token;
    public int cityId;
    public int workState;
    public int grade;
    public int teamBackState;

    public boolean current;
    public int hasEmergencyContact; //是否设置了紧急联系人
    public int accountState;
}
