/*
 * Base for the home Hummer fragments: it calls HummerRegister$$alvilix.a on the Hummer context
 * after the superclass registration. By default it supplies no page parameters and no functions to
 * the script.
 */
package com.didi.alvilix.driver.ui.fragment;

import com.didi.alvilix.driver.base.ui.BaseHummerFragment;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.base.ICallback;
import com.didi.hummer.register.HummerRegister$$alvilix;

import java.util.Map;

public class DJBaseHummerFragment extends BaseHummerFragment {

    @Override
    public void initHummerRegister(HummerContext hummerContext) {
        super.initHummerRegister(hummerContext);

        HummerRegister$$alvilix.a(hummerContext);

    }

    @Override
    public Map<String, Object> obtainParams() {
        return null;
    }

    @Override
    public Map<String, ICallback> obtainFunction4JS() {
        return null;
    }
}
