package com.didi.daijia.driver.component.gohome.net;

import com.didi.alvilix.driver.support.annotation.KeepClassMember;

/**
 * Field names must match the keys in the response JSON; result 0 means the stop took effect.
 */
@KeepClassMember
public class StopTogetherResponse {
    public int result;
}
