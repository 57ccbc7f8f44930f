package com.didi.alvilix.driver.base.ui;

import com.didi.hummer.core.engine.base.ICallback;

import java.util.Collections;
import java.util.Map;

/**
 * A plain Hummer page (the blank-code pages the QR scanner opens): renders the page its intent's
 * "PAGE_MODEL" names through BaseHummerActivity, with no functions of its own for the script.
 */
public class NormalHummerActivity extends BaseHummerActivity {

    @Override
    public void onHummerRendered() {
    }

    @Override
    public Map<String, ICallback> obtainFunction4JS() {
        return Collections.emptyMap();
    }
}
