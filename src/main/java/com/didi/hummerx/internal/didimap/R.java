package com.didi.hummerx.internal.didimap;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int MyStrokeColor = 0x7f040004;
        public static final int MyStrokeWidth = 0x7f040005;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int my_2dp = 0x7f070698;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int dj_bubble_future_normal_down_left = 0x7f08033a;
        public static final int dj_bubble_future_normal_down_right = 0x7f08033b;
        public static final int dj_bubble_future_normal_up_left = 0x7f08033c;
        public static final int dj_bubble_future_normal_up_right = 0x7f08033d;
        public static final int dj_car_route_bubble_bg = 0x7f08033e;
        public static final int dj_car_route_bubble_close_btn = 0x7f08033f;
        public static final int dj_car_route_default_label = 0x7f080340;
        public static final int dj_map_description_down_left = 0x7f080343;
        public static final int dj_map_description_down_right = 0x7f080344;
        public static final int dj_map_description_up_left = 0x7f080345;
        public static final int dj_map_description_up_right = 0x7f080346;
        public static final int djmap_description_down_left = 0x7f080348;
        public static final int djmap_description_down_right = 0x7f080349;
        public static final int djmap_description_up_left = 0x7f08034a;
        public static final int djmap_description_up_right = 0x7f08034b;
        public static final int djmap_dmk_map_icon_normal_wave = 0x7f08034c;
        public static final int djmap_dmk_map_icon_red_wave = 0x7f08034d;
        public static final int djmap_icon_dj_car = 0x7f08034e;
        public static final int djmap_icon_dj_end_point = 0x7f08034f;
        public static final int djmap_icon_dj_start_point = 0x7f080350;
        public static final int djmap_icon_dj_way_point_1 = 0x7f080351;
        public static final int djmap_icon_dj_way_point_2 = 0x7f080352;
        public static final int djmap_location_arrow = 0x7f080353;
        public static final int djmap_location_arrow_error = 0x7f080354;
        public static final int djmap_location_avator = 0x7f080355;
        public static final int djmap_location_avator_error = 0x7f080356;
    }

    public static final class id {
        private id() {
        }

        public static final int car_route_bubble_close_btn = 0x7f090195;
        public static final int car_route_bubble_content = 0x7f090196;
        public static final int route_appointed_detail = 0x7f090bdf;
        public static final int route_content_layout = 0x7f090be1;
        public static final int route_description_text = 0x7f090be2;
        public static final int route_divider_view = 0x7f090be3;
        public static final int route_text_label = 0x7f090be9;
        public static final int traffic_future_description_text = 0x7f090df4;
        public static final int tv_address_name = 0x7f090e25;
    }

    public static final class layout {
        private layout() {
        }

        public static final int dj_car_route_bubble = 0x7f0c0160;
        public static final int dj_route_collision_marker = 0x7f0c0161;
        public static final int dj_route_traffic_future_normal = 0x7f0c0162;
        public static final int djmap_text_marker = 0x7f0c0164;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] StrokeTextView = {
                0x7f040004, 0x7f040005
        };
        public static final int StrokeTextView_MyStrokeColor = 0;
        public static final int StrokeTextView_MyStrokeWidth = 1;
    }
}
