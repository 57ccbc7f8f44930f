/*
 * Bridges script calls on the "CoreLogger" component to HMCoreLogger.log. A new HMCoreLogger backs
 * each script instance, and invoke maps up to three positional arguments to tag, message and
 * level.
 */
package com.didi.daijia.driver.base.hummer.export;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.didi.alvilix.driver.base.hummer.export.HMCoreLogger;

public class CoreLogger$$Invoker extends BaseInvoker<HMCoreLogger> {
  public String getName() {
    return "CoreLogger";
  }

  public HMCoreLogger createInstance(final JSValue receiver, final Object[] args) {
    return new HMCoreLogger();
  }

  public Object invoke(HMCoreLogger instance, String methodName, Object[] args) {
    switch(methodName) {
      case "log":
        String tag = null;
        // A missing or null argument leaves tag or message null; other values are turned to text
        // with String.valueOf.
        if(args.length > 0 && args[0] != null) {
          tag = String.valueOf(args[0]);
        }

        String msg = null;
        if(args.length > 1 && args[1] != null) {
          msg = String.valueOf(args[1]);
        }

        // Level defaults to 0 when omitted or null.
        int level = 0;
        if(args.length > 2) {
          Object _arg_level = args[2];
          if(_arg_level != null)
          {
            // A script number such as 2.0 arrives as a Number and becomes 2; a non-number throws
            // ClassCastException.
            level = ((Number)_arg_level).intValue();
          }
        }
        instance.log(tag, msg, level);
        break;
    }
    // Unknown method names fall through, and the result is always null.
    return null;
  }
}
