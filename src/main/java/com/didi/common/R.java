package com.didi.common;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;

public final class R {
  public static final class color {
    @ColorRes
    public static final int black = 0x7f06004f;
    @ColorRes
    public static final int darker_gray_font = 0x7f0600ef;
    @ColorRes
    public static final int purple_200 = 0x7f060677;
    @ColorRes
    public static final int purple_500 = 0x7f060678;
    @ColorRes
    public static final int purple_700 = 0x7f060679;
    @ColorRes
    public static final int teal_200 = 0x7f0606d8;
    @ColorRes
    public static final int teal_700 = 0x7f0606d9;
    @ColorRes
    public static final int white = 0x7f06072b;
  }

  public static final class string {
    @StringRes
    public static final int app_name = 0x7f1200f0;
    @StringRes
    public static final int back = 0x7f12013e;
    @StringRes
    public static final int offline_name = 0x7f1207e7;
    @StringRes
    public static final int offline_package = 0x7f1207e8;
    @StringRes
    public static final int offline_size = 0x7f1207e9;
    @StringRes
    public static final int one_hybrid_cancel = 0x7f1207ff;
    @StringRes
    public static final int one_hybrid_continue = 0x7f120800;
    @StringRes
    public static final int one_hybrid_network_risk = 0x7f120801;
  }
}
