/*
 * Bridges script calls on the AddressBookManager component to the Java class, creating a new
 * AddressBookManager for each instance. Only "showAddressBook" is handled: it is routed to the
 * static method along with the Hummer context and an optional first-argument callback. Any other
 * name does nothing, and invoke always returns null.
 */
package com.didi.alvilix.driver.base.hummer.export;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class AddressBookManager$$Invoker extends BaseInvoker<AddressBookManager> {
    @Override
    public String getName() {
         return "AddressBookManager";
    }

    @Override
    public AddressBookManager createInstance(JSValue jsValue, Object[] args) {
        return new AddressBookManager();
    }

    @Override
    public Object invoke(AddressBookManager instance, String methodName, Object[] args) {
        switch (methodName) {
            case "showAddressBook":
                // A missing or null first argument becomes a null callback rather than an error.
                JSCallback $jscallback = args.length > 0 && args[0] != null ? (JSCallback) args[0] : null;
                AddressBookManager.showAddressBook(mHummerContext, $jscallback);
                break;
        }
        return null;
    }
}
