package top.bert.luban.luban;

import java.io.File;

public class FileUtils {

    /** The file's size in bytes; 0 when it is missing or not a file. */
    public static long getFileSize(File file) {
        return file != null && file.isFile() ? file.length() : 0L;
    }

    /** {@link #getFileSize} by path. */
    public static long o(String path) {
        return path != null ? getFileSize(new File(path)) : 0L;
    }
}
