package com.didi.drn.business;

public final class R {
    public static final class color {
        public static final int black = 2131099727;
        public static final int orange = 2131101210;
        public static final int white = 2131101483;
    }

    public static final class layout {
        public static final int loading_view_layout = 2131493486;
    }
}
