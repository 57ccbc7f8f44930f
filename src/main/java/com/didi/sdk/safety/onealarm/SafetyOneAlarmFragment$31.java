package com.didi.sdk.safety.onealarm;

/**
 * Maps IconStatus ordinals to the case numbers used in switch statements, so reordering the enum
 * cannot change which case runs.
 */
class SafetyOneAlarmFragment$31
{
  static final int[] $SwitchMap$com$didi$sdk$safety$onealarm$SafetyOneAlarmFragment$IconStatus = new int[SafetyOneAlarmFragment.IconStatus.values().length];
  
  static
  {
    // Each entry is guarded separately; if a constant is missing at runtime, its slot stays 0 and
    // the switch goes to the default case.
    try
    {
      $SwitchMap$com$didi$sdk$safety$onealarm$SafetyOneAlarmFragment$IconStatus[SafetyOneAlarmFragment.IconStatus.YES.ordinal()] = 1;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      $SwitchMap$com$didi$sdk$safety$onealarm$SafetyOneAlarmFragment$IconStatus[SafetyOneAlarmFragment.IconStatus.NO.ordinal()] = 2;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      $SwitchMap$com$didi$sdk$safety$onealarm$SafetyOneAlarmFragment$IconStatus[SafetyOneAlarmFragment.IconStatus.NONE.ordinal()] = 3;
    }
    catch (NoSuchFieldError e) {}
  }
}
