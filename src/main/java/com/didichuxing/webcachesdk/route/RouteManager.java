package com.didichuxing.webcachesdk.route;

import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;

import com.didichuxing.webcachesdk.util.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/**
 * 缓存路由：一个域名的资源放在缓存目录下以域名命名的目录里，文件名是编码后的路径；
 * 该目录里的 filter 文件给出宿主过滤器要用的正则，过滤掉的请求不走缓存
 */
public final class RouteManager {
    private static final String FILTER_FILE = "filter";
    private static volatile String cachePath;
    private static volatile IRequestFilter requestFilter;

    private RouteManager() {
    }

    public static void init(String path, IRequestFilter filter) {
        cachePath = path;
        requestFilter = filter;
    }

    /**
     * 缓存里有这个域名和路径的资源时返回它，否则返回 null 交给网络
     */
    public static WebResourceResponse intercept(String host, String encodedPath) {
        String path = cachePath;
        if (path == null || host == null || encodedPath == null || encodedPath.isEmpty()) {
            return null;
        }
        File hostDir = new File(path, host);
        File file = new File(hostDir, encodedPath);
        if (!file.isFile()) {
            return null;
        }
        IRequestFilter filter = requestFilter;
        String regexp = readFilter(hostDir);
        if (filter != null && regexp != null && filter.filter(host + "/" + encodedPath, regexp)) {
            return null;
        }
        String extension = MimeTypeMap.getFileExtensionFromUrl(encodedPath);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        try {
            return new WebResourceResponse(mimeType == null ? "application/octet-stream" : mimeType, "UTF-8",
                    new FileInputStream(file));
        } catch (FileNotFoundException e) {
            LogUtil.errorWithException(e, "Fail to open " + file);
            return null;
        }
    }

    private static String readFilter(File hostDir) {
        File file = new File(hostDir, FILTER_FILE);
        if (!file.isFile()) {
            return null;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line = reader.readLine();
            return line == null ? null : line.trim();
        } catch (IOException e) {
            LogUtil.errorWithException(e, "Fail to read the filter of " + hostDir);
            return null;
        }
    }
}
