/*
 * Maps script calls onto HMXIApollo by name, turning the raw argument array into typed parameters
 * before calling the component; unknown names return null.
 */
package com.didi.hummerx2.internal.apollo;

import com.didi.hummer2.HummerContext;
import com.didi.hummer2.invoke.BaseInvoker;
import com.didi.hummer2.utils.HummerObjectUtil;
import com.google.gson.reflect.TypeToken;

public class HMXIApollo$$Invoker extends BaseInvoker<HMXIApollo> {
    @Override
    public HMXIApollo onCreateInstance(HummerContext context, Object[] args) {
        return new HMXIApollo(context);
    }

    @Override
    public Object onInvoke(HummerContext context, HMXIApollo object, String method, final Object[] args) {
        switch (method) {
            case "isApolloAllowed": {
                // A missing or null argument stays null, and isApolloAllowed then returns false
                // for it.
                java.lang.String p0 = null;
                if (args.length > 0 && args[0] != null) {
                    p0 = HummerObjectUtil.toStringValue(args[0]);
                }
                return object.isApolloAllowed(p0);
            }
            case "readApolloParam": {
                java.lang.String p0 = null;
                if (args.length > 0 && args[0] != null) {
                    p0 = HummerObjectUtil.toStringValue(args[0]);
                }
                java.lang.String p1 = null;
                if (args.length > 1 && args[1] != null) {
                    p1 = HummerObjectUtil.toStringValue(args[1]);
                }
                // The third argument is converted to a generic Object through a TypeToken. A call
                // with only two arguments, such as ("exp", "key"), leaves p2 null, so the default
                // passed on is null.
                java.lang.Object p2 = null;
                if (args.length > 2 && args[2] != null) {
                    p2 = HummerObjectUtil.toJavaObject(args[2], new TypeToken<java.lang.Object>()
                    {
                    }.getType());
                }
                return object.readApolloParam(p0, p1, p2);
            }
            default:
                break;
        }
        return null;
    }

    @Override
    public String getName() {
        return "HMXIApollo";
    }
}
