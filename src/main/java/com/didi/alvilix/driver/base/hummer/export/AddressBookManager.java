/*
 * Declares the script component AddressBookManager, whose static showAddressBook is reached
 * through its invoker with the Hummer context and a callback that may be null.
 */
package com.didi.alvilix.driver.base.hummer.export;

import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;

@Component("AddressBookManager")
@KeepClassMember
public class AddressBookManager {
    private static final String TAG = "AddressBookManager";

    @JsMethod("showAddressBook")
    public static void showAddressBook(HummerContext context, JSCallback jsCallback) {
    }
}
