package com.mivalio.alvilix.driver.ui.support;

import android.view.View;

/**
 * An option of a page's top-right corner or of a panel: its text and what a tap on it does.
 */
public class RightOption {

    public CharSequence text;

    public View.OnClickListener listener;
}
