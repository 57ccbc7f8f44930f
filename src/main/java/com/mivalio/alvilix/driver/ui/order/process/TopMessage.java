package com.mivalio.alvilix.driver.ui.order.process;

import android.view.View;

/**
 * The message an order step's page shows at its top: its text, the {@code TopMsgView} flags and
 * what a tap on it does.
 */
public class TopMessage {

    public CharSequence text;

    public int flags;

    public View.OnClickListener onClickListener;
}
