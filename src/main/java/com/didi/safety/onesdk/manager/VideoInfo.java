/*
 * Pairs a capture file with its bytes and derives the matching log and video paths for that
 * capture.
 */
package com.didi.safety.onesdk.manager;

import java.io.File;

public class VideoInfo {

    public File file;
    public byte[] data;


    public VideoInfo(File info, byte[] data) {
        this.file = info;
        this.data = data;
    }


    /**
     * 获取对应的log file
     */
    public File getLogFile() {
        // A path already ending in ".log" is returned as a new File with the same absolute path.
        // Otherwise ".log" is appended to the whole name, so "a.mp4" gives "a.mp4.log".
        if (file.getAbsolutePath().endsWith(".log")) {
            return new File(file.getAbsoluteFile().toString());
        }

        String path = file.getAbsoluteFile() + ".log";
        return new File(path);
    }


    /**
     * 获取对应的video file
     */
    public File getVideoFile() {

        // Same rule for ".mp4", so "a.log" gives "a.log.mp4".
        if (file.getAbsolutePath().endsWith(".mp4")) {
            return new File(file.getAbsoluteFile().toString());
        }

        String path = file.getAbsoluteFile() + ".mp4";
        return new File(path);
    }

    public byte[] getData() {
        return data;
    }
}
