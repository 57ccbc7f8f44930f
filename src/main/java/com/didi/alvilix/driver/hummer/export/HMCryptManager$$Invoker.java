/*
 * Bridges script calls from Hummer to the static methods of HMCryptManager. getName gives the name
 * the component is registered under, createInstance makes a plain instance, and invoke picks the
 * target by method name. Each argument is read by position from args: a missing or null slot
 * becomes a null String, and any other value is turned into text with String.valueOf, so a script
 * number 12 arrives as "12". A name that matches no case falls out of the switch and returns null.
 */
package com.didi.alvilix.driver.hummer.export;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class HMCryptManager$$Invoker extends BaseInvoker<HMCryptManager> {
    @Override
    public String getName() {
        return "HMCryptManager";
    }

    @Override
    public HMCryptManager createInstance(JSValue jsValue, Object[] args) {
        return new HMCryptManager();
    }

    @Override
    public Object invoke(HMCryptManager instance, String methodName, Object[] args) {
        switch (methodName) {
            case "base64Decode": {
                String value = null;
                // Checking the length before indexing lets a script call with fewer arguments than
                // expected without an index error; the method then receives null.
                if (args.length > 0 && args[0] != null) {
                    value = String.valueOf(args[0]);
                }
                return HMCryptManager.base64Decode(value);
            }
            case "base64Encode": {
                String value = null;
                if (args.length > 0 && args[0] != null) {
                    value = String.valueOf(args[0]);
                }
                return HMCryptManager.base64Encode(value);
            }
            // The first argument is passed as the text and the second as the key, matching the
            // order of the target's parameters; for example, decrypt("abc", "k") passes "abc" as
            // text and "k" as key.
            case "decrypt": {
                String value1 = null;
                if (args.length > 0 && args[0] != null) {
                    value1 = String.valueOf(args[0]);
                }
                String value2 = null;
                if (args.length > 1 && args[1] != null) {
                    value2 = String.valueOf(args[1]);
                }
                return HMCryptManager.decrypt(value1, value2);
            }
            // The key in the second slot is expected to be Base64 text, since the target decodes
            // it before use.
            case "decryptWithBase64": {
                String value1 = null;
                if (args.length > 0 && args[0] != null) {
                    value1 = String.valueOf(args[0]);
                }
                String value2 = null;
                if (args.length > 1 && args[1] != null) {
                    value2 = String.valueOf(args[1]);
                }
                return HMCryptManager.decryptWithBase64(value1, value2);
            }
            case "encrypt": {
                String value1 = null;
                if (args.length > 0 && args[0] != null) {
                    value1 = String.valueOf(args[0]);
                }
                String value2 = null;
                if (args.length > 1 && args[1] != null) {
                    value2 = String.valueOf(args[1]);
                }
                return HMCryptManager.encrypt(value1, value2);
            }
            // Same argument order as encrypt: the text comes first and the key second.
            case "encryptWithBase64": {
                String value1 = null;
                if (args.length > 0 && args[0] != null) {
                    value1 = String.valueOf(args[0]);
                }
                String value2 = null;
                if (args.length > 1 && args[1] != null) {
                    value2 = String.valueOf(args[1]);
                }
                return HMCryptManager.encryptWithBase64(value1, value2);
            }
        }
        return null;
    }

}
