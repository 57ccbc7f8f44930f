package com.didi.sdk.view;

/**
 * The single-wheel popup's result: which line was chosen.
 */
public class SimpleWheelPopup {

    public interface OnSelectListener {
        void onSelect(int index, String text);
    }
}
