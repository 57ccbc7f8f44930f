package com.didichuxing.security.challenge;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * DiChallengeInterceptor for OkHttp: a response with a challenge in the "wsgchallenge" header is
 * answered once by sending the request again with the answer.
 */
public class DiChallengeInterceptorRabbit implements Interceptor {

    @Override
    public Response intercept(final Chain chain) throws IOException {
        final Request[] request = {chain.request()};
        final Response[] first = new Response[1];
        IHttpRequest<Response> httpRequest = new IHttpRequest<Response>() {
            @Override
            public void setHeader(String name, String value) {
                request[0] = request[0].newBuilder().header(name, value).build();
            }

            @Override
            public String getHeader(String name) {
                return request[0].header(name);
            }

            @Override
            public void setBody(String body) {
                RequestBody old = request[0].body();
                MediaType type = old == null ? null : old.contentType();
                request[0] = request[0].newBuilder().method(request[0].method(), RequestBody.create(type, body)).build();
            }

            @Override
            public String getUrl() {
                return request[0].url().toString();
            }

            @Override
            public IHttpResponse<Response> execute() throws IOException {
                if (first[0] != null) {
                    first[0].close();
                }
                final Response response = chain.proceed(request[0]);
                first[0] = response;
                return new IHttpResponse<Response>() {
                    @Override
                    public int getStatusCode() {
                        return response.code();
                    }

                    @Override
                    public Response getBody() {
                        return response;
                    }

                    @Override
                    public InputStream getInputStream() {
                        return response.body() == null ? null : response.body().byteStream();
                    }

                    @Override
                    public String getHeader(String key) {
                        return response.header(key);
                    }
                };
            }
        };
        try {
            return DiChallengeInterceptor.answer(httpRequest, httpRequest.execute()).getBody();
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }
}
