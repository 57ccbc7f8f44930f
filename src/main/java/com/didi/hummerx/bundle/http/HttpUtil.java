/*
 * Performs HTTP requests and reports each outcome only through a callback. downloadFile hands the
 * request to OkHttp's asynchronous queue and returns at once, passing the body bytes or an error
 * on an OkHttp thread. get and post block the calling thread on HttpURLConnection, turn the
 * response body into text with readString, and call the callback before the connection is
 * disconnected in finally.
 */
package com.didi.hummerx.bundle.http;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Http 请求工具,提供下载文件及常用的http请求(get post)功能。
 */
public class HttpUtil {

    /**
     * 从输入流中读取二进制
     * @param in
     * @return
     */
    private static byte[] readBytes(InputStream in) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buff = new byte[100];
        int readLen = 0;
        try {
            while ((readLen = in.read(buff, 0, 100)) > 0){
                bos.write(buff, 0, readLen);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bos.toByteArray();
    }

    /**
     * 从输入流中读取字符串
     * @param in
     * @return
     */
    private static String readString(InputStream in) throws IOException
    {
        // No charset is given, so the platform default charset decodes the bytes.
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        StringBuilder builder = new StringBuilder();
        String line = null;
        // readLine strips line terminators and the loop appends "\n" after every line, so "a\r\nb"
        // becomes "a\nb\n" and an empty stream gives "".
        while ((line = reader.readLine()) != null) {
            builder.append(line).append("\n");
        }
        return builder.toString();
    }

    /**
     * okhttp异步get请求下载文件
     * @param url
     * @param downloadCallback
     */
    public static void downloadFile(final String url, final DownloadCallback downloadCallback) {
        // A new client with 15-second connect, read and write timeouts is built for every
        // download.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();

        Request request = new Request.Builder().url(url).build();

        // enqueue returns immediately; exactly one of onFailure or onResponse later runs on an
        // OkHttp dispatcher thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                if (downloadCallback != null) {
                    downloadCallback.onError(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only status codes 200 to 299 count as success; any other code closes the
                // response and reports an IOException whose message includes the response's text
                // form.
                if (!response.isSuccessful() ) {
                    response.close();
                    if (downloadCallback != null) {
                        downloadCallback.onError( new IOException("Failed to download file: " + response));
                    }
                } else {
                    if (downloadCallback != null) {
                        // bytes() reads the whole body into memory and closes it, so large files
                        // are held entirely as one array.
                        downloadCallback.onSuccess(response.body().bytes());
                    }
                }
            }
        });

    }

    /**
     * HttpURLConnection url get请求
     * @param urlStr
     * @param callback
     */
    public static void get(String urlStr, NetCallback callback) {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(urlStr);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            // Timeouts are in milliseconds: 5 seconds to connect and 30 seconds to read.
            conn.setConnectTimeout(5 * 1000);
            conn.setReadTimeout(30 * 1000);
            // getResponseCode sends the request, and only 200 counts as success, so a 204 or 301
            // is reported as an Exception with message "code: 204" or "code: 301".
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK && callback != null) {
                callback.onError(new Exception("code: " + conn.getResponseCode()));
                return;
            }
            InputStream in = conn.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(in);
            String result = readString(bis);
            bis.close();
            in.close();
            if (callback != null) {
                callback.onSuccess(result);
            }
        } catch (MalformedURLException e) {
            if (callback != null) {
                callback.onError(e);
            }
        } catch (IOException e) {
            if (callback != null) {
                callback.onError(e);
            }
        }finally {
            // Runs on every path, including the early return after a non-200 code.
            if (conn != null)
                conn.disconnect(); // 关闭连接
        }
    }

    /**
     * HttpURLConnection url post请求
     * @param urlStr
     * @param callback
     */
    public static void post(String urlStr, NetCallback callback)
    {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(urlStr);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(5 * 1000);
            conn.setReadTimeout(30 * 1000);
            conn.setDoInput(true);
            // setDoOutput must be true before getOutputStream, or the connection refuses to open
            // an output stream.
            conn.setDoOutput(true);
            OutputStream out = conn.getOutputStream();
            BufferedOutputStream bos = new BufferedOutputStream(out) ;
            String data = "" ;
            bos.write(data.getBytes()) ;
            bos.flush();
            bos.close();
            out.close();
            // For a non-200 code the callback receives a null exception, so onError
            // implementations used with post must accept null.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK && callback != null) { // 从Conn中读取响应码，判断是否请求成功
                callback.onError(null);
                return;
            }
            // Reached only after a 200 response, so the body read here is the success body.
            InputStream in = conn.getInputStream(); // 获取服务器响应的输入流
            BufferedInputStream bis = new BufferedInputStream(in) ;
            String result = readString(bis) ;
            bis.close();
            in.close();
            if (callback != null) {
                callback.onSuccess(result);
            }
        } catch (MalformedURLException e) {
            if (callback != null) {
                callback.onError(e);
            }
        } catch (IOException e) {
            if (callback != null) {
                callback.onError(e);
            }
        }finally {
            if (conn != null)
                conn.disconnect(); //最后一定要记得关闭连接
        }
    }
}
