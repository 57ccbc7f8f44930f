package com.mivalio.alvilix.driver.ui.widget;

import android.app.Activity;

/**
 * The list of an order step page's top-right options when there are more than one: it opens
 * under the bar's right text.
 */
public class SideOptionPanel extends OptionPopupWindow {

    public SideOptionPanel(Activity activity) {
        super(activity);
    }
}
