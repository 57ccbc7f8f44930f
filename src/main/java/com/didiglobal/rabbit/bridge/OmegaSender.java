/*
 * Abstract sink for key-value message maps. The public, reassignable DEFAULT drops every message,
 * and sendWithName does nothing unless a subclass overrides it.
 */
package com.didiglobal.rabbit.bridge;

import java.util.HashMap;

public abstract class OmegaSender {

    public static OmegaSender DEFAULT = new OmegaSender() {
        @Override
        public void send(HashMap<String, Object> msg) {

        }
    };

    @Deprecated
    // use send instead
    public void sendWithName(String name, HashMap<String,Object> msg){

    }

    public abstract void send(HashMap<String,Object> msg);
}
