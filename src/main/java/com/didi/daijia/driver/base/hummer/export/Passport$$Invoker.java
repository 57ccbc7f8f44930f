/*
 * Dispatches calls from the Hummer JavaScript side to Passport by method name. invoke maps each
 * name to one static Passport call, turning positional arguments into JSCallback values. It
 * returns the value for the getter methods and null for the methods that report back through
 * callbacks. createInstance builds a fresh Passport for the component.
 */
package com.didi.daijia.driver.base.hummer.export;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class Passport$$Invoker extends BaseInvoker<Passport> {
    @Override
    public String getName() {
        return "Passport";
    }

    @Override
    public Object invoke(Passport instance, String method, Object[] argv) {
        switch (method) {
            case "logout":
                // An absent or null argument becomes a null callback instead of an index error;
                // for example argv of length 1 gives success=argv[0] and fail=null. A value that
                // is not a JSCallback fails the cast with ClassCastException.
                Passport.logout(argv.length > 0 && argv[0] != null ? (JSCallback) argv[0] : null, argv.length > 1 && argv[1] != null ? (JSCallback) argv[1] : null);
                break;
            case "cancellationAccount":
                // mHummerContext comes from BaseInvoker and supplies the context that account
                // cancellation and password change require.
                Passport.cancellationAccount(mHummerContext, argv.length > 0 && argv[0] != null ? (JSCallback) argv[0] : null, argv.length > 1 && argv[1] != null ? (JSCallback) argv[1] : null);
                break;
            case "getUid":
                return Passport.getUid();
            case "login":
                Passport.login(argv.length > 0 && argv[0] != null ? (JSCallback) argv[0] : null, argv.length > 1 && argv[1] != null ? (JSCallback) argv[1] : null);
                break;
            case "changePsw":
                Passport.changePsw(mHummerContext, argv.length > 0 && argv[0] != null ? (JSCallback) argv[0] : null, argv.length > 1 && argv[1] != null ? (JSCallback) argv[1] : null);
                break;
            case "getPhone":
                return Passport.getPhone();
            case "isLogin":
                return Passport.isLogin();
            case "getToken":
                return Passport.getToken();
        }
        // Reached both by unknown method names and by the callback-style methods after their
        // break.
        return null;
    }

    @Override
    public Passport createInstance(JSValue v8Object, Object[] params) {
        return new Passport();
    }
}
