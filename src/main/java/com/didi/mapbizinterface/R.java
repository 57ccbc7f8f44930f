package com.didi.mapbizinterface;

public final class R {
    public static final class id {
        public static final int auto = 2131296452;
        public static final int button = 2131296612;
        public static final int center = 2131296739;
        public static final int match_parent = 2131298459;
        public static final int none = 2131298768;
        public static final int normal = 2131298769;
        public static final int radio = 2131299103;
        public static final int slide = 2131299498;
        public static final int standard = 2131299542;
        public static final int text = 2131299667;
        public static final int text2 = 2131299668;
        public static final int wrap_content = 2131300452;
    }

    public static final class string {
        public static final int app_name = 2131886320;
    }
}
