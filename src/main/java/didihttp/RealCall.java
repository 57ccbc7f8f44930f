package didihttp;

import java.io.IOException;

/**
 * A call of DidiHttpClient, run by the served OkHttp library's call of the same request.
 */
final class RealCall implements Call {
    private final DidiHttpClient client;
    private final Request originalRequest;
    private final okhttp3.Call okCall;

    RealCall(DidiHttpClient client, Request originalRequest) {
        this.client = client;
        this.originalRequest = originalRequest;
        this.okCall = client.okClient.newCall(originalRequest.okRequest);
    }

    @Override
    public Request request() {
        return originalRequest;
    }

    @Override
    public Response execute() throws IOException {
        return new Response(okCall.execute());
    }

    @Override
    public void enqueue(final Callback responseCallback) {
        okCall.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                responseCallback.onFailure(RealCall.this, e);
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                responseCallback.onResponse(RealCall.this, new Response(response));
            }
        });
    }

    @Override
    public void cancel() {
        okCall.cancel();
    }

    @Override
    public boolean isExecuted() {
        return okCall.isExecuted();
    }

    @Override
    public boolean isCanceled() {
        return okCall.isCanceled();
    }

    @Override
    public Call clone() {
        return new RealCall(client, originalRequest);
    }
}
