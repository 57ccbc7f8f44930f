/*
 * Runs HTTP requests for the speech recognizer on background thread pools and reports each outcome
 * through an HttpCallBack. GET requests go to one executor and multipart POST uploads to another.
 * Each task opens an HttpURLConnection with 5-second connect and read timeouts, reads a 200
 * response body fully as UTF-8 and passes it to onSuccess. Any other status or any exception
 * becomes a map with an "asr_error" entry handed to onResult, and a timeout gets a different code
 * from every other failure. Futures can be grouped per session id in a shared concurrent map.
 */
package com.weltetor.didispeech.asr;

import android.text.TextUtils;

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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HttpUtil2 {
    /**
     * Multipart boundary; the Content-type header and the opening and closing delimiter lines of
     * the POST body must all use this same value.
     */
    public static final String BOUNDARY = "DD**ASR**LIB";


    public static final int CPU_COUNT;
    public static final int CORE_POOL_SIZE;
    public static final int MAX_POOL_SIZE;
    /**
     * Applied as seconds × 1000 to both the connect timeout and the read timeout of every request.
     */
    public static final int TIMEOUT_SECONDS = 5;
    public static final int KEEP_ALIVE_SECONDS = 30;
    /**
     * Each executor has its own unbounded queue, so GET and POST tasks never wait behind each
     * other; once the core threads are busy, new tasks wait here.
     */
    public static final LinkedBlockingQueue<Runnable> callerRunsQueue = new LinkedBlockingQueue();
    public static final LinkedBlockingQueue<Runnable> discardOldestQueue = new LinkedBlockingQueue();

    static {
        CPU_COUNT = Runtime.getRuntime().availableProcessors();
        // Clamps the core thread count to 2..4: with 8 CPUs, min(7, 4) = 4 and max(2, 4) = 4; with
        // 1 CPU, min(0, 4) = 0, which is raised to 2.
        CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
        // Always at least as large as CORE_POOL_SIZE (1 CPU gives 3 against 2, 2 CPUs give 5
        // against at most 4), which ThreadPoolExecutor requires or its constructor throws.
        MAX_POOL_SIZE = CPU_COUNT * 2 + 1;
    }

    public static final ExecutorService callerRunsExecutor;
    public static final ExecutorService discardOldestExecutor;

    /**
     * Maps a session id to the futures recorded for it with addFuture.
     */
    public static ConcurrentHashMap<String, List<Future>> requestFutures;

    static {
        // This block must come after the one that computes the pool sizes, because static
        // initializers run in textual order and the sizes would otherwise still be 0.
        callerRunsExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.MILLISECONDS, callerRunsQueue, new ThreadPoolExecutor.CallerRunsPolicy());
        discardOldestExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.MILLISECONDS, discardOldestQueue, new ThreadPoolExecutor.DiscardOldestPolicy());
        requestFutures = new ConcurrentHashMap<>();
    }

    /**
     * Thin wrapper; it returns null when reading fails, as readFully does.
     */
    public static byte[] readStream(InputStream in) {
        return readFully(in);
    }

    /**
     * Thin wrapper so the request tasks report failures through one entry point.
     */
    public static void handleException(Exception e, HttpCallBack httpCallBack) {
        notifyError(e, httpCallBack);
    }

    /**
     * A null or empty sid is ignored, so no entry is ever created under an empty key.
     */
    public static void addFuture(String sid, Future future) {
        if (TextUtils.isEmpty(sid)) {
            return;
        }
        // The first future for a sid creates the list; later calls append to it, and put stores
        // the same list again.
        List<Future> futureList = requestFutures.get(sid);
        if (futureList == null) {
            futureList = new ArrayList<>();
        }
        futureList.add(future);
        requestFutures.put(sid, futureList);
    }

    public static void cancelFutures(String sid) {
        // No-op.
    }


    /**
     * Copies the whole stream into memory in 8 KB chunks and closes the stream in every case.
     */
    public static byte[] readFully(InputStream in) {
        BufferedInputStream bufferedInputStream = new BufferedInputStream(in);
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        BufferedOutputStream bos = new BufferedOutputStream(os);
        byte[] buffer = new byte[8192];
        try {
            // read returns -1 at end of stream, which ends the loop; a non-empty buffer never
            // yields 0.
            for (int r = bufferedInputStream.read(buffer); r > 0; r = bufferedInputStream.read(buffer)) {
                bos.write(buffer, 0, r);
            }
            bos.flush();
            // Flushing bos first is required, or bytes still held in its buffer would be missing
            // from the array.
            buffer = os.toByteArray();
            return buffer;
        } catch (IOException ioex) {
            ioex.printStackTrace();
        } finally {
            try {
                bos.close();
            } catch (IOException ioex) {
                ioex.printStackTrace();
            }
            try {
                bufferedInputStream.close();
            } catch (IOException ioex) {
                ioex.printStackTrace();
            }
        }
        // Reached only after an IOException; callers that build a String from this null get a
        // NullPointerException, which their catch-all turns into the 2003 error.
        return null;
    }

    public static void logRequest(String content) {
        // No-op.
    }

    /**
     * Example: "appid=1&sid=ab12&x=2" splits into three parts, and "sid=ab12" gives "ab12". The
     * first part containing "sid" anywhere wins; a matching part without '=' throws
     * ArrayIndexOutOfBoundsException; no match returns "".
     */
    public static String getSid(String content) {
        for (String param : content.split("&")) {
            if (param.contains("sid")) {
                return param.split("=")[1];
            }
        }
        return "";
    }

    /**
     * The value is a numeric code, '#', then a message; callers receive it through onResult
     * instead of onSuccess.
     */
    public static void notifyError(Exception e, HttpCallBack httpCallBack) {
        HashMap map = new HashMap();
        // Only a timeout gets 2002; connection refusal, protocol, encoding and non-200 failures
        // all fall through to 2003.
        if (e instanceof SocketTimeoutException) {
            map.put("asr_error", "2002#Network operation timeout of speech end");
        } else {
            map.put("asr_error", "2003#Network ip is error or the server is error");
        }
        httpCallBack.onResult(map);
    }

    /**
     * content is appended verbatim after '?', so it must already be a finished query string. The
     * call returns at once, and the result arrives on a pool thread.
     */
    public static void sendGet(final String content, final String url, final HttpCallBack httpCallBack) {
        discardOldestExecutor.submit(new Runnable() {
            @Override
            public void run() {
                BufferedInputStream bufferedInputStream = null;//include InputStream
                HttpURLConnection conn = null;//require disconnect
                try {
                    conn = (HttpURLConnection) new URL(url.trim() + "?" + content)
                            .openConnection();
                    conn.setDoOutput(false);
                    conn.setDoInput(true);
                    conn.setDefaultUseCaches(false);
                    conn.setRequestMethod("GET");
                    conn.setRequestProperty("Charset", "UTF-8");
                    conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
                    conn.setConnectTimeout(HttpUtil2.TIMEOUT_SECONDS * 1000);
                    conn.setReadTimeout(HttpUtil2.TIMEOUT_SECONDS * 1000);
                    // getResponseCode sends the request and waits for the reply, so the timeouts
                    // set above apply from here on.
                    if (conn.getResponseCode() == 200) {
                        bufferedInputStream = new BufferedInputStream(conn.getInputStream());
                        // readStream also closes bufferedInputStream; closing it again in the
                        // finally block does no harm.
                        String response = new String(HttpUtil2.readStream(bufferedInputStream), "utf-8");
                        httpCallBack.onSuccess(response);
                    } else {
                        // A non-200 status is turned into an exception so that it reaches the same
                        // 2003 error report as network failures.
                        throw new Exception(conn.getResponseCode() + conn.getResponseMessage());
                    }
                } catch (SocketTimeoutException stex) {
                    stex.printStackTrace();
                    HttpUtil2.handleException(stex, httpCallBack);
                } catch (ProtocolException pe) {
                    pe.printStackTrace();
                    HttpUtil2.handleException(pe, httpCallBack);
                } catch (MalformedURLException muex) {
                    muex.printStackTrace();
                    HttpUtil2.handleException(muex, httpCallBack);
                } catch (UnsupportedEncodingException uee) {
                    uee.printStackTrace();
                    HttpUtil2.handleException(uee, httpCallBack);
                } catch (IOException ioex) {
                    ioex.printStackTrace();
                    HttpUtil2.handleException(ioex, httpCallBack);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    HttpUtil2.handleException(ex, httpCallBack);
                } finally {
                    //关闭连接
                    if (conn != null) {
                        // Releases the connection even when the request failed partway through.
                        conn.disconnect();
                    }
                    if (bufferedInputStream != null) {
                        try {
                            bufferedInputStream.close();
                        } catch (IOException ioex) {
                            //do nothing
                        }
                    }
                }
            }
        });
    }

    /**
     * The body carries one part named by key. Non-empty content is sent as UTF-8 text; otherwise
     * the raw value bytes are sent, so value must be non-null whenever content is empty.
     */
    public static void sendMultipartPost(final String params, final String content, final String key, final String subType, final byte[] value, final String postUrl, final HttpCallBack httpCallBack) {
        callerRunsExecutor.submit(new Runnable() {
            @Override
            public void run() {

                BufferedInputStream bufferedInputStream = null;
                HttpURLConnection conn = null;//require disconnect
                DataOutputStream dos = null;

                try {
                    conn = (HttpURLConnection) new URL(postUrl.trim() + "?" + params).openConnection();

                    conn.setDoOutput(true);
                    conn.setDoInput(true);
                    conn.setDefaultUseCaches(false);
                    conn.setRequestMethod("POST");
                    conn.setConnectTimeout(HttpUtil2.TIMEOUT_SECONDS * 1000);
                    conn.setReadTimeout(HttpUtil2.TIMEOUT_SECONDS * 1000);

                    // The boundary declared here must match the delimiters written into the body
                    // below.
                    conn.setRequestProperty("Content-type", "multipart/form-data; boundary=" + HttpUtil2.BOUNDARY);
                    // Delimiter lines are "--" + boundary, and the closing one adds a trailing
                    // "--".
                    byte[] head = ("--" + HttpUtil2.BOUNDARY + "\r\n").getBytes();
                    byte[] end = ("--" + HttpUtil2.BOUNDARY + "--\r\n").getBytes();
                    dos = new DataOutputStream(conn.getOutputStream());
                    dos.write(head);
                    // writeBytes keeps only the low byte of each char, so key and subType must be
                    // ASCII.
                    dos.writeBytes("Content-Disposition: form-data; name=" + key + "\r\n");
                    dos.writeBytes("Content-Type:" + subType + " \r\n");
                    dos.writeBytes("\r\n");
                    if (TextUtils.isEmpty(content)) {
                        dos.write(value);
                    } else {
                        dos.write(content.getBytes("utf-8"));
                    }
                    // The CRLF after the payload is required so the closing delimiter starts on
                    // its own line.
                    dos.writeBytes("\r\n");
                    dos.write(end);

                    // Reading the status here completes the upload and waits for the server reply
                    // under the read timeout.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        bufferedInputStream = new BufferedInputStream(conn.getInputStream());
                        String response = new String(HttpUtil2.readStream(bufferedInputStream), "utf-8");

                        httpCallBack.onSuccess(response);
                    } else {
                        // As in sendGet, any status other than 200 becomes a 2003 error.
                        throw new Exception(conn.getResponseCode() + conn.getResponseMessage());
                    }
                } catch (SocketTimeoutException stex) {
                    stex.printStackTrace();
                    // ConnectException is caught separately here, but it still maps to 2003; only
                    // SocketTimeoutException produces 2002.
                    HttpUtil2.handleException(stex, httpCallBack);
                } catch (ConnectException cex) {
                    cex.printStackTrace();
                    HttpUtil2.handleException(cex, httpCallBack);
                } catch (ProtocolException pe) {
                    pe.printStackTrace();
                    HttpUtil2.handleException(pe, httpCallBack);
                } catch (MalformedURLException muex) {
                    muex.printStackTrace();
                    HttpUtil2.handleException(muex, httpCallBack);
                } catch (UnsupportedEncodingException uee) {
                    uee.printStackTrace();
                    HttpUtil2.handleException(uee, httpCallBack);
                } catch (IOException ioex) {
                    ioex.printStackTrace();
                    HttpUtil2.handleException(ioex, httpCallBack);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    HttpUtil2.handleException(ex, httpCallBack);
                } finally {
                    //关闭连接
                    if (conn != null) {
                        // Disconnecting first releases the socket; the later closes ignore their
                        // own IOExceptions, so a close failure cannot replace the reported result.
                        conn.disconnect();
                    }
                    if (dos != null) {
                        try {
                            dos.close();
                        } catch (IOException ioex) {
                            //do nothing
                        }
                    }
                    if (bufferedInputStream != null) {
                        try {
                            bufferedInputStream.close();
                        } catch (IOException ioex) {
                            //do nothing
                        }
                    }
                }

            }
        });
    }

}
