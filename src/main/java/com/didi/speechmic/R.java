package com.didi.speechmic;

public final class R {

    public static final class string {
        public static final int app_name = 0x7f1200f0;
    }
}
