package com.mivalio.alvilix.driver.ui.widget.wheelview;

/**
 * One choice of a picker or an option row: the label shown and the value it stands for.
 */
public class WheelOption<T> {

    public final String label;
    public final T value;

    public WheelOption(String label, T value) {
        this.label = label;
        this.value = value;
    }
}
