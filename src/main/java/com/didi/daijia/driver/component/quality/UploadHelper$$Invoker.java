/*
 * Hummer bridge that routes script calls to the UploadHelper component. createInstance ignores its
 * options and arguments. invoke handles only "uploadAuditPhoto" and returns null for that and for
 * any other method name.
 */
package com.didi.daijia.driver.component.quality;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class UploadHelper$$Invoker extends BaseInvoker<UploadHelper> {

    @Override
    public UploadHelper createInstance(JSValue options, Object[] args) {
	    return new UploadHelper();
    }

    @Override
    public Object invoke(UploadHelper instance, String method, Object[] args) {
        switch (method) {
            case "uploadAuditPhoto":
                // Missing or null arguments fall back to 0 for the activity id, null for the path,
                // and null for each callback. A null path makes uploadAuditPhoto return early,
                // with no callback. A non-number first argument throws ClassCastException.
                UploadHelper.uploadAuditPhoto(
                    (long) (args.length > 0 && args[0] != null ? ((Number) args[0]).longValue() : 0),
                    args.length > 1 && args[1] != null ? String.valueOf(args[1]) : null,
                    args.length > 2 && args[2] != null ? ((JSCallback) args[2]) : null,
                    args.length > 3 && args[3] != null ? ((JSCallback) args[3]) : null            		);
                return null;
        }
        return null;
    }

    @Override
	public String getName() {
		// Must match the @Component value on UploadHelper so the script side resolves the same
		// name.
		return "UploadHelper";
	}
}
