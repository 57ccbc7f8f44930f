package com.didi.daijia.driver.base.ui.widget.wheelview;

/** One row of a wheel: the text it shows and the value it stands for. */
public class Option<T> {
    public final String text;
    public final T value;

    public Option(String text, T value) {
        this.text = text;
        this.value = value;
    }
}
