package com.mivalio.alvilix.driver.ui.widget;

import android.view.View;

/**
 * The phone button with several numbers: a tap opens their list under the button.
 */
class PhoneWindowClickListener implements View.OnClickListener {

    private final PhoneButton button;
    private final OptionPopupWindow window;

    PhoneWindowClickListener(PhoneButton button, OptionPopupWindow window) {
        this.button = button;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        window.show(button);
    }
}
