/*
 * Event that carries a finished photo as a file path and its raw bytes.
 */
package com.didichuxing.diface.appeal.internal;

public class TakePhotoDoneEvent {

    public final String path;
    public final byte[] data;

    public TakePhotoDoneEvent(String path, byte[] data){
        this.path = path;
        this.data = data;
    }
}
