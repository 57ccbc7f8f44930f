/*
 * Entry point of a web resource cache. init checks the context, sets up routing and starts a
 * background download of the cache config. shouldInterceptRequest maps a request URL to a cached
 * response through RouteManager. The static downloading flag is set by init and makes any later
 * init return early while it stays true. Interception returns null when the URL is empty or the
 * cache is closed.
 */
package com.didichuxing.webcachesdk;

import android.net.Uri;
import androidx.annotation.Keep;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import com.didichuxing.webcachesdk.cache.CacheManager;
import com.didichuxing.webcachesdk.download.DownloadTask;
import com.didichuxing.webcachesdk.download.decompress.DefaultDecompression;
import com.didichuxing.webcachesdk.download.decompress.Decompression;
import com.didichuxing.webcachesdk.route.RouteManager;
import com.didichuxing.webcachesdk.util.LogProxy;
import com.didichuxing.webcachesdk.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

@Keep
public class WebCache {

    public final static String TAG = "WebCache";

    /**
     * Set just before the download thread starts; while it is true, isContextValid rejects every
     * further init call.
     */
    static boolean downloading;

    @Keep
    public static void init(WebCacheContext context) {
        if (!isContextValid(context)) {
            return;
        }
        Decompression decompression = context.getDecompression();
        // Uses DefaultDecompression when the context supplies none.
        Decompression de = decompression == null ? new DefaultDecompression() : decompression;
        RouteManager.init(context.getCachePath(), context.getFilter());
        String configUrl = context.getConfigUrl();
        Uri parse = Uri.parse(configUrl);
        Uri.Builder builder = parse.buildUpon();
        builder.appendQueryParameter("cityid", context.getCityId());
        // Adds the city id and the version that CacheManager reads from the cache path, for
        // example cityid=1 and version=3, after any query already in the config URL.
        builder.appendQueryParameter("version", String.valueOf(CacheManager.getVersion(context.getCachePath())));
        DownloadCallback callback = new DownloadCallback();
        // The flag is set on the calling thread before the thread starts, so a second init made
        // right afterwards already returns early.
        downloading = true;
        LogUtil.debug("init with downloading");
        new Thread(new DownloadTask(builder.build().toString(), de, context.getCachePath(), callback)).start();
    }

    /**
     * Only the config URL and the cache path must be non-empty; the city id, filter and
     * decompression are not checked here.
     */
    private static boolean isContextValid(WebCacheContext context) {
        return context != null
                && !TextUtils.isEmpty(context.getConfigUrl())
                && !TextUtils.isEmpty(context.getCachePath())
                && !downloading;
    }

    @Keep
    public static void setLogProxy(LogProxy proxy) {
        LogUtil.setLogProxy(proxy);
    }

    @Keep
    public static WebResourceResponse shouldInterceptRequest(String url) {

        if (TextUtils.isEmpty(url)) {
            LogUtil.error("[shouldInterceptRequest] url is null");
            return null;
        }

        if (!CacheManager.isOpen()) {
            return null;
        }

        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        String encodedPath = uri.getEncodedPath();
        // Example: the path /js/app.js becomes js%2Fapp.js, so the whole path forms one key for
        // RouteManager. If encoding fails, the raw path is kept, including its leading slash.
        if (!TextUtils.isEmpty(encodedPath)) {
            try {
                // drop the leading '/' and encode the rest as a single key
                encodedPath = URLEncoder.encode(encodedPath.substring(1), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                LogUtil.errorWithException(e, "Fail to encode path");
            }
        }
        // host is passed on as parsed, even when the URL has none.
        return RouteManager.intercept(host, encodedPath);
    }
}
