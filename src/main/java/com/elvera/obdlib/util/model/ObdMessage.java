package com.elvera.obdlib.util.model;

import java.io.Serializable;

/**
 * One frame from the OBD box, as {@code BluetoothLeService} broadcasts it (extra "msg"): the bytes
 * between the frame's header (two sync bytes, two length bytes) and its two checksum bytes. No
 * file names the fields inside the body.
 */
public class ObdMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    private final byte[] body;

    public ObdMessage(byte[] body) {
        this.body = body;
    }

    public byte[] getBody() {
        return body.clone();
    }
}
