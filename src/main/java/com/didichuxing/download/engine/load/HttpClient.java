package com.didichuxing.download.engine.load;

import java.io.IOException;
import java.io.InputStream;

/**
 * Abstraction over a single HTTP request, created per byte range by HttpFactory.
 */
public interface HttpClient {

    /**
     * 设置是否为Head请求
     */
    void setHeadRequest(boolean headRequest) throws IOException;

    /**
     * 返回请求的状态码
     *
     * @return int
     */
    int getResponseCode() throws IOException;

    /**
     * 请求成功后，获取content-length
     *
     * @return int
     */
    int getContentLength();

    /**
     * 请求成功后，获取文件的输入流
     *
     * @return InputStream
     */
    InputStream getInputStream() throws IOException;

    /**
     * 是否成功的请求了
     * @return boolean
     */
    boolean isSuccess();

    /**
     * 请求后关闭Client
     */
    void close();

    /**
     * start and end give the byte range to request; the manager passes 0, 0 for its length lookup.
     */
    interface HttpFactory {

        /**
         * 创建
         *
         * @return HttpClient
         */
        HttpClient createClient(String url, long start, long end);
    }
}
