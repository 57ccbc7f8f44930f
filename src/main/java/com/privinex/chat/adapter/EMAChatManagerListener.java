/*
 * Base listener for chat manager events that ties each Java instance to state on the native side:
 * the constructor calls nativeInit, and finalize calls nativeFinalize before the superclass
 * finalizer runs. Every callback has an empty default body, so a subclass overrides only the
 * events it needs, and the rest are ignored.
 */
package com.privinex.chat.adapter;

import com.privinex.chat.adapter.message.EMAMessage;

import java.util.List;

public abstract class EMAChatManagerListener extends EMABase implements EMAChatManagerListenerInterface {
    native void nativeInit();
    native void nativeFinalize();

    public EMAChatManagerListener() {
        // Initialize the instance on the native side
        nativeInit();
    }

    @Override
    public void onMessageDeliveryFailed(EMAMessage message, EMAError error) { }
    @Override
    public void onMessagesReceived(List<EMAMessage> messages) { }
    @Override
    public void onMessagesRead(List<EMAMessage> messages) { }
    @Override
    public void onMessagesDelivered(List<EMAMessage> messages) { }
    @Override
    public void onMessagesRecalled(List<EMAMessage> messages) { }
    @Override
    public void onMessagesUpdated(List<EMAMessage> messages) { }
    @Override
    public void onConversationsUpdated(List<EMAConversation> conversations) { }
    @Override
    public void onMessageReadFailed(EMAMessage message, EMAError error) { }

    @Override
    public void finalize() throws Throwable {
        // Release the native side
        nativeFinalize();
        // Runs after the native release so the superclass's own finalization still takes place.
        super.finalize();
    }
}
