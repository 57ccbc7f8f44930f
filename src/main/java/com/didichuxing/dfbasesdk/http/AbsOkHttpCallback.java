package com.didichuxing.dfbasesdk.http;

import android.os.Handler;
import android.os.Looper;

import com.didichuxing.dfbasesdk.data.NewBaseResult;
import com.didichuxing.dfbasesdk.utils.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * OkHttp callback of a face server call. The reply is read as a {@link NewBaseResult} whose
 * result has the subclass's type T; the outcome reaches onSuccess or onFailed on the main thread,
 * by the same codes as {@link AbsRpcCallback} (-1 when the call itself failed).
 */
public abstract class AbsOkHttpCallback<T> implements Callback {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    @Override
    public void onFailure(Call call, IOException e) {
        deliverFailure(AbsRpcCallback.NETWORK_ERROR, e.getMessage());
    }

    @Override
    public void onResponse(Call call, Response response) {
        try (ResponseBody body = response.body()) {
            if (!response.isSuccessful() || body == null) {
                deliverFailure(response.code(), response.message());
                return;
            }
            Type type = TypeToken.getParameterized(NewBaseResult.class, resultType()).getType();
            NewBaseResult<T> result = GsonUtils.fromJsonSafeType(body.string(), type);
            if (result == null) {
                deliverFailure(AbsRpcCallback.NETWORK_ERROR, "unreadable response");
            } else if (result.apiCode != NewBaseResult.API_SUCCESS) {
                deliverFailure(result.apiCode, result.apiMsg);
            } else if (result.data == null || result.data.code != NewBaseResult.BIZ_SUCCESS) {
                deliverFailure(result.data == null ? result.apiCode : result.data.code,
                        result.data == null ? "no data" : result.data.message);
            } else {
                final T data = result.data.result;
                MAIN.post(() -> onSuccess(data));
            }
        } catch (IOException e) {
            deliverFailure(AbsRpcCallback.NETWORK_ERROR, e.getMessage());
        }
    }

    private Type resultType() {
        Type superType = getClass().getGenericSuperclass();
        if (superType instanceof ParameterizedType) {
            return ((ParameterizedType) superType).getActualTypeArguments()[0];
        }
        return Object.class;
    }

    private void deliverFailure(final int code, final String message) {
        MAIN.post(() -> onFailed(code, message));
    }

    public abstract void onFailed(int code, String message);

    public abstract void onSuccess(T result);
}
