/*
 * Push payload carrying two long ids, pid and did, and a string imKey.
 */
package com.didi.alvilix.driver.base.module.im;

import com.didi.alvilix.driver.support.annotation.KeepClassMember;

@KeepClassMember
public class PushIMInfo {

    /**
     * 乘客id
     */
    public long pid;

    /**
     * 司机id
     */
    public long did;

    public String imKey;
}
