package com.didichuxing.diface.act;

import com.didichuxing.diface.core.DiFaceFacade;
import com.didichuxing.diface.core.DiFaceResult;

/**
 * Base of the face check's own pages: the security SDKs' page base, and a page that can end the
 * running check.
 */
public abstract class DFBaseAct extends com.didichuxing.dfbasesdk.act.DFBaseAct {

    /** Hands result to the check's caller and closes the page. */
    public void finishWithResult(DiFaceResult result) {
        DiFaceFacade.getInstance().finishWithResult(result);
        finish();
    }
}
