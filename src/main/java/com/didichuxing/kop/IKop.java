package com.didichuxing.kop;

import com.didichuxing.kop.listener.IHttpListener;
import com.didichuxing.kop.listener.IHttpListenerForMsgTransmission;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * The gateway (kop) client: signed JSON, batch (encoded-parameter), message and multipart
 * requests, plain byte downloads and file puts. {@link KopClient} implements it. The one-letter
 * methods are the names the app's http managers call; each is the named request of the same
 * arguments.
 */
public interface IKop {

    KopClient.Builder newBuilder();

    void destroy();

    void setLocation(double latitude, double longitude);

    <B, N> void requestWithTypeOnly(B body, String api, String token, IHttpListener<N> listener, Type type);

    <B, N> void requestWithTypeAndSign(B body, String api, String token, IHttpListener<N> listener, Type type, String apiVersion);

    <B, N> void requestWithTypeNoClass(B body, String api, String token, IHttpListener<N> listener, Type type, String apiVersion, String requestId);

    <B, N> void requestWithClassOnly(B body, String api, IHttpListener<N> listener, Class<N> dataClass);

    <B, N> void requestWithClassNoSign(B body, String api, String token, IHttpListener<N> listener, Class<N> dataClass);

    <B, N> void requestWithClassAndSign(B body, String api, String token, IHttpListener<N> listener, Class<N> dataClass, String apiVersion);

    <B, N> void requestWithClass(B body, String api, String token, IHttpListener<N> listener, Class<N> dataClass, String apiVersion, String requestId);

    <B, N> void requestWithTypeAndMap(B body, String api, Map<String, String> headers, String token, IHttpListener<N> listener, Type type, String apiVersion, String requestId);

    <B, N> void requestWithMapAndClass(B body, String api, Map<String, String> headers, String token, IHttpListener<N> listener, Class<N> dataClass, String apiVersion, String requestId);

    <B, N> void requestBatch(B body, String api, String token, IHttpListener<N> listener, Type type, String apiVersion, String requestId, List<String> encodeParams);

    <B, N> void requestBatchWithMap(B body, String api, Map<String, String> headers, String token, IHttpListener<N> listener, Type type, String apiVersion, String requestId, List<String> encodeParams);

    <B, N> void uploadFileWithType(B body, String api, String token, IHttpListener<N> listener, Type type, String apiVersion, String requestId, String fileKey, File file);

    <B, N> void uploadFileWithClass(B body, String api, String token, IHttpListener<N> listener, Class<N> dataClass, String apiVersion, String requestId, String fileKey, File file);

    <B, N> void uploadFileWithMap(B body, String api, Map<String, String> headers, String token, IHttpListener<N> listener, Type type, String apiVersion, String requestId, String fileKey, File file);

    <B, N> void uploadFileWithMapAndClass(B body, String api, Map<String, String> headers, String token, IHttpListener<N> listener, Class<N> dataClass, String apiVersion, String requestId, String fileKey, File file);

    void getBytesSimple(String url, IHttpListener<byte[]> resultListener);

    void getBytesWithHeaders(String url, Map<String, String> headers, IHttpListener<byte[]> resultListener);

    void putFileSimple(String url, File file, IHttpListener<byte[]> resultListener);

    void putFileWithHeaders(String url, Map<String, String> headers, File file, IHttpListener<byte[]> resultListener);

    <B, N> void requestMessage(B body, String api, String token, IHttpListenerForMsgTransmission<N> iMessageListener, Type type);

    <B, N> void requestMessageWithSign(B body, String api, String token, IHttpListenerForMsgTransmission<N> iMessageListener, Type type, String apiVersion);

    <B, N> void requestMessageWithType(B body, String api, IHttpListenerForMsgTransmission<N> iMessageListener, Type type);

    <B, N> void requestMessageWithHeaders(B body, String api, Map<String, String> headers, String token, IHttpListenerForMsgTransmission<N> iMessageListener, Type type, String apiVersion, String requestId, List<String> encodeParams);

    <B, N> void sendMessageWithMap(B body, String api, Map<String, String> headers, String token, IHttpListenerForMsgTransmission<N> iMessageListener, Type type, String apiVersion, String requestId);

    <B, N> void sendMessageBatch(B body, String api, String token, IHttpListenerForMsgTransmission<N> iMessageListener, Type type, String apiVersion, String requestId, List<String> encodeParams);

    <B, N> void requestWithType(B body, String api, IHttpListener<N> listener, Type type);

    <B, N> void submitMessage(B body, String api, String token, IHttpListenerForMsgTransmission<N> iMessageListener, Type type, String apiVersion, String tag);

    default void e(double latitude, double longitude) {
        setLocation(latitude, longitude);
    }

    default <B, N> void h(B body, String api, String token, IHttpListener<N> listener, Type type, String apiVersion, String requestId) {
        requestWithTypeNoClass(body, api, token, listener, type, apiVersion, requestId);
    }

    default <B, N> void n(B body, String api, String token, IHttpListener<N> listener, Type type, String apiVersion, String requestId, List<String> encodeParams) {
        requestBatch(body, api, token, listener, type, apiVersion, requestId, encodeParams);
    }

    default <B, N> void d(B body, String api, String token, IHttpListener<N> listener, Type type, String apiVersion, String requestId, String fileKey, File file) {
        uploadFileWithType(body, api, token, listener, type, apiVersion, requestId, fileKey, file);
    }

    default void v(String url, File file, IHttpListener<byte[]> resultListener) {
        putFileSimple(url, file, resultListener);
    }

    default <B, N> void f(B body, String api, Map<String, String> headers, String token, IHttpListener<N> listener, Type type, String apiVersion, String requestId) {
        requestWithTypeAndMap(body, api, headers, token, listener, type, apiVersion, requestId);
    }

    default <B, N> void q(B body, String api, Map<String, String> headers, String token, IHttpListener<N> listener, Type type, String apiVersion, String requestId, List<String> encodeParams) {
        requestBatchWithMap(body, api, headers, token, listener, type, apiVersion, requestId, encodeParams);
    }

    default <B, N> void m(B body, String api, Map<String, String> headers, String token, IHttpListenerForMsgTransmission<N> listener, Type type, String apiVersion, String requestId) {
        sendMessageWithMap(body, api, headers, token, listener, type, apiVersion, requestId);
    }

    default <B, N> void B(B body, String api, Map<String, String> headers, String token, IHttpListenerForMsgTransmission<N> listener, Type type, String apiVersion, String requestId, List<String> encodeParams) {
        requestMessageWithHeaders(body, api, headers, token, listener, type, apiVersion, requestId, encodeParams);
    }

    default <B, N> void p(B body, String api, Map<String, String> headers, String token, IHttpListener<N> listener, Type type, String apiVersion, String requestId, String fileKey, File file) {
        uploadFileWithMap(body, api, headers, token, listener, type, apiVersion, requestId, fileKey, file);
    }

    default void j(String url, Map<String, String> headers, File file, IHttpListener<byte[]> resultListener) {
        putFileWithHeaders(url, headers, file, resultListener);
    }
}
