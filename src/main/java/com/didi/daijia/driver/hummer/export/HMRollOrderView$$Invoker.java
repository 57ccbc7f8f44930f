/*
 * Routes calls from the JavaScript side of the bridge to the static methods of HMRollOrderView by
 * member name, filling in defaults for missing arguments; no call returns a value to the script.
 */
package com.didi.daijia.driver.hummer.export;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class HMRollOrderView$$Invoker extends BaseInvoker<HMRollOrderView> {

    @Override
    public String getName() {
        return "HMRollOrderView";
    }

    @Override
    public HMRollOrderView createInstance(JSValue params, Object[] args) {
    	return new HMRollOrderView();
    }

    @Override
    public Object invoke(HMRollOrderView instance, String member, Object[] args) {
		Object value;
        switch (member) {
			case "setJoinedCount": {
				// invoke static方法
				HMRollOrderView.setJoinedCount(mHummerContext.getContext(), (args.length > 0 && (value = args[0]) != null) ? ((Number) value).intValue() : 0);
				break;
			}
			case "setRollTime": {
				// invoke static方法
				HMRollOrderView.setRollTime((args.length > 0 && (value = args[0]) != null) ? ((Number) value).intValue() : 0, (args.length > 1 && (value = args[1]) != null) ? (JSCallback) value : null);
				break;
			}
			case "show": {
				// invoke static方法
				HMRollOrderView.show(mHummerContext.getContext());
				break;
			}
			case "hide": {
				// invoke static方法
				HMRollOrderView.hide();
				break;
			}
        }
        // Member names that match no case fall through the switch and are ignored.
        return null;
    }

}
