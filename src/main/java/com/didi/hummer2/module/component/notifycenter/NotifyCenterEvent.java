package com.didi.hummer2.module.component.notifycenter;

/**
 * An event of the Hummer2 notify center: its key and the value sent with it (null when none), as
 * the listeners of the key receive it.
 */
public class NotifyCenterEvent {

    public String key;
    public Object value;

    public NotifyCenterEvent(String key, Object value) {
        this.key = key;
        this.value = value;
    }
}
