package com.valrelin.hummer.inter;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSValue;

/**
 * Told by an MFE Hummer view how its page went: rendered (the page's context and the page object
 * its script made) or failed.
 */
public interface IMFEPage {

    void onRender(HummerContext context, JSValue page);

    void onError(Exception e);
}
