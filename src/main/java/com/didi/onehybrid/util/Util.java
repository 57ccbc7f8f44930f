/*
 * Static helpers for the hybrid layer: URL decoding and scheme or host checks, permission and
 * debug-flag queries, cache paths, SHA-1 hex digests, random tokens, size formatting, string
 * joining and posting JavaScript to a web view. The one piece of shared state is webViewState,
 * written through setWebViewState and filled in by checkWebViewAvailable, which probes WebView
 * once on a background thread and afterwards answers from the cached value. Several helpers
 * swallow exceptions and fall back to a default such as the unchanged input, false, "" or 1.
 */
package com.didi.onehybrid.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.didi.onehybrid.api.core.IWebView;
import com.didi.onehybrid.util.log.FusionLog;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.List;
import java.util.Random;

public class Util {

    /**
     * Receives the result of checkWebViewAvailable, either directly on the caller's thread when
     * the state is cached or through runOnUiThread after a probe.
     */
    public interface WebViewAvailableCallBack {
        /**
         * callback judge webView is available or not
         * @param isAvailable  true means WebView is available, false means WebView is not available.
         */
        void onResult(boolean isAvailable);
    }

    /**
     * Indexed by how many times formatFileSize has divided by 1024.
     */
    public static final String[] SIZE_UNITS = new String[]{"Byte", "KB", "MB", "GB", "TB"};
    /**
     * The 36 symbols randomString draws from.
     */
    public static final String ALPHABET = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    public static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    /**
     * WebView 可用状态，
     * -1，表示未初始化。
     * 1, webview 可用
     * 0, webview不可用.
     */
    public static volatile int webViewState = -1;



    /**
     * On a malformed escape URLDecoder throws IllegalArgumentException; the assignment is then
     * skipped and the original string comes back. A '+' decodes to a space.
     */
    public static String decodeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        try {
            url = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return url;
    }

    public static String decodeUrlWithoutQuery(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        try {
            url = URLDecoder.decode(url, "UTF-8");
            // Decoding runs before the split, so an encoded "%3F" also cuts here: "a%2Fb%3Fc?x=1"
            // gives "a/b". If decoding throws, nothing is stripped.
            int tag = url.indexOf("?");
            if (tag != -1) {
                url = url.substring(0, tag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    public static int getWebViewState(){
        return webViewState;
    }

    /**
     * Returns the stored value so a caller can set and test it in one expression.
     */
    public static int setWebViewState(int state){
        webViewState = state;
        return state;
    }

    public static boolean isMemoryLow() {
        Runtime runtime = Runtime.getRuntime();
        long maxMemory = runtime.maxMemory();
        long usedMemory = runtime.totalMemory() - runtime.freeMemory();
        // Threshold is three quarters of the heap limit: with maxMemory of 256 MB, more than 192
        // MB in use counts as low.
        if (usedMemory > maxMemory * 3 / 4) {
            return true;
        }
        return false;
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Stops at the first denied permission; an empty array returns true.
     */
    public static boolean hasAllPermissions(@NonNull Context context, @NonNull String[] permissions) {
        boolean hasPermission = false;
        for (int i = 0; i < permissions.length; i++) {
            hasPermission = hasPermission(context, permissions[i]);
            if (!hasPermission) {
                return hasPermission;
            }
        }
        return true;
    }

    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds positive values: 10 dp at density 2.75 is 27.5 + 0.5
        // = 28 px.
        return (int)(dp * density + 0.5f);
    }

    /**
     * 生成指定长度的随机字符（A-Z0-9）
     * @param length
     * @return
     */
    public static String randomString(int length){
        // A negative length makes the array allocation throw NegativeArraySizeException; zero
        // gives "".
        Random rand = new SecureRandom();
        char[] cs = new char[length];
        for( int i = 0; i < length; i++ )
            cs[ i ] = ALPHABET.charAt( rand.nextInt( ALPHABET.length() ) );
        return new String( cs );
    }

    /**
     * get sec info code by context
     *
     * @param context
     * @return secInfo code， see {@link com.didichuxing.security.safecollector.WsgSecInfo}
     */
    public static int getSecInfoCode(Context context) {
        try {
            // Any exception yields 1 instead.
            return WsgSecInfo.m(context);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return 1;
    }

    public static File getDiskCacheDir(Context context, String subFolder) {
        String dir = null;
        try {
            dir = context.getCacheDir().getPath();
        } catch (Exception e) {
            dir = context.getCacheDir().getPath();
        }
        FusionLog.logWithTag("getDiskCacheDir", "cache dir is " + dir);
        return new File(dir + File.separator + subFolder);
    }

    /**
     * 获取存储本地缓存文件
     *
     * @param context
     * @param dir
     * @return
     */
    public static File getDiskResourceCacheDir(Context context, String dir) {
        // Only a File is built; the directory is not created here.
        File cacheDir = context.getCacheDir();
        String path = cacheDir.getPath() + File.separator + dir;
        FusionLog.logWithTag("getDiskResourceCacheDir", "cache dir is " + path);
        return new File(path);
    }

    /**
     * sha1 摘要
     * @param info 输入字符串
     * @return 返回sha1摘要的十六进制结果
     */
    public static String sha1(String info) {
        if (TextUtils.isEmpty(info)) {
            return "";
        }
        try {
            MessageDigest digester = MessageDigest.getInstance("SHA1");
            // getBytes uses the platform default charset, so non-ASCII input hashes as encoded by
            // it; any exception gives "", the same as empty input.
            digester.update(info.getBytes(), 0, info.getBytes().length);
            byte[] hash = digester.digest();
            return bytesToHex(hash);
        } catch (Exception e) {
            return "";
        }
    }


    /**
     * 获取 sec info 的 key
     *
     * @param context
     * @return
     */
    public static String getSecInfoKey(Context context) {
        try {
            // Joins the two values with "_"; any exception yields "".
            return WsgSecInfo.q(context) + "_" + WsgSecInfo.m(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    public static boolean isAppDebugOverride(@NonNull Context app) {
        return false;
    }

    /**
     *是否已设置FLAG_DEBUGGABLE标志
     * @param app
     * @return
     */
    public static boolean isDebuggable(Context app) {
        boolean debuggable;
        try {
            ApplicationInfo appinfo = app.getApplicationInfo();
            // Reads the FLAG_DEBUGGABLE bit of the application flags; an exception counts as not
            // debuggable.
            debuggable = (appinfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            debuggable = false;
        }
        return debuggable;
    }

    /**
     * 域名一致，或为其子域名
     * @param baseHost 待检查的域名
     * @param host 目标域名
     * @return
     */
    public static boolean isHostMatch(String baseHost, String host) {
        if (baseHost != null && host != null) {
            // The leading dot requires a label boundary: "m.example.com" against "example.com" is
            // true, "badexample.com" is false. Either argument null gives false.
            if (host.equals(baseHost) || baseHost.endsWith("." + host)) {
                return true;
            }
        }
        return false;
    }


    /**
     * 监测是否是http协议
     * @param url
     * @return
     */
    public static boolean isHttpUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        try {
            String scheme = Uri.parse(url).getScheme();
            // Schemes are compared exactly as returned, so only lowercase "http" and "https"
            // match; an unparsable or scheme-less URL gives false.
            if ("http".equals(scheme) || "https".equals(scheme)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @MainThread
    public static void checkWebViewAvailable(@NonNull final Activity hostActivity, @NonNull final WebViewAvailableCallBack callBack) {
        // Once a probe has stored 0 or 1, the answer is given synchronously with no thread
        // started.
        if (webViewState != -1) {
            callBack.onResult(webViewState == 1);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Reflectively invokes WebView's getFactory; any exception from lookup or
                    // invocation records 0, otherwise 1.
                    Class<?> webViewClass = Class.forName("android.webkit.WebView");
                    Method method = webViewClass.getDeclaredMethod("getFactory");
                    method.setAccessible(true);
                    method.invoke(webViewClass);
                    setWebViewState(1);
                } catch (Exception e) {
                    setWebViewState(0);
                }

                // If the activity is finishing, the state is still stored but the callback is
                // never called.
                if (hostActivity != null && !hostActivity.isFinishing()) {
                    hostActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onResult(getWebViewState() == 1);
                        }
                    });
                }
            }
        }).start();
    }

    public static String joinWithSeparator(String separator, List<String> strings) {
        String result = "";
        // An empty separator returns "" even when the list has items.
        if (strings == null || strings.size() <= 0 || TextUtils.isEmpty(separator)) {
            return result;
        }
        int count = strings.size();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            // The separator goes only between items: ["a","b","c"] with "," gives "a,b,c". Null
            // items append as "null".
            if (i < count - 1) {
                builder.append(strings.get(i));
                builder.append(separator);
            } else {
                builder.append(strings.get(i));
            }
        }
        return builder.toString();
    }

    /**
     * 格式化字节
     * @param size
     * @return
     */
    public static String formatFileSize(long size){
        // Integer division truncates: 1536 gives "1KB", 1048575 gives "1023KB". Negative sizes
        // return at once as Byte, and values of 1024^5 or more fall through to "".
        for (int i=0; i<SIZE_UNITS.length; i++) {
            if (size < 1024) {
                return Long.toString(size) + SIZE_UNITS[i];
            }
            size /= 1024;
        }
        return "";
    }

    /**
     * 十六进制哈希
     * @param bytes
     * @return
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking before the unsigned shift keeps the sign bit out: byte 0xAB (-85) gives
            // index 10 then 11, "ab". Each byte yields two lowercase digits, high nibble first.
            sb.append(HEX_DIGITS[(b & 0xf0) >>> 4]).append(HEX_DIGITS[b & 0xf]);
        }
        return sb.toString();
    }

    public static void runJavascript(final IWebView webView, final String js) {
        // The calling thread name is logged before the null check.
        FusionLog.logWithTag("webViewLoadJs", Thread.currentThread().getName());
        if (webView == null || js == null)
            return;
        try {
            // Posting queues evaluation on the view's message loop; exceptions thrown while
            // posting are printed, not rethrown.
            webView.getView().post(new Runnable() {
                @Override
                public void run() {
                    webView.evaluateJavascript(js, null);
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
