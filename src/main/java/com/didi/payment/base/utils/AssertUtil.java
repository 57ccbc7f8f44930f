/*
 * Reads a file from the app's assets as UTF-8 text, line by line, and returns null when the asset
 * cannot be opened.
 */
package com.didi.payment.base.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class AssertUtil {
    /**
     * 读取assets 文件
     *
     * @param context
     * @param filePath
     */
    public static String readAssetAsString(final Context context, final String filePath) {
        // Stays null only if opening the asset throws, which the outer catch handles.
        String content = null;
        try {
            InputStream inputStream = context.getAssets().open(filePath);
            InputStreamReader ir = null;
            try {
                ir = new InputStreamReader(inputStream, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The reader and stream are closed once reading ends.
            BufferedReader reader = new BufferedReader(ir);
            StringBuffer sb = new StringBuffer();
            try {
                String line = null;
                // Each line gets "\n" appended, so line endings are normalised and any non-empty
                // result ends with a newline: "a\r\nb" becomes "a\nb\n".
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                    sb.append("\n");//新增的换行
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                FileUtil.closeQuietly(reader);
            }
            content = sb.toString();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return content;
    }
}
