/*
 * Posts a speech-recognition result to a fixed HTTP endpoint in the background. upload copies
 * selected fields from the recognizer's JSON into a new JSON object: system time, client params,
 * OS type, SDK version and app version. It adds the final recognized text and writes the object as
 * a UTF-8 POST body. All uploads share one single-thread executor, so they go out one after
 * another in call order and the caller never waits. Any failure is printed and dropped; nothing is
 * returned or retried.
 */
package com.weltetor.speechdetect.framework.upload;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class AsrResultUploadUtil {
    private static final String uploadUrl = "http://speech.example/server/puttriptext".trim();
    /**
     * One worker thread serializes every upload, so a slow server delays each upload queued behind
     * it.
     */
    private static final Executor executor = Executors.newSingleThreadExecutor();
    /**
     * Returns at once. recogResult must contain system_time, client_params, os_type, version and
     * app_version, because getString and getJSONObject throw on a missing key; the catch below
     * then swallows the error and nothing is sent.
     */
    public static void upload(final JSONObject recogResult, final String finalResult) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                DataOutputStream outputStream = null;
                try {
                    URL url = new URL(uploadUrl);
                    connection = (HttpURLConnection)url.openConnection();
                    connection.setDoOutput(true); //允许输出流
                    connection.setDoInput(true);//允许输入流
                    connection.setDefaultUseCaches(false);  //不允许使用缓存
                    connection.setRequestMethod("POST");  //请求方式
                    connection.setConnectTimeout(5000);//设置连接超时时间
                    connection.setRequestProperty("Content-type", "application/x-www-form-urlencoded"); //设置 Content-Type 为application/x-www-form-urlencoded
                    // Getting the output stream opens the connection, so every request setting
                    // above has to be applied before this line.
                    outputStream = new DataOutputStream(connection.getOutputStream());
                    JSONObject uploadObj = new JSONObject();
                    uploadObj.putOpt("sysTime", recogResult.getString("system_time"));
                    uploadObj.putOpt("clientParams", recogResult.getJSONObject("client_params"));
                    uploadObj.putOpt("osType", recogResult.getString("os_type"));
                    uploadObj.putOpt("sdkVersion", recogResult.getString("version"));
                    uploadObj.putOpt("appVersion", recogResult.getString("app_version"));
                    uploadObj.putOpt("asrResult", finalResult);
                    outputStream.write(uploadObj.toString().getBytes("UTF-8"));
                    outputStream.close();
                    // Reading the response code waits for the server's reply; the code itself is
                    // not looked at.
                    connection.getResponseCode();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs on both success and failure, so the connection is released either way.
                    if (connection != null) {
                        connection.disconnect();
                    }
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException ignore) {
                        }
                    }
                }
            }
        });
    }
}
