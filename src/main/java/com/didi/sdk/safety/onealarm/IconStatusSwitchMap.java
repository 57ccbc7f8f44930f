package com.didi.sdk.safety.onealarm;

/**
 * Maps IconStatus ordinals to the case numbers used in switch statements, so reordering the enum
 * cannot change which case runs.
 */
class IconStatusSwitchMap
{
  static final int[] CASE_OF_ICON_STATUS = new int[SafetyOneAlarmFragment.IconStatus.values().length];
  
  static
  {
    // Each entry is guarded separately; if a constant is missing at runtime, its slot stays 0 and
    // the switch goes to the default case.
    try
    {
      CASE_OF_ICON_STATUS[SafetyOneAlarmFragment.IconStatus.YES.ordinal()] = 1;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      CASE_OF_ICON_STATUS[SafetyOneAlarmFragment.IconStatus.NO.ordinal()] = 2;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      CASE_OF_ICON_STATUS[SafetyOneAlarmFragment.IconStatus.NONE.ordinal()] = 3;
    }
    catch (NoSuchFieldError e) {}
  }
}
