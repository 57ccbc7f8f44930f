package com.didichuxing.webcachesdk.cache;

import com.didichuxing.webcachesdk.util.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * 本地缓存包：包里的 version 文件记着它的版本；一轮下载结束、包已就位后缓存才开始拦截请求
 */
public final class CacheManager {
    private static final String VERSION_FILE = "version";
    private static volatile boolean open;

    private CacheManager() {
    }

    /**
     * 缓存目录里包的版本，没有包时为 0
     */
    public static int getVersion(String cachePath) {
        File file = new File(cachePath, VERSION_FILE);
        if (!file.isFile()) {
            return 0;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line = reader.readLine();
            return line == null ? 0 : Integer.parseInt(line.trim());
        } catch (IOException | NumberFormatException e) {
            LogUtil.errorWithException(e, "Fail to read the cache version");
            return 0;
        }
    }

    public static boolean isOpen() {
        return open;
    }

    public static void setOpen(boolean isOpen) {
        open = isOpen;
    }
}
