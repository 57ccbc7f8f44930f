/*
 * Maps the single JavaScript member openChangePhonePage to HMSchemeService with the bridge's
 * Context; other member names do nothing and every call returns null.
 */
package com.didi.daijia.driver.hummer.export;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class HMSchemeService$$Invoker extends BaseInvoker<HMSchemeService> {

    @Override
    public String getName() {
        return "HMSchemeService";
    }

    @Override
    public HMSchemeService createInstance(JSValue params, Object[] args) {
    	return new HMSchemeService();
    }

    @Override
    public Object invoke(HMSchemeService instance, String member, Object[] args) {
        switch (member) {
			case "openChangePhonePage": {
				// invoke static方法
				HMSchemeService.openChangePhonePage(mHummerContext.getContext());
				break;
			}
        }
        return null;
    }

}
