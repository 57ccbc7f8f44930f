/*
 * Maps script calls on the CommonDialog component onto a ContainerDialogManager, created from the
 * Hummer context's Android Context. For showDialog the script passes a numeric instance id, which
 * is resolved to an HMBase through mInstanceManager before the dialog is shown. The other cases
 * set back-key handling, choose a container style or close the dialog. Unknown names are ignored,
 * and every path returns null.
 */
package com.didi.alvilix.driver.base.hummer.export;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.didi.hummer.render.component.view.HMBase;
import com.didi.daijia.driver.base.hummer.export.ContainerDialogManager;

public class CommonDialog$$Invoker extends BaseInvoker<ContainerDialogManager> {
    @Override
    public String getName() {
         return "CommonDialog";
    }

    @Override
    public ContainerDialogManager createInstance(JSValue jsValue, Object[] args) {
        return new ContainerDialogManager(mHummerContext.getContext());
    }

    @Override
    public Object invoke(ContainerDialogManager instance, String methodName, Object[] args) {
        switch (methodName) {
            case "showDialog":
                HMBase $container = null;
                // A missing or null id becomes 0 and is looked up like any other id, and the
                // result of the lookup is handed to showDialog as it is.
                long $containerTmp = args.length > 0 && args[0] != null ? ((Number) args[0]).longValue() : 0;
                $container = (HMBase) mInstanceManager.get($containerTmp);
                instance.showDialog($container);
                break;
            case "dismissDialog":
                instance.dismissDialog();
                break;
            case "setShouldShieldKeycodeBack":
                // A missing or null flag defaults to false, and a value that is not a Boolean
                // fails the cast with ClassCastException.
                boolean $shouldShield = args.length > 0 && args[0] != null ? (boolean) args[0] : false;
                instance.setShouldShieldKeycodeBack($shouldShield);
                break;
            case "setDialogContainerStyle":
                // The style number is narrowed with intValue, so 1.9 becomes 1, and it defaults to
                // 0 when absent or null.
                int $style = args.length > 0 && args[0] != null ? ((Number) args[0]).intValue() : 0;
                instance.setDialogContainerStyle($style);
                break;
        }
        return null;
    }
}
