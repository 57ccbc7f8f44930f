package com.didi.alvilix.driver.module.event;

import com.didi.alvilix.driver.support.annotation.KeepClassMember;

/**
 * 释放资源事件
 */
@KeepClassMember
public class FreeResourceEvent {
}
