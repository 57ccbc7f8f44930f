package com.mivalio.alvilix.driver.ui.support.countdown;

import java.util.Locale;

/**
 * The default callback of a {@link CountDownButton}: shows the counting text with the count while
 * it counts and the hint once it reaches 0, then tells the button's own callback.
 */
class ButtonCountCallback implements CountDownCallback {

    private final CountDownButton button;

    ButtonCountCallback(CountDownButton button) {
        this.button = button;
    }

    @Override
    public void onTick(int count) {
        CountDownTimer timer = button.countDown;
        if (count > 0) {
            button.setText(String.format(Locale.CHINESE, timer.text == null ? "" : timer.text, count));
        } else {
            button.setText(timer.hint);
        }
        if (button.callback != null) {
            button.callback.onTick(count);
        }
    }
}
