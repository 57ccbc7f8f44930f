/*
 * Answers WebView resource requests for URLs under SLIDER_VERIFY_DOMAIN with files bundled in the
 * app's assets. interceptRequest normalizes the URL, maps it to an asset path, reads the file with
 * readStream, picks a type with getMimeType and wraps the bytes in a WebResourceResponse. Loaded
 * bytes stay in the static resourceCache, shared by all instances until clearCache empties it.
 */
package com.didichuxing.security.hmverify.slider;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class HMSliderVerifyHook {

  private static final String SLIDER_VERIFY_DOMAIN = "https://access-web.vendor.example";

  /**
   * Keyed by the URL after the query is stripped and the /captcha rewrite is applied; being
   * static, every instance shares it.
   */
  public static Map<String, byte[]> resourceCache = new HashMap<String, byte[]>();

  public Map<String, String> mimeTypes = new HashMap<String, String>();

  {
    mimeTypes.put("html", "text/html");
    mimeTypes.put("js", "application/javascript");
    mimeTypes.put("css", "text/css");
    mimeTypes.put("ico", "image/x-icon");
  }

  public static void clearCache() {
    resourceCache.clear();
  }

  /**
   * Copies the stream in 1024-byte chunks until read returns -1; returns null for a null stream
   * and leaves closing to the caller.
   */
  public final byte[] readStream(InputStream is) throws Exception {
    if (is == null) {
      return null;
    }
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    byte[] buffer = new byte[1024];
    while (true) {
      int readNum = is.read(buffer, 0, buffer.length);
      if (readNum == -1) {
        break;
      }
      bos.write(buffer, 0, readNum);
    }
    bos.flush();
    return bos.toByteArray();
  }

  /**
   * Only the URL's extension is looked up in mimeTypes, so any extension other than html, js, css
   * or ico yields null.
   */
  public final String getMimeType(String path) {
    if (TextUtils.isEmpty(path)) {
      return null;
    }
    String ext = MimeTypeMap.getFileExtensionFromUrl(path);
    return mimeTypes.get(ext);
  }

  public WebResourceResponse interceptRequest(Context context, String url) {
    if (url.startsWith(SLIDER_VERIFY_DOMAIN)) {

      // Dropping the query lets requests that differ only in parameters share one cache entry and
      // one asset.
      int paramPos = url.indexOf('?');
      if (paramPos >= 0) {
        url = url.substring(0, paramPos);
      }

      if (url.endsWith("/captcha")) {
        // Eight is the length of "/captcha", so a URL ending in /captcha becomes the same path
        // ending in /index.html.
        url = url.substring(0, url.length() - 8) + "/index.html";
      }

      String mimeType = getMimeType(url);
      byte[] data = resourceCache.get(url);
      // Assets are read only for a known MIME type; an unknown extension falls through to a null
      // return.
      if (data == null && !TextUtils.isEmpty(mimeType)) {
        // For example, the domain followed by /js/app.js maps to the asset
        // security_hm_verify/js/app.js.
        String assetPath = "security_hm_verify" + url.substring(SLIDER_VERIFY_DOMAIN.length());
        InputStream is = null;
        try {
          is = context.getAssets().open(assetPath);
          byte[] bytes = readStream(is);
          // Missing or empty assets are not cached, so they are tried again on the next request.
          if (bytes != null && bytes.length > 0) {
            resourceCache.put(url, bytes);
            data = bytes;
          }
        } catch (Throwable ex) {
          ex.printStackTrace();
        } finally {
          if (is != null) {
            try {
              is.close();
            } catch (Throwable ex) {
              // ignore
            }
          }
        }
      }

      if (data != null) {
        ByteArrayInputStream is = new ByteArrayInputStream(data);
        return new WebResourceResponse(mimeType, "UTF-8", is);
      }
    }
    // Null means no local response was produced for this URL.
    return null;
  }
}
