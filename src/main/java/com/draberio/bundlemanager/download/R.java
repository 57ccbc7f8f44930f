package com.draberio.bundlemanager.download;

public final class R {

    public static final class color {
        public static final int black = 2131099727;
        public static final int purple_200 = 2131101303;
        public static final int purple_500 = 2131101304;
        public static final int purple_700 = 2131101305;
        public static final int teal_200 = 2131101400;
        public static final int teal_700 = 2131101401;
        public static final int white = 2131101483;
    }

    public static final class drawable {
        public static final int ic_launcher_background = 2131232026;
        public static final int ic_launcher_foreground = 2131232027;
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131689508;
        public static final int ic_launcher_round = 2131689509;
    }

    public static final class string {
        public static final int app_name = 2131886320;
    }

    public static final class xml {
        public static final int network_security_config = 2132082698;
    }
}
