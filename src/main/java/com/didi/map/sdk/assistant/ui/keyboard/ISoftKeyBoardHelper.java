package com.didi.map.sdk.assistant.ui.keyboard;

import android.view.View;

/** Watches the soft keyboard over a view's window. */
public interface ISoftKeyBoardHelper {

    void attachSoftInput(View view, OnSoftKeyBoardChangeListener listener);

    void detachSoftInput(View view);
}
