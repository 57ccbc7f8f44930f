package com.didi.daijia.driver.ui.activity;

import com.didi.alvilix.driver.base.ui.BaseHummerActivity;
import com.didi.hummer.core.engine.base.ICallback;

import java.util.Collections;
import java.util.Map;

/**
 * The general Hummer page: renders the page its intent's "PAGE_MODEL" names (BaseHummerActivity
 * does the work), with no functions of its own for the script.
 */
public class DJHummerActivity extends BaseHummerActivity {

    @Override
    public void onHummerRendered() {
    }

    @Override
    public Map<String, ICallback> obtainFunction4JS() {
        return Collections.emptyMap();
    }
}
