package com.privinex.dg.gdlibrary.net;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.privinex.dg.gdlibrary.modle.BaseResponse;
import com.privinex.dg.gdlibrary.modle.CallReportInfo;
import com.privinex.dg.gdlibrary.modle.ReportRequest;

import io.reactivex.Observable;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 报警平台的接口：报警上报（JSON）以及手机号黑名单、城市黑白名单和城市视频路由的查询（表单），
 * 每个请求在订阅时发出，应答按 JSON 解析
 */
public final class HttpClient {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final Type STRING_RESPONSE = new TypeToken<BaseResponse<String>>() {
    }.getType();
    private static volatile HttpClient instance;
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();
    private final Gson gson = new Gson();

    private HttpClient() {
    }

    public static HttpClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    public Observable<CallReportInfo> report(String url, ReportRequest request) {
        RequestBody body = RequestBody.create(gson.toJson(request), JSON);
        return call(new Request.Builder().url(url).post(body).build(), CallReportInfo.class);
    }

    public Observable<BaseResponse<String>> getBlackList(String url, Map<String, String> params) {
        return call(form(url, params), STRING_RESPONSE);
    }

    public Observable<BaseResponse<String>> queryCityRouter(String url, Map<String, String> params) {
        return call(form(url, params), STRING_RESPONSE);
    }

    public Observable<BaseResponse<String>> queryCityBlack(String url, Map<String, String> params) {
        return call(form(url, params), STRING_RESPONSE);
    }

    private static Request form(String url, Map<String, String> params) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                body.add(entry.getKey(), entry.getValue());
            }
        }
        return new Request.Builder().url(url).post(body.build()).build();
    }

    private <T> Observable<T> call(final Request request, final Type type) {
        return Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() throws IOException {
                try (Response response = client.newCall(request).execute()) {
                    if (!response.isSuccessful() || response.body() == null) {
                        throw new IOException("HTTP " + response.code() + " from " + request.url());
                    }
                    T result = gson.fromJson(response.body().string(), type);
                    if (result == null) {
                        throw new IOException("empty answer from " + request.url());
                    }
                    return result;
                }
            }
        });
    }
}
