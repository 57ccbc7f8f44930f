/*
 * Two methods: a boolean query and a key-down handler that returns a boolean.
 */
package com.didi.nav.sdk.driver.widget;

import android.view.KeyEvent;

public interface IVoiceView {
    boolean isOnKeyDownAction();

    boolean onKeyDown(int keyCode, KeyEvent keyEvent);
}
