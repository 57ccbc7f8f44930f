/*
 * Marker event with no fields, delivered through the index to NaviAssistManager.needRestart.
 */
package com.didi.map.sdk.assistant.event;

public class RestartEvent {

    public RestartEvent(){
    }

}
