package com.didi.ladder;

public final class R {

    public static final class attr {

        public static final int la_crl_nine_patch_src = 0x7f04037e;
    }

    public static final class drawable {

        public static final int la_frame_panel_corner_bg = 0x7f08070a;
        public static final int la_handle_view_bg = 0x7f08070b;
    }

    public static final class id {

        public static final int la_stage_base_panel = 0x7f090702;
        public static final int la_stage_communicate_container = 0x7f090703;
        public static final int la_stage_content_container = 0x7f090704;
        public static final int la_stage_decorate_container = 0x7f090705;
        public static final int la_stage_guide_line = 0x7f090706;
        public static final int la_stage_handle_left = 0x7f090707;
        public static final int la_stage_handle_right = 0x7f090708;
        public static final int la_stage_measure_container = 0x7f090709;
        public static final int la_stage_panel_background_view = 0x7f09070a;
        public static final int la_stage_panel_navi_container = 0x7f09070b;
        public static final int la_stage_panel_place = 0x7f09070c;
        public static final int la_stage_real_content_guide_line = 0x7f09070d;
        public static final int la_stage_suspend_container = 0x7f09070e;
    }

    public static final class layout {

        public static final int la_handle_view_layout = 0x7f0c0230;
        public static final int la_stage_panel_layout = 0x7f0c0231;
    }

    public static final class styleable {

        public static final int[] la_CornerRelativeLayout = {
            0x7f04037e
        };
        public static final int la_CornerRelativeLayout_la_crl_nine_patch_src = 0;
    }
}
