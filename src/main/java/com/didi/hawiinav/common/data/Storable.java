package com.didi.hawiinav.common.data;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/** Route data that writes itself to, and reads itself back from, a binary stream. */
public interface Storable {

    void read(DataInputStream dataInputStream) throws Exception;

    void write(DataOutputStream dataOutputStream) throws Exception;
}
