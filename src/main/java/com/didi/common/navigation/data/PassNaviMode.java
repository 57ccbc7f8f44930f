/*
 * Mutable wrapper around one int mode; DEFAULT_MODE is 0 and NAVI_MODE is 1, but any int is
 * accepted.
 */
package com.didi.common.navigation.data;

public class PassNaviMode {

    public static int DEFAULT_MODE = 0; //默认模式（地图SDK默认导航模式）
    public static int NAVI_MODE = 1; //导航模式

    public int mode;

    public PassNaviMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
