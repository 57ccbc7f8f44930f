package com.didi.hummerx2.permissions.core;

public final class R {
  public static final class string {
    public static final int permission_alert_btn_text_go_to_setting = 2131888458;

    public static final int permission_alert_title = 2131888459;

    public static final int permission_grant_fail = 2131888491;
  }
}
