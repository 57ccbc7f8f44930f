/*
 * Clickable text span that draws in a fixed colour with no underline and can carry a value of type
 * T. That value stays null when the colour-only constructor is used, and the span's own click
 * handler does nothing.
 */
package com.didi.didipay.pay.view.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

public class NoLineClickSpan<T> extends ClickableSpan {

    public T data;

    public int textColor;

    public NoLineClickSpan(T data, int color) {
        this.textColor = color;
        this.data = data;
    }

    public NoLineClickSpan(int color) {
        this.textColor = color;
    }

    public T getData() {
        return data;
    }

    @Override
    public void onClick(@NonNull View view) {

    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setUnderlineText(false);
        ds.setColor(textColor);
    }
}
