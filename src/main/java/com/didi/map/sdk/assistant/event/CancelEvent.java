/*
 * Marker event with no fields, so only its type carries meaning.
 */
package com.didi.map.sdk.assistant.event;

public class CancelEvent {

    public CancelEvent(){
    }

}
