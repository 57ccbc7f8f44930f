/*
 * Uploads a byte array as one multipart/form-data POST on a shared single-thread executor and
 * reports the outcome to an HttpCallbackListener. upload names the file through getFileName and
 * buildFileName, writes the body, then reads the response through readResponseBytes and readBytes
 * and hands the text to parseResponse via dispatchResponse. Every thrown failure reaches onError
 * through dispatchError and notifyError. Callbacks run on the executor thread, so uploads queued
 * together run one after another.
 */
package com.weltetor.didispeech.framework.net;

import android.os.Build;

import com.weltetor.didispeech.framework.utils.SpeechLogger;
import com.weltetor.didispeech.framework.utils.SpeechTimeUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Date;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc : 用于上传文件到指定服务器
 */

public class HttpUploadService {

    public static final String LOG_PREFIX = "HttpUploadService--->";

    public static final String EMPTY = "";
    /**
     * Separates the multipart parts; it must match the boundary named in the Content-type header
     * set in upload, and by the multipart rules it must not occur inside the uploaded bytes.
     */
    public static final String BOUNDARY = "fc3f71da22664703cba08d43ba72cd8e";
    /**
     * One worker thread shared by every call to upload, so requests never overlap and each
     * callback fires on that thread rather than the caller's.
     */
    public static final Executor EXECUTOR = Executors.newSingleThreadExecutor();
    /**
     * Opening delimiter of the single part, ending in CRLF.
     */
    public static final byte[] BOUNDARY_START = ("--" + BOUNDARY + "\r\n").getBytes();
    /**
     * Closing delimiter: the same boundary with a trailing "--", which tells the server no parts
     * follow.
     */
    public static final byte[] BOUNDARY_END = ("--" + BOUNDARY + "--" + "\r\n").getBytes();

    /**
     * 上传数据到指定的服务器
     *
     * @param data              上传的数据
     * @param httpCallbackListener http异步回调
     */
    public static void upload(final byte[] data, final HttpCallbackListener httpCallbackListener) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                DataOutputStream out = null;
                InputStream inputStream = null;
                HttpURLConnection connection = null;
                try {
                    // Read once so that the query string and the Content-Disposition header carry
                    // the identical name.
                    final String fileName = getFileName();
                    connection = (HttpURLConnection) new URL("?filename=" + fileName).openConnection();
                    connection.setDoOutput(true);
                    connection.setDoInput(true);
                    connection.setDefaultUseCaches(false);
                    connection.setRequestMethod("POST");
                    // Ten seconds (10 * 1000 ms) each, for establishing the connection and for
                    // reading the response.
                    connection.setConnectTimeout(1000 * 10);
                    connection.setReadTimeout(1000 * 10);
                    connection.setRequestProperty("Content-type", "multipart/form-data; boundary=" + BOUNDARY);
                    // Body layout that follows: start boundary, part headers, an empty line, the
                    // raw bytes, CRLF, then the closing boundary.
                    out = new DataOutputStream(connection.getOutputStream());

                    out.write(BOUNDARY_START);
                    out.writeBytes("Content-Disposition: form-data; name=\"filecontent\"; filename= \"" + fileName + "\" \r\n");
                    out.writeBytes("Content-Type:audio/pcm \r\n");
                    out.writeBytes("\r\n");
                    out.write(data);
                    out.writeBytes("\r\n");
                    out.write(BOUNDARY_END);

                    // getResponseCode blocks until the status arrives; a non-200 status becomes an
                    // Exception whose message joins code and text, so 500 and "Internal Server
                    // Error" give "500Internal Server Error".
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new Exception(connection.getResponseCode() + connection.getResponseMessage());
                    }

                    inputStream = new BufferedInputStream(connection.getInputStream());
                    // readResponseBytes returns null after a read error; the String constructor
                    // then throws NullPointerException, which the last catch turns into onError.
                    dispatchResponse(new String(readResponseBytes(inputStream), "utf-8"), httpCallbackListener);
                } catch (SocketTimeoutException e) {
                    dispatchError(e, httpCallbackListener);
                } catch (ConnectException e) {
                    dispatchError(e, httpCallbackListener);
                } catch (ProtocolException e) {
                    dispatchError(e, httpCallbackListener);
                } catch (MalformedURLException e) {
                    dispatchError(e, httpCallbackListener);
                } catch (UnsupportedEncodingException e) {
                    dispatchError(e, httpCallbackListener);
                } catch (IOException e) {
                    dispatchError(e, httpCallbackListener);
                } catch (Exception e) {
                    dispatchError(e, httpCallbackListener);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                    // Close failures are swallowed so that cleanup never raises a second callback.
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
        });
    }

    public static byte[] readResponseBytes(InputStream inputStream) {
        return readBytes(inputStream);
    }

    public static void dispatchResponse(String response, HttpCallbackListener httpCallbackListener) {
        parseResponse(response, httpCallbackListener);
    }

    public static void dispatchError(Exception e, HttpCallbackListener httpCallbackListener) {
        notifyError(e, httpCallbackListener);
    }

    /**
     * An errno of 0 calls onFinish and any other value calls onError. Unparseable JSON or a
     * missing errno is logged and also reported through onError.
     */
    public static void parseResponse(String response, HttpCallbackListener httpCallbackListener) {
        try {
            SpeechLogger.info("response==" + response);
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(response);
            } catch (JSONException e) {
                throw new Exception("response json is error");
            }
            int errno = jsonObject.getInt("errno");
            if (errno == 0) {
                // If onFinish itself throws, the outer catch reports that exception through
                // onError too, so a listener can receive both callbacks.
                httpCallbackListener.onFinish("Request is Ok");
            } else {
                notifyError(new Exception("err_no==" + errno), httpCallbackListener);
            }
        } catch (Exception e) {
            SpeechLogger.error(LOG_PREFIX + e.getMessage());
            notifyError(e, httpCallbackListener);
        }
    }

    public static void notifyError(Exception e, HttpCallbackListener httpCallbackListener) {
        httpCallbackListener.onError(e);
    }

    /**
     * Copies the whole stream into memory in 8 KiB chunks until read returns -1; returns null if
     * reading fails, and closes the given stream in either case.
     */
    public static byte[] readBytes(InputStream inputStream) {
        BufferedInputStream bis = new BufferedInputStream(inputStream);
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        BufferedOutputStream bos = new BufferedOutputStream(bao);
        byte[] buf = new byte[1024 * 8];
        try {
            int len;
            while ((len = bis.read(buf)) > 0) {
                bos.write(buf, 0, len);
            }
            // Needed before toByteArray: the BufferedOutputStream holds up to 8 KiB itself, so
            // without the flush a short response would come back empty or cut off.
            bos.flush();
            return bao.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                bis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 生成上传文件名
     *
     * @return 文件名
     */
    public static String buildFileName() {
        // From API 28 the serial comes from Build.getSerial, which throws SecurityException
        // without the required permission, so the name falls back to Build.UNKNOWN; older versions
        // read Build.SERIAL. The result is serial, a dash, the formatted current time and ".pcm".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String serial;
            try {
                serial = Build.getSerial();
            } catch (SecurityException e) {
                serial = Build.UNKNOWN;
            }
            return serial + "-" + SpeechTimeUtil.formatDate(new Date()) + ".pcm";
        } else {
            return Build.SERIAL + "-" + SpeechTimeUtil.formatDate(new Date()) + ".pcm";
        }
    }

    /**
     * 获取相应的文件名
     *
     * @return 相应的文件名
     */
    public static String getFileName() {
        // Builds a fresh time-stamped name on each call.
        return buildFileName();
    }
}
