/*
 * Builds a thumbnail URL by appending a fixed-size resize query to the original address.
 */
package com.sdk.address.util;

import com.didi.sdk.util.TextUtil;

public class UrlUtil {

    /**
     * 生成缩略图的URL
     *
     * @param originUrl 原始URL
     * @param width     预期缩略图宽度
     * @param height    预期缩略图高度
     */
    public static String resizeImageUrl(String originUrl, int width, int height) {
        // Null or empty input gives an empty string; otherwise pic.jpg with 100 and 200 becomes
        // pic.jpg?x-s3-process=image/resize,m_fixed,w_100,h_200.
        if (TextUtil.isEmpty(originUrl)) {
            return "";
        }
        StringBuilder sb = new StringBuilder(originUrl);
        sb.append("?x-s3-process=image/resize,m_fixed,w_").append(width);
        sb.append(",h_").append(height);

        return sb.toString();
    }
}
