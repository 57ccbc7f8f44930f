/*
 * Runs one text-to-speech HTTP POST and reduces its outcome to an integer code. The owner sets the
 * handler, the request id and the form entity first; setEntity builds the HttpPost. run calls
 * performRequest, which executes the post and parses either a plain JSON reply or a multipart
 * reply where a JSON part is followed by audio bytes. The parsed chunk is stored in response. On
 * code 0, run posts message 2 with that chunk; on any other code it posts message 3 with the code
 * as arg1 and the request id as obj. cancel sets a volatile flag and aborts the post, so run posts
 * nothing afterward.
 */
package com.didi.speechsynthesizer.request;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.didi.speechsynthesizer.config.SpeechConstants;
import com.didi.speechsynthesizer.data.AudioChunk;
import com.didi.speechsynthesizer.publicutility.ServerCommonUtility;
import com.didi.speechsynthesizer.publicutility.SpeechLogger;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequestThread extends Thread {
    public Context context;
    public Bundle params;
    public Handler handler;
    public Integer requestId;
    public HttpPost httpPost;
    public AudioChunk response;
    /**
     * This is volatile because cancel is called from a different thread than the one executing
     * run.
     */
    public volatile boolean cancelled = false;
    /**
     * Holds the raw JSON text most recently parsed and is used only in log messages; it keeps its
     * initial text if no JSON was reached.
     */
    public String lastResponse = "no response";
    /**
     * When set, this is called after the handler message with every code except a cancellation.
     */
    public ResultCallback callback;
    public HttpRequestThread(Context context, Bundle params){
        this.context = context;
        this.params = params;
    }
    /**
     * arg1 carries the result code and arg2 is always 0.
     */
    public final void postMessageWithArg(int what, int arg1, Object obj) {
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(what, arg1, 0, obj));
        }
    }
    public final void postMessage(int what, Object obj) {
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(what, obj));
        }
    }

    /**
     * Parse AudioChunk. None-Tts-Server returned. (For example error msg ...)
     * @param response Http return string
     * @return new Object of AudioChunk
     * @throws org.json.JSONException
     */
    public final AudioChunk parseJsonResponse(String response) throws JSONException {
        AudioChunk audioChunk = new AudioChunk();
        lastResponse = response;
        JSONObject rspJsonObj = new JSONObject(response);

        // err_no is read as a string and converted; a non-numeric value throws
        // NumberFormatException, which performRequest's generic catch turns into 3001.
        Integer errNo = Integer.valueOf(rspJsonObj.getString("err_no"));
        // For an error reply only errNo and errMsg are filled; sn, idx and progress are left unset
        // here.
        if (errNo != 0) {
            // error
            audioChunk.errNo = rspJsonObj.getInt("err_no");
            audioChunk.errMsg = rspJsonObj.getString("err_msg");
        } else{
            audioChunk.errNo = rspJsonObj.getInt("err_no");
            audioChunk.sn = rspJsonObj.getString("sn");
            audioChunk.idx = rspJsonObj.getInt("idx");
            // percent is optional; when it is missing, 0 is used, which triggers the warning
            // below.
            audioChunk.progress = rspJsonObj.optInt("percent",0);
            if (audioChunk.progress <= 0) {
                SpeechLogger.logW("server progress may be wrong: 0");
            }
        }

        return audioChunk;
    }

    /**
     * Parse Tts-Sever return audio bytes
     * @param response Http return byte[]
     * @param boundary Http multipart param
     * @return new Object of AudioChunk
     */
    public final AudioChunk parseAudioResponse(byte[] response, String boundary) throws JSONException, UnsupportedEncodingException {
        byte[] firstSeparatorBytes, secondSeparatorBytes;
        // The expected body is: separator, JSON part, separator, audio part, separator. The three
        // searches below find those separators in order.
        String separator = "--" + boundary;

        firstSeparatorBytes = separator.getBytes("utf-8");
        int firstSeparatorMarker = ServerCommonUtility.indexOf(response, firstSeparatorBytes, 0);
        // A missing separator returns null, which performRequest reports as 3500.
        if (firstSeparatorMarker < 0) {
            // something wrong
            SpeechLogger.logE("firstSeparatorMarker ＝ " + firstSeparatorMarker);
            SpeechLogger.logE("responseData ＝ " + new String(response));
            SpeechLogger.logE("boundary ＝ " + new String(boundary));
            return null;
        }

        secondSeparatorBytes = separator.getBytes("utf-8");
        // The search starts just past the first separator. Example: with boundary "B" the
        // separator is "--B" (3 bytes); if it is found at 0, the JSON part begins at offset 3 and
        // ends where the second "--B" starts.
        int secondSeparatorMarker = ServerCommonUtility.indexOf(response, secondSeparatorBytes, firstSeparatorMarker + firstSeparatorBytes.length);
        if (secondSeparatorMarker < 0) {
            // something wrong
            SpeechLogger.logE("secondSeparatorMarker ＝ " + secondSeparatorMarker);
            SpeechLogger.logE("responseData ＝ " + new String(response));
            SpeechLogger.logE("boundary ＝ " + new String(boundary));
            return null;
        }

        byte[] jsonData = ServerCommonUtility.copyBytesOfRange(response,
                firstSeparatorMarker + firstSeparatorBytes.length, secondSeparatorMarker);

        // The JSON part is decoded as UTF-8 and may throw JSONException, which performRequest maps
        // to 3500.
        AudioChunk audioChunk = parseJsonResponse(new String(jsonData, "utf-8"));

        byte[] thirdSeparatorBytes = separator.getBytes("utf-8");
        int thirdSeparatorMarker = ServerCommonUtility.indexOf(response, thirdSeparatorBytes, secondSeparatorMarker + secondSeparatorBytes.length);

        // Without a closing separator, audioData stays unset; for a reply with errNo 0,
        // performRequest then returns 3500.
        if (thirdSeparatorMarker >= 0) {
            byte[] audioData = ServerCommonUtility.copyBytesOfRange(response,
                    secondSeparatorMarker + secondSeparatorBytes.length, thirdSeparatorMarker);
            audioChunk.audioData = audioData;
        }

        return audioChunk;
    }


    /**
     * Every header element is scanned, so if several carry a boundary parameter, the last one
     * wins.
     */
    public String extractBoundary(Header contentTypeHeader) {
        // Default used when the Content-Type header has no boundary parameter.
        String boundary = "--BD**TTS++LIB";

        HeaderElement[] headerElems = contentTypeHeader.getElements();
        if (headerElems != null) {
            for (int j = 0; j < headerElems.length; j++) {
                NameValuePair boundaryParam = headerElems[j].getParameterByName("boundary");
                if (boundaryParam != null) {
                    boundary = boundaryParam.getValue();
                }
            }
        }
        SpeechLogger.logD("   boundary = " + boundary);

        return boundary;
    }

    /**
     * The field is copied to a local first, so the null check and abort use the same post.
     * Aborting makes a running execute fail with an IOException, which the catch blocks turn into
     * -1 because cancelled is already true.
     */
    public void cancel() {
        cancelled = true;
        HttpPost post = httpPost;
        if (post != null) {
            post.abort();
        }
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }


    public void setRequestId(Integer requestId) {
        this.requestId = requestId;
    }

    /**
     * This must be called before run, because performRequest executes httpPost. It also clears
     * cancelled, so a worker can be reused after a cancel.
     */
    public void setEntity(HttpEntity resultEntity) {
        cancelled = false;
        httpPost = new HttpPost("https://speech-api.example/tts");
        SpeechLogger.logD("https://speech-api.example/tts");
        httpPost.setEntity(resultEntity);
    }

    public interface ResultCallback{
        void onResult(int statusCode);
    }

    /**
     * Result codes: -1 cancelled; 0 parsed chunk stored in response; the raw HTTP status for
     * non-200; 3997, 3998 or 3999 for a missing status line, entity or content type; 3500 unusable
     * body; 3002 connect timeout; 3003 read timeout; 3001 or 3004 for other IO failures depending
     * on network state; 3001 for anything else.
     */
    public final int performRequest() {
        if (cancelled) {
            return -1;
        }

        // A new client is built for each request and is shut down in the finally block on every
        // path.
        ProxyHttpClient httpClient = new ProxyHttpClient(context, new ProxyHelper());
        int connectionTimeout = SpeechConstants.DEFAULT_CONNECTION_TIMEOUT;
        int soTimout = SpeechConstants.DEFAULT_SO_TIMEOUT;

        try {
            HttpResponse rsp = httpClient.execute(httpPost);
            StatusLine statusLine = rsp.getStatusLine();
            if (statusLine == null) {
                SpeechLogger.logE("getStatusLine null");
                return 3997;
            }

            int statusCode = statusLine.getStatusCode();
            // Only 200 is parsed; any other status, such as 404, is returned unchanged as the
            // code.
            if (statusCode == 200) {
                HttpEntity entity = rsp.getEntity();
                if (entity == null) {
                    SpeechLogger.logE("getEntity null");
                    return 3998;
                }

                Header contentType = entity.getContentType();
                if (contentType == null) {
                    SpeechLogger.logE("getContentType null");
                    return 3999;
                } else if (contentType.getValue().equals("application/json")) {
                    response = parseJsonResponse(EntityUtils.toString(entity, "utf-8"));
                    SpeechLogger.logD("get response with errorcode: " + lastResponse);
                } else {
                    response = parseAudioResponse(EntityUtils.toByteArray(entity), extractBoundary(contentType));
                    SpeechLogger.logD("get response with audio: " + lastResponse);
                }

                if (response == null) {
                    SpeechLogger.logE("get bad response: " + lastResponse);
                    return 3500;
                } else if (response.errNo == 0 && response.audioData == null) {
                    SpeechLogger.logE("get bad response, please check server response");
                    return 3500;
                } else {
                    return 0;
                }
            } else {
                return statusCode;
            }
        } catch (ConnectTimeoutException e) {
            if (cancelled) {
                return -1;
            } else {
                SpeechLogger.logE("ConnectTimeoutException");
                return 3002;
            }
        } catch (SocketTimeoutException e) {
            if (cancelled) {
                return -1;
            } else {
                SpeechLogger.logE("SocketTimeoutException");
                return 3003;
            }
        } catch (IOException e) {
            if (cancelled) {
                return -1;
            }
            SpeechLogger.logE("IOException type: " + String.valueOf(e.getClass()));
            // With the network up the code is 3001; without it, 3004, the same code the dispatcher
            // uses when no network is connected.
            boolean isRetryingRequest = ProxyHelper.isNetworkAvailable(context);
            return isRetryingRequest ? 3001 : 3004;
        } catch (JSONException e) {
            SpeechLogger.logE("get bad response, expect json, get: " + lastResponse);
            return 3500;
        } catch (Exception e) {
            // any other failure is reported with the generic error code below
        } finally {
            httpClient.shutdownClient();
        }

        // Reached only through the generic Exception catch, because every other path returns
        // earlier.
        return 3001;
    }

    @Override
    public void run() {
        super.run();

        int requestCode = performRequest();

        // The flag is checked again so that a cancel arriving after performRequest returned still
        // suppresses every message and callback.
        if (requestCode == -1 || cancelled) {
            return;
        }

        if (requestCode == 0) {
            SpeechLogger.logD("request success!");
            // Message numbers 2 and 3 match the cases handled by the dispatcher's handler.
            postMessage(2, response);
        } else {
            SpeechLogger.logE("request failed!");
            postMessageWithArg(3, requestCode, requestId);
        }

        if(callback != null) {
            callback.onResult(requestCode);
        }

    }
}
