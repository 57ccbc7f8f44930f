package com.didi.didipay.pay.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Small helpers of the DiDi Pay SDK: the name of the page (context) that calls it, which the
 * SDK's reports carry, and the text of a bundled asset.
 */
public class DidipayUtils {

    /** The calling page's class name, e.g. "com.didi.didipay.web.DidipayWebActivity"; null without a page. */
    public static String getContextName(Context context) {
        return context == null ? null : context.getClass().getName();
    }

    /** The asset's text (UTF-8), or "" when it can't be read. */
    public static String readAssetFile(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }
}
