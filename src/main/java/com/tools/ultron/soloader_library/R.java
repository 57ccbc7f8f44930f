package com.tools.ultron.soloader_library;

public final class R {

    public R() {
    }

}
