package com.mivalio.alvilix.driver.ui.base;

import com.mivalio.alvilix.driver.ui.info.InfoController;
import com.mivalio.alvilix.driver.ui.info.InfoEvent;
import com.mivalio.alvilix.driver.ui.info.PageTag;

/**
 * A page on which push messages show: it tells which page it is, and a message that reaches it
 * while it is in front opens over it.
 */
public abstract class BaseInfoActivity extends BaseActivity {

    public abstract PageTag getPageTag();

    public abstract void onEventMainThread(InfoEvent event);

    protected void handleInfoEvent(InfoEvent event) {
        if (isForeground() && event.info != null) {
            InfoController.getInstance().showInfo(this, event.info);
        }
    }
}
