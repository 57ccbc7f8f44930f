package com.didi.daijia.driver.base.ui.widget.wheelview;

/** Hears a wheel's current row change. */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldIndex, int newIndex);
}
