/*
 * Maps calls coming from the JavaScript bridge, by method name, onto an HMTeleporterClient,
 * converting the loosely typed argument array into the Java parameter types.
 */
package com.didi.alvilix.driver.hummer.export;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class TeleporterClient$$Invoker extends BaseInvoker<HMTeleporterClient> {
    /**
     * Any constructor arguments from script are ignored; each new client starts without a helper
     * until init is called.
     */
    @Override
    public HMTeleporterClient createInstance(JSValue jsValue, Object[] args) {
        return new HMTeleporterClient();
    }

    @Override
    public Object invoke(HMTeleporterClient instance, String method, Object[] args) {
        // Names not listed fall through with no effect, and every call returns null to script.
        switch (method) {
            case "changeCamBack":
                instance.changeCamBack();
                break;
            case "changeCamFront":
                instance.changeCamFront();
                break;
            case "destroy":
                instance.destroy();
                break;
            case "enableAudio":
                // A missing or null first argument becomes false, e.g. enableAudio() with no
                // arguments turns audio off.
                instance.enableAudio(args.length > 0 && args[0] != null ? (Boolean) args[0] : false);
                break;
            case "enableCam":
                instance.enableCam(args.length > 0 && args[0] != null ? (Boolean) args[0] : false);
                break;
            case "init":
                // Script numbers arrive as Number, so intValue truncates, e.g. mode 1.0 becomes 1;
                // absent strings pass as null and an absent mode as 0, and the Android context
                // comes from the invoker's own context rather than from script.
                instance.init(mHummerContext.getContext(),args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null,
                        args.length > 1 && args[1] != null ? String.valueOf(args[1]) : null,
                        args.length > 2 && args[2] != null ? ((Number) args[2]).intValue() : 0);
                break;
            case "joinChannel":
                instance.joinChannel(args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null,
                        args.length > 1 && args[1] != null ? String.valueOf(args[1]) : null,
                        args.length > 2 && args[2] != null ? String.valueOf(args[2]) : null);
                break;
            case "leaveChannel":
                instance.leaveChannel();
                break;
        }
        return null;
    }

    @Override
    public String getName() {
        return "TeleporterClient";
    }
}
