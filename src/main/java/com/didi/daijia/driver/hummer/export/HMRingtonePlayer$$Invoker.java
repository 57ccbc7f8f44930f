/*
 * Routes the JS play and stop calls on HMRingtonePlayer to its static methods, reading a numeric
 * sound type and, for play, an optional callback. createInstance makes an instance that invoke
 * never uses because both methods are static, and names other than play and stop are ignored.
 */
package com.didi.daijia.driver.hummer.export;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

/**
 * Hummer 组件 Invoker
 *
 * 负责根据创建的组件实例、方法名等信息调用组件方法。
 */
public class HMRingtonePlayer$$Invoker extends BaseInvoker<HMRingtonePlayer> {

    @Override
    public String getName() {
        return "HMRingtonePlayer";
    }

    @Override
    public HMRingtonePlayer createInstance(JSValue instance, Object[] args) {
        return new HMRingtonePlayer();
    }

    @Override
    public Object invoke(HMRingtonePlayer component, String func, Object[] args) {
        switch (func) {
            case "play": {
                // A missing type stays 0, which play and stop both treat as unknown, so no sound
                // plays and no callback is scheduled.
                int soundType = 0;
                if (args.length > 0 && args[0] != null) {
                    soundType = ((Number) args[0]).intValue();
                }
                JSCallback callback = null;
                if (args.length > 1 && args[1] != null) {
                    callback = (JSCallback) args[1];
                }
                HMRingtonePlayer.play(soundType, callback);
                break;
            }
            case "stop": {
                int soundType = 0;
                if (args.length > 0 && args[0] != null) {
                    soundType = ((Number) args[0]).intValue();
                }
                HMRingtonePlayer.stop(soundType);
                break;
            }
        }
        return null;
    }
}
