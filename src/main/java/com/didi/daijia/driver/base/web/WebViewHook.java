/*
 * Rewrites fetched web pages so that script snippets from the app's assets run ahead of the page's
 * own content. interceptRequest checks the config switch and the current city id, fetches the
 * body, and hands it to buildHookResponse. injectHook loads two asset scripts through
 * buildHookScript, fills in their placeholders and prepends them inside the head. The page is then
 * re-encoded as UTF-8 into a WebResourceResponse, and a null return means no response was built.
 */
package com.didi.daijia.driver.base.web;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import com.didi.alvilix.driver.base.proxy.LogicProxy;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import com.didi.alvilix.driver.base.web.UrlUtils;
import com.didi.alvilix.driver.base.web.WebViewCityIdConfig;

public class WebViewHook {
    public WebViewCityIdConfig cityIdConfig;

    public WebViewHook() {
        // Read once per instance; every interceptRequest call uses this object's switch and
        // white-host values.
        this.cityIdConfig = WebViewCityIdConfig.fromApollo();
    }

    public static final int BUFFER_SIZE = 8 * 1024;
    /**
     * Literal tokens in the asset scripts; buildHookScript replaces every occurrence, not just the
     * first.
     */
    public static final String WHITE_HOSTS_PLACEHOLDER = "hook-white-hosts";
    public static final String CITY_ID_PLACEHOLDER = "hook-cityid-value";

    /**
     * Falls back to UTF-8 for a null, empty or unsupported name: "" gives "UTF-8", while "utf-8"
     * is kept as is.
     */
    public static String normalizeCharset(String charset) {
        return TextUtils.isEmpty(charset) || !Charset.isSupported(charset) ? "UTF-8" : charset;
    }

    /**
     * A missing asset makes readAsset throw, and that or any other failure propagates to
     * injectHook, which catches it.
     */
    public final String buildHookScript(Context context, String assetsPath, String whiteHosts, String cityId) throws Exception {
        String hookScript = readAsset(context, assetsPath);
        String script = hookScript;
        if (!TextUtils.isEmpty(script)) {
            script = script.replace(WHITE_HOSTS_PLACEHOLDER, whiteHosts);
            script = script.replace(CITY_ID_PLACEHOLDER, cityId);
        }
        return script;
    }


    /**
     * On any exception the input html is returned unchanged, so the page is left unhooked rather
     * than lost.
     */
    public String injectHook(Context context, String html, String whiteHosts, String cityId) {
        try {
            String hookFetch = buildHookScript(context, "webview/hook_fetch.html", whiteHosts, cityId);
            String hookXHR = buildHookScript(context, "webview/hook_xhr.html", whiteHosts, cityId);
            Document doc = Jsoup.parse(html);
            doc.outputSettings().prettyPrint(true);
            Elements head = doc.select("head");
            if (head.size() > 0) {
                Element headNode = head.get(head.size() - 1);
                // Each prepend inserts at the front, so the fetch hook ends up first, then the XHR
                // hook, both ahead of the existing head children.
                headNode.prepend(hookXHR)
                        .prepend(hookFetch);
            }
            html = doc.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return html;
    }

    public WebResourceResponse buildHookResponse(Context context, String html, String whiteHosts, String cityidValue) {
        String content = injectHook(context, html, whiteHosts, cityidValue);
        // Declares and encodes utf-8 whatever the source page used, so the declared and actual
        // encodings agree.
        return new WebResourceResponse("text/html", "utf-8", toInputStream(content, "utf-8"));
    }

    /**
     * hook web资源下载
     */
    public WebResourceResponse interceptRequest(Context context, String url, Map<String, String> headers) {
        int cityIdValue = LogicProxy.getCityId();
        // 判断城市id是否有效，如果无效不走hook
        if (this.cityIdConfig.isSwitchOn() && cityIdValue != -1) {
            String html = UrlUtils.fetchBody(url, headers);
            if (!TextUtils.isEmpty(html)) {
                // The int id is turned into a string for substitution, so 17 becomes "17".
                return buildHookResponse(context, html, this.cityIdConfig.getWhiteHost(), cityIdValue + "");
            }
        }

        return null;
    }

    /**
     * Copies in 8 KiB chunks until read returns -1 and closes the stream in finally; null input or
     * an IOException yields null.
     */
    public final ByteArrayOutputStream readStream(InputStream in) {
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            byte[] buffer = new byte[BUFFER_SIZE];
            int length;
            while ((length = in.read(buffer, 0, buffer.length)) != -1) {
                result.write(buffer, 0, length);
            }
            return result;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public final String readAsset(Context context, String fileName) throws Exception {
        InputStream inputStream = context.getAssets().open(fileName);
        // Decodes with the platform default charset; a null from readStream makes this call throw.
        return readStream(inputStream).toString();
    }

    public final InputStream toInputStream(String input, String charset) {
        if (input == null) {
            return null;
        }
        String charsetName = normalizeCharset(charset);
        try {
            return new ByteArrayInputStream(input.getBytes(charsetName));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }
}
