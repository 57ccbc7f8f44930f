/*
 * Runs HTTP calls off the main thread with AsyncTask and hands results back through callbacks on
 * the UI thread. In each task, doInBackground fills the anonymous class's response, contentType
 * and exception fields. onPostExecute then reads those fields and picks one callback: onSuccess
 * when no exception was stored, onTimeout for a SocketTimeoutException, and onError otherwise.
 * postJsonAsync sends and forgets. loadImage always calls back, passing null when anything fails.
 * AsyncTask requires that these methods be called on the main thread.
 */
package com.brirara.android;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

import org.garmeza.threeds.core.exceptions.ErrorResponseException;
import org.json.JSONObject;

final class NetworkTasks {
    public static final String TAG = "com.brirara.android.K";

    /**
     * Exactly one of these methods is called per request.
     */
    public interface ResponseCallback {
        void onSuccess(String response, String contentType);

        void onTimeout(Exception e);

        void onError(Exception e);
    }

    public interface BitmapCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }

    /**
     * Posts body.toString() with the caller's headers and signed flag. Only an HTTP 200 counts as
     * success, and the body and content type are passed to onSuccess.
     */
    public static void sendGenericRequest(final String url, final Map<String, String> headers, final JSONObject body, final boolean signed, final ResponseCallback callback) {
        new AsyncTask<Void, Void, Void>() {
            String response;
            String contentType;
            Exception exception;

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    // The caller's map is copied, so it is never changed. Content-Type is then
                    // forced, replacing any value the caller gave. A null headers map makes putAll
                    // throw, and that ends in onError.
                    Map<String, String> headers2 = new HashMap<String, String>();
                    headers2.putAll(headers);
                    headers2.put("Content-Type", "application/JSON; charset=UTF-8");
                    HttpClient client = new HttpClient();
                    String bodyStr = body.toString();
                    HttpClient.HttpResponse2 httpResponse = client.postWithHeaders(bodyStr, url, headers2, signed);
                    new StringBuilder().append("Generic request: Received transaction status: ").append(httpResponse.statusCode);
                    response = new String(httpResponse.body, UsdkThreeDS2ServiceImpl.UTF8);

                    contentType = httpResponse.contentType;
                    if (!TextUtils.isEmpty(contentType)) {
                        new StringBuilder().append("Generic request: Received 'Content-Type' header: ").append(contentType);
                    }

                    if (!TextUtils.isEmpty(response)) {
                        new StringBuilder().append("Generic request: Received response: ").append(response);
                    }

                    // Any status other than exactly 200, such as 201 or 404, becomes an
                    // ErrorResponseException carrying the status and body. That exception goes to
                    // onError even though the body was read.
                    if (httpResponse.statusCode != 200) {
                        exception = new ErrorResponseException(httpResponse.statusCode, response);
                    }
                } catch (Exception e) {
                    exception = e;
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                if (exception == null) {
                    callback.onSuccess(response, contentType);
                } else {
                    // The check is on the caught exception itself, so a timeout wrapped inside
                    // another exception goes to onError.
                    if (exception instanceof SocketTimeoutException) {
                        callback.onTimeout(exception);
                    } else {
                        callback.onError(exception);
                    }
                }
                super.onPostExecute(aVoid);
            }
        }.execute();
    }

    /**
     * Encrypts the challenge request and posts it as application/jose, passing the session id to
     * client.post. No status code is checked, so any response that is read goes to onSuccess. Its
     * content type is returned for use as the header argument of
     * ProtocolMessage.parseEncryptedResponse.
     */
    public static void postJoseAsync(final ChallengeRequest originalRequest, final ResponseCallback callback) {
        new AsyncTask<Void, Void, Void>() {
            String response;
            String contentType;
            Exception exception;

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    String cReq = originalRequest.encrypt();
                    HttpClient client = new HttpClient();
                    HttpClient.HttpResponse2 httpResponse = client.post(cReq, originalRequest.sessionId, "application/jose; charset=UTF-8");
                    response = new String(httpResponse.body, UsdkThreeDS2ServiceImpl.UTF8);

                    contentType = httpResponse.contentType;
                    if (!TextUtils.isEmpty(contentType)) {
                        new StringBuilder().append("Received 'Content-Type' header from ACS: ").append(contentType);
                    }

                    if (!TextUtils.isEmpty(response)) {
                        new StringBuilder().append("Received response from ACS: ").append(response);
                    }
                } catch (Exception e) {
                    exception = e;
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                if (exception == null) {
                    callback.onSuccess(response, contentType);
                } else {
                    if (exception instanceof SocketTimeoutException) {
                        callback.onTimeout(exception);
                    } else {
                        callback.onError(exception);
                    }
                }
                super.onPostExecute(aVoid);
            }
        }.execute();
    }

    /**
     * Sends and forgets: the error message is posted as JSON, the response is read but handed to
     * nobody, and every exception is swallowed, so callers never learn of a failure.
     */
    public static void postJsonAsync(final ErrorMessage2 errorMessage) {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    String json = errorMessage.toJsonString();

                    HttpClient client = new HttpClient();
                    HttpClient.HttpResponse2 httpResponse = client.post(json, errorMessage.transactionSnapshot, "application/JSON; charset=UTF-8");
                    String response = new String(httpResponse.body, UsdkThreeDS2ServiceImpl.UTF8);

                    String contentType = httpResponse.contentType;
                    if (!TextUtils.isEmpty(contentType)) {
                        new StringBuilder().append("Received 'Content-Type' header from ACS: ").append(contentType);
                    }

                    if (!TextUtils.isEmpty(response)) {
                        new StringBuilder().append("Received response from ACS: ").append(response);
                    }
                } catch (Exception e) {
                    // Do nothing
                }
                return null;
            }

        }.execute();
    }

    /**
     * Decodes only when the response reports success. A failed request, an exception or
     * undecodable bytes (decodeByteArray returns null) all leave bitmap null, so callers must
     * handle null.
     */
    public static void loadImage(final String url, final BitmapCallback callback) {
        new AsyncTask<Void, Void, Void>() {
            Bitmap bitmap = null;

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    HttpClient client = new HttpClient();
                    HttpClient.HttpResponse2 httpResponse = client.get(url);
                    if (httpResponse.success) {
                        bitmap = BitmapFactory.decodeByteArray(httpResponse.body, 0, httpResponse.body.length);
                    }
                } catch (Exception e) {
                    // Do nothing
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                callback.onBitmapLoaded(bitmap);
                super.onPostExecute(aVoid);
            }
        }.execute();
    }
}
