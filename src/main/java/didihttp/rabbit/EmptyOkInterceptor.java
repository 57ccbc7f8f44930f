package didihttp.rabbit;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * The OkHttp counterpart of a didihttp interceptor whose work needs no counterpart on Rabbit's
 * client: it hands the request on unchanged.
 */
public class EmptyOkInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
