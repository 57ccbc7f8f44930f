package com.didichuxing.dfbasesdk.touch;

import android.view.View;

/** A screen whose touches are recorded: its name in the reports and the view the touches land on. */
public interface TouchPage {
    String getPageName();

    View getTouchView();
}
