package com.didi.sdk.logging.api;

public final class R {
  private R() {}

  public static final class attr {
    public static final int font = 0x7f0402ae;
    public static final int fontProviderAuthority = 0x7f0402b0;
    public static final int fontProviderCerts = 0x7f0402b1;
    public static final int fontProviderFetchStrategy = 0x7f0402b2;
    public static final int fontProviderFetchTimeout = 0x7f0402b3;
    public static final int fontProviderPackage = 0x7f0402b4;
    public static final int fontProviderQuery = 0x7f0402b5;
    public static final int fontStyle = 0x7f0402b7;
    public static final int fontWeight = 0x7f0402b9;

    private attr() {}
  }

  public static final class bool {
    public static final int abc_action_bar_embed_tabs = 0x7f050000;

    private bool() {}
  }

  public static final class color {
    public static final int notification_action_color_filter = 0x7f0605e5;
    public static final int notification_icon_bg_color = 0x7f0605e6;
    public static final int ripple_material_light = 0x7f0606aa;
    public static final int secondary_text_default_material_light = 0x7f0606c6;

    private color() {}
  }

  public static final class dimen {
    public static final int compat_button_inset_horizontal_material = 0x7f0700e2;
    public static final int compat_button_inset_vertical_material = 0x7f0700e3;
    public static final int compat_button_padding_horizontal_material = 0x7f0700e4;
    public static final int compat_button_padding_vertical_material = 0x7f0700e5;
    public static final int compat_control_corner_material = 0x7f0700e6;
    public static final int notification_action_icon_size = 0x7f0706b3;
    public static final int notification_action_text_size = 0x7f0706b4;
    public static final int notification_big_circle_margin = 0x7f0706b5;
    public static final int notification_content_margin_start = 0x7f0706b6;
    public static final int notification_large_icon_height = 0x7f0706b7;
    public static final int notification_large_icon_width = 0x7f0706b8;
    public static final int notification_main_column_padding_top = 0x7f0706b9;
    public static final int notification_media_narrow_margin = 0x7f0706ba;
    public static final int notification_right_icon_size = 0x7f0706bb;
    public static final int notification_right_side_padding_top = 0x7f0706bc;
    public static final int notification_small_icon_background_padding = 0x7f0706bd;
    public static final int notification_small_icon_size_as_large = 0x7f0706be;
    public static final int notification_subtext_size = 0x7f0706bf;
    public static final int notification_top_pad = 0x7f0706c0;
    public static final int notification_top_pad_large_text = 0x7f0706c1;

    private dimen() {}
  }

  public static final class drawable {
    public static final int notification_action_background = 0x7f0809f5;
    public static final int notification_bg = 0x7f0809f6;
    public static final int notification_bg_low = 0x7f0809f7;
    public static final int notification_bg_low_normal = 0x7f0809f8;
    public static final int notification_bg_low_pressed = 0x7f0809f9;
    public static final int notification_bg_normal = 0x7f0809fa;
    public static final int notification_bg_normal_pressed = 0x7f0809fb;
    public static final int notification_icon_background = 0x7f0809fc;
    public static final int notification_template_icon_bg = 0x7f0809fe;
    public static final int notification_template_icon_low_bg = 0x7f0809ff;
    public static final int notification_tile_bg = 0x7f080a00;
    public static final int notify_panel_notification_icon_bg = 0x7f080a01;

    private drawable() {}
  }

  public static final class id {
    public static final int action_container = 0x7f09006a;
    public static final int action_divider = 0x7f09006c;
    public static final int action_image = 0x7f09006d;
    public static final int action_text = 0x7f090073;
    public static final int actions = 0x7f090074;
    public static final int async = 0x7f0900bd;
    public static final int blocking = 0x7f0900f8;
    public static final int chronometer = 0x7f090204;
    public static final int forever = 0x7f0904f1;
    public static final int icon = 0x7f09055d;
    public static final int icon_group = 0x7f090560;
    public static final int info = 0x7f090648;
    public static final int italic = 0x7f090660;
    public static final int line1 = 0x7f090758;
    public static final int line3 = 0x7f090759;
    public static final int normal = 0x7f0909d1;
    public static final int notification_background = 0x7f0909d7;
    public static final int notification_main_column = 0x7f0909d9;
    public static final int notification_main_column_container = 0x7f0909da;
    public static final int right_icon = 0x7f090b8f;
    public static final int right_side = 0x7f090b92;
    public static final int text = 0x7f090d53;
    public static final int text2 = 0x7f090d54;
    public static final int time = 0x7f090d98;
    public static final int title = 0x7f090db8;

    private id() {}
  }

  public static final class integer {
    public static final int status_bar_notification_info_maxnum = 0x7f0a004c;

    private integer() {}
  }

  public static final class layout {
    public static final int notification_action = 0x7f0c032a;
    public static final int notification_action_tombstone = 0x7f0c032b;
    public static final int notification_template_custom_big = 0x7f0c0332;
    public static final int notification_template_icon_group = 0x7f0c0333;
    public static final int notification_template_part_chronometer = 0x7f0c0337;
    public static final int notification_template_part_time = 0x7f0c0338;

    private layout() {}
  }

  public static final class string {
    public static final int status_bar_notification_info_overflow = 0x7f120b7d;

    private string() {}
  }

  public static final class style {
    public static final int TextAppearance_Compat_Notification = 0x7f130248;
    public static final int TextAppearance_Compat_Notification_Info = 0x7f130249;
    public static final int TextAppearance_Compat_Notification_Line2 = 0x7f13024b;
    public static final int TextAppearance_Compat_Notification_Time = 0x7f13024e;
    public static final int TextAppearance_Compat_Notification_Title = 0x7f130250;
    public static final int Widget_Compat_NotificationActionContainer = 0x7f1303e7;
    public static final int Widget_Compat_NotificationActionText = 0x7f1303e8;

    private style() {}
  }

  public static final class styleable {
    public static final int FontFamilyFont_android_font = 0;
    public static final int FontFamilyFont_android_fontStyle = 2;
    public static final int FontFamilyFont_android_fontVariationSettings = 4;
    public static final int FontFamilyFont_android_fontWeight = 1;
    public static final int FontFamilyFont_android_ttcIndex = 3;
    public static final int FontFamilyFont_font = 5;
    public static final int FontFamilyFont_fontStyle = 6;
    public static final int FontFamilyFont_fontVariationSettings = 7;
    public static final int FontFamilyFont_fontWeight = 8;
    public static final int FontFamilyFont_ttcIndex = 9;
    public static final int FontFamily_fontProviderAuthority = 0;
    public static final int FontFamily_fontProviderCerts = 1;
    public static final int FontFamily_fontProviderFetchStrategy = 2;
    public static final int FontFamily_fontProviderFetchTimeout = 3;
    public static final int FontFamily_fontProviderPackage = 4;
    public static final int FontFamily_fontProviderQuery = 5;
    public static final int FontFamily_fontProviderSystemFontFamily = 6;
    public static final int[] FontFamily = { 0x7f0402b0, 0x7f0402b1, 0x7f0402b2, 0x7f0402b3, 0x7f0402b4, 0x7f0402b5, 0x7f0402b6 };
    public static final int[] FontFamilyFont = { 0x01010532, 0x01010533, 0x0101053f, 0x0101056f, 0x01010570, 0x7f0402ae, 0x7f0402b7,
        0x7f0402b8, 0x7f0402b9, 0x7f040798 };

    private styleable() {}
  }
}
