package com.mivalio.alvilix.driver.ui.support.countdown;

import java.util.Locale;

/**
 * The callback of a {@link CountDownTextView}: shows the counting text with the count while it
 * counts and the hint once it reaches 0, then tells the view's own callback.
 */
class TextCallback implements CountDownCallback {

    private final CountDownTextView textView;

    TextCallback(CountDownTextView textView) {
        this.textView = textView;
    }

    @Override
    public void onTick(int count) {
        CountDownTimer timer = textView.countDown;
        if (count > 0) {
            textView.setText(String.format(Locale.CHINESE, timer.text == null ? "" : timer.text, count));
        } else {
            textView.setText(timer.hint);
        }
        if (textView.callback != null) {
            textView.callback.onTick(count);
        }
    }
}
