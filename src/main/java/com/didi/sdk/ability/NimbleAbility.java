/*
 * Contract for an ability that runs an action on an untyped argument map.
 */
package com.didi.sdk.ability;

import java.util.Map;

/**
 * 轻量化能力接口
 */
public interface NimbleAbility {
    String NAME = "BaseAbilityEnd";
    void doAction(Map args,AbilityCallback callback);
}
