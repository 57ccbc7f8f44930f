/*
 * Maps the script component DDPoiSearcher onto DDPoiSearcher's single static search method. invoke
 * reads up to four positional arguments, fills defaults for any that are missing, and calls
 * searchPOI. Results come back only through the two callbacks, so invoke itself returns null.
 */
package com.didi.alvilix.driver.hummer.export;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class DDPoiSearcher$$Invoker extends BaseInvoker<com.didi.alvilix.driver.hummer.export.DDPoiSearcher> {
    @Override
    public String getName() {
        return "DDPoiSearcher";
    }

    @Override
    public com.didi.alvilix.driver.hummer.export.DDPoiSearcher createInstance(JSValue jsValue, Object[] args) {
        return (new com.didi.alvilix.driver.hummer.export.DDPoiSearcher());
    }

    @Override
    public Object invoke(com.didi.alvilix.driver.hummer.export.DDPoiSearcher obj, String methodName, Object[] args) {
        Object result = null;
        
        switch (methodName) {
            case "searchPOI": {
                int param0 = 0;
                if (args.length > 0) {
                    param0 = args[0] == null ? 0 : ((Number) args[0]).intValue();
                }
                String param1 = null;
                if (args.length > 1) {
                    // String.valueOf turns any non-null value into text, so a numeric query such
                    // as 123 becomes "123".
                    param1 = args[1] == null ? null : String.valueOf(args[1]);
                }
                JSCallback param2 = null;
                if (args.length > 2) {
                    // Callbacks are passed through unchanged. If the success callback is missing,
                    // searchPOI returns without searching.
                    param2 = args[2] == null ? null : (JSCallback) args[2];
                }
                JSCallback param3 = null;
                if (args.length > 3) {
                    param3 = args[3] == null ? null : (JSCallback) args[3];
                }
                com.didi.alvilix.driver.hummer.export.DDPoiSearcher.searchPOI(param0, param1, param2, param3);
                break;
            }
        }
        
        return result;
    }
}
