package com.didi.aoe;

import java.io.IOException;

/**
 * Stand-in for the AOE SDK's native interface, a device library that can't be had here. Its
 * cipher is in that library, so a file can't be encrypted here: encryptToFile fails with an
 * IOException and writes nothing (a frame is then not kept for upload).
 */
public class AoeInterface {

    public static void encryptToFile(byte[] data, int length, String path) throws IOException {
        throw new IOException("the AOE cipher library is not on this machine; " + path + " not written");
    }
}
