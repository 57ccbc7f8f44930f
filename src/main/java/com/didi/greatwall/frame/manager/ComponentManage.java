package com.didi.greatwall.frame.manager;

import com.didi.greatwall.frame.component.act.GreatWallMiddleHelper;
import com.didi.greatwall.frame.component.toolkit.Constants;
import com.didi.greatwall.protocol.ComponentListener;

/**
 * Entry point that stores the listener globally and opens the middle page.
 */
public class ComponentManage {

    public static void initWithParams(final GreatWallParams mParams, final ComponentListener listener) {
        // Set before navigating so the opened page can find the listener and the flow's params.
        Constants.listener = listener;
        Constants.params = mParams;
        GreatWallMiddleHelper.navigateWithAppContext(mParams.getContext());
    }
}
