package com.didi.map.sdk.assistant.ui.keyboard;

/** Told when the soft keyboard comes up or goes away, with the height of the window left visible. */
public interface OnSoftKeyBoardChangeListener {

    void keyBoardShow(int rootViewVisibleHeight);

    void keyBoardHide(int rootViewVisibleHeight);
}
