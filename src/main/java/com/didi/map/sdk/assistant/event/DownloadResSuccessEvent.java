/*
 * Marker event with no fields; posting it signals by type alone.
 */
package com.didi.map.sdk.assistant.event;

public class DownloadResSuccessEvent {

    public DownloadResSuccessEvent(){
    }

}
