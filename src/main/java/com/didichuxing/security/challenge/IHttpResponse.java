/*
 * Exposes an HTTP response's status code, typed body, raw stream and headers; each accessor may
 * throw.
 */
package com.didichuxing.security.challenge;

import java.io.InputStream;

public interface IHttpResponse<T> {

    /**
     * 获取http 状态码
     */
    int getStatusCode() throws Exception;

    T getBody() throws Exception;

    /**
     * 获取响应体流资源
     */
    InputStream getInputStream() throws Exception;


    String getHeader(String key) throws Exception;
}
