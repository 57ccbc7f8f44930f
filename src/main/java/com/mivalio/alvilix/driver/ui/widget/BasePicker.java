package com.mivalio.alvilix.driver.ui.widget;

import com.didi.daijia.driver.base.ui.widget.timepick.SubmitableView;

/**
 * A picker of the older version, hosted like the app's pickers (BottomUpSelectWindow): its
 * validity decides whether it may be submitted, and cancelling resets it.
 */
public abstract class BasePicker extends SubmitableView {

    /** Whether the choice may be submitted. */
    public abstract boolean isValid();

    /** Drops the choice, as the window's cancel does. */
    public abstract void cancel();

    @Override
    public boolean isSubmitEnabled() {
        return isValid();
    }

    @Override
    public void reset() {
        cancel();
    }
}
