package com.didichuxing.security.challenge;

import android.text.TextUtils;

import com.didi.security.wireless.adapter.SecurityWrapper;
import com.didichuxing.foundation.net.http.HttpBody;
import com.didichuxing.foundation.net.http.HttpEntity;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcInterceptor;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Interceptor;

/**
 * Answers the security gateway's challenge: when a response carries a challenge in the
 * "wsgchallenge" header, the request is sent once more with this install's answer (the security
 * module's signature of the challenge) in the same header, and that second response is the one
 * given back. A request that already carries an answer is not answered again.
 */
public class DiChallengeInterceptor implements RpcInterceptor<HttpRpcRequest, HttpRpcResponse> {

    public static final String HEADER_CHALLENGE = "wsgchallenge";

    @Override
    public Class<? extends Interceptor> okInterceptor() {
        return DiChallengeInterceptorRabbit.class;
    }

    @Override
    public HttpRpcResponse intercept(RpcChain<HttpRpcRequest, HttpRpcResponse> chain) throws IOException {
        RpcHttpRequest request = new RpcHttpRequest(chain);
        try {
            return answer(request, request.execute()).getBody();
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /** The response to give back for the request: the one given, or the answered request's. */
    static <T> IHttpResponse<T> answer(IHttpRequest<T> request, IHttpResponse<T> response) throws Exception {
        String challenge = response.getHeader(HEADER_CHALLENGE);
        if (TextUtils.isEmpty(challenge) || !TextUtils.isEmpty(request.getHeader(HEADER_CHALLENGE))) {
            return response;
        }
        request.setHeader(HEADER_CHALLENGE, SecurityWrapper.answerChallenge(challenge));
        InputStream in = response.getInputStream();
        if (in != null) {
            in.close();
        }
        return request.execute();
    }

    /** An RPC request as the challenge sees it; each execute sends it as it stands then. */
    static final class RpcHttpRequest implements IHttpRequest<HttpRpcResponse> {

        private final RpcChain<HttpRpcRequest, HttpRpcResponse> chain;
        private HttpRpcRequest request;

        RpcHttpRequest(RpcChain<HttpRpcRequest, HttpRpcResponse> chain) {
            this.chain = chain;
            this.request = chain.getRequest();
        }

        @Override
        public void setHeader(String name, String value) {
            request = request.newBuilder().removeHeaders(name).addHeader(name, value).build();
        }

        @Override
        public String getHeader(String name) {
            return request.getHeader(name);
        }

        @Override
        public void setBody(String body) {
            HttpEntity entity = request.getEntity();
            request = request.newBuilder().setMethod(request.getMethod(),
                    HttpBody.newInstance(entity == null ? null : entity.getContentType(), body)).build();
        }

        @Override
        public String getUrl() {
            return request.getUrl();
        }

        @Override
        public IHttpResponse<HttpRpcResponse> execute() throws IOException {
            final HttpRpcResponse response = chain.proceed(request);
            return new IHttpResponse<HttpRpcResponse>() {
                @Override
                public int getStatusCode() {
                    return response.getStatus();
                }

                @Override
                public HttpRpcResponse getBody() {
                    return response;
                }

                @Override
                public InputStream getInputStream() throws IOException {
                    return response.getEntity() == null ? null : response.getEntity().getContent();
                }

                @Override
                public String getHeader(String key) {
                    return response.getHeader(key);
                }
            };
        }
    }
}
