/*
 * Integer codes for assistant view states, plus a test of which codes count as visible.
 */
package com.didi.map.sdk.assistant.orange;

public class OrangeViewState {
    //正常状态
    public static final int STATE_NORMAL = 0;
    //拖拽激活状态
    public static final int STATE_ACTIVE = 1;
    //场景导致的隐藏
    public static final int STATE_HIDDEN = 200;
    //非官方使用录音权限
    public static final int STATE_NOT_ALLOW = 400;
    //无权限，禁止使用
    public static final int STATE_FOBIDDEN = 300;
    //通话中导致的隐藏
    public static final int STATE_ON_THE_PHONE = 500;
    //默认值
    public static final int STATE_NONE = -1;

    /**
     * Only STATE_HIDDEN (200) and STATE_NOT_ALLOW (400) are invisible; STATE_FOBIDDEN,
     * STATE_ON_THE_PHONE and STATE_NONE all return true.
     */
    public static boolean isVisibleState(int state) {
        return !(STATE_HIDDEN == state || STATE_NOT_ALLOW == state);
    }
}
