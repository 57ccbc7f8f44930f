package com.didi.drn.hummerx.all;

public final class R {

    public static final class color {
        public static final int black = 0x7f06004f;
        public static final int purple_200 = 0x7f060677;
        public static final int purple_500 = 0x7f060678;
        public static final int purple_700 = 0x7f060679;
        public static final int teal_200 = 0x7f0606d8;
        public static final int teal_700 = 0x7f0606d9;
        public static final int white = 0x7f06072b;
    }

    public static final class drawable {
        public static final int ic_launcher_background = 0x7f08051a;
        public static final int ic_launcher_foreground = 0x7f08051b;
    }

    public static final class id {
        public static final int hummer_drn_layout = 0x7f09055b;
    }

    public static final class layout {
        public static final int activity_hummer_drn = 0x7f0c0042;
    }

    public static final class mipmap {
        public static final int ic_launcher = 0x7f0f0024;
        public static final int ic_launcher_round = 0x7f0f0025;
    }

    public static final class string {
        public static final int app_name = 0x7f1200f0;
    }

    public static final class style {
        public static final int Theme_Drnregisterturbomodule = 0x7f1302bc;
    }

    public static final class xml {
        public static final int backup_rules = 0x7f150000;
        public static final int data_extraction_rules = 0x7f150001;
    }
}
