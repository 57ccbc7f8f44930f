/*
 * Static constants and mutable globals shared across the framework. HttpUtils reads params and
 * baseUrl each time it builds a URL, so a new value set here takes effect on the next URL it
 * builds.
 */
package com.didi.greatwall.frame.component.toolkit;

import com.didi.greatwall.frame.manager.GreatWallParams;
import com.didi.greatwall.protocol.ComponentListener;

public class Constants {

    public static final String COMPONENT_NAME = "component_name";

    public static final String RESULT_PARAMS = "result_params";

    public static final String COMPONENT = "component";

    public static final String ACTIVITY_FINISH_ACTION = "ACTIVITY_FINISH_ACTION";

    /**
     * 外部设置的baseUrl，未设置 params 时使用
     */
    public static String baseUrl;

    public static final int REQUEST_CODE_A = 100;

    public static final int REQUEST_CODE_B = 101;

    public static ComponentListener listener;

    public static GreatWallParams params;

}
