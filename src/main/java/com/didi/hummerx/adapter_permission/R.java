package com.didi.hummerx.adapter_permission;

/**
 * 仅占位使用
 */
public final class R {

    private R() {
    }
}
