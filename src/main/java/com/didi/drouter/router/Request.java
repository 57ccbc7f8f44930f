package com.didi.drouter.router;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.didi.drouter.api.DRouter;
import com.didi.drouter.store.RouterMeta;
import com.didi.drouter.store.RouterStore;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A request to open the page that answers a uri, with extras for it. A uri without scheme and
 * host takes those given under {@link #DEFAULT_SCHEME_HOST}.
 */
public class Request {

    public static final String DEFAULT_SCHEME_HOST = "DRouter_start_activity_with_default_scheme_host";
    private static final AtomicInteger SEQ = new AtomicInteger();

    private final String uri;
    private final Bundle extras = new Bundle();

    public Request(String uri) {
        this.uri = uri == null ? "" : uri;
    }

    public String getUri() {
        return uri;
    }

    public Bundle getExtras() {
        return extras;
    }

    public Request putExtra(String key, Serializable value) {
        extras.putSerializable(key, value);
        return this;
    }

    public Request Q(String key, Serializable value) {
        return putExtra(key, value);
    }

    public Request S(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public Request U(String key, boolean value) {
        extras.putBoolean(key, value);
        return this;
    }

    public Request g0(Bundle more) {
        extras.putAll(more);
        return this;
    }

    public void start(Context context) {
        start(context, null);
    }

    public void x0(Context context, RouterCallback callback) {
        start(context, callback);
    }

    /** Opens the page; callback gets the result, and an ActivityCallback the page's answer too. */
    public void start(Context context, final RouterCallback callback) {
        Context from = context != null ? context : DRouter.getContext();
        Uri target = Uri.parse(uri);
        String defaults = extras.getString(DEFAULT_SCHEME_HOST);
        if (TextUtils.isEmpty(target.getScheme()) && !TextUtils.isEmpty(defaults)) {
            target = Uri.parse(defaults + (uri.startsWith("/") ? uri : "/" + uri));
        }
        RouterMeta meta = RouterStore.getRouterMeta(target);
        if (meta == null || from == null) {
            finish(callback, false);
            return;
        }
        Intent intent = new Intent(from, meta.getTargetClass()).setData(target).putExtras(extras);
        try {
            if (callback instanceof RouterCallback.ActivityCallback && from instanceof ComponentActivity) {
                final RouterCallback.ActivityCallback answer = (RouterCallback.ActivityCallback) callback;
                final ActivityResultLauncher<Intent>[] holder = new ActivityResultLauncher[1];
                holder[0] = ((ComponentActivity) from).getActivityResultRegistry().register(
                        "drouter_" + SEQ.incrementAndGet(), new ActivityResultContracts.StartActivityForResult(),
                        result -> {
                            holder[0].unregister();
                            answer.a(result.getResultCode(), result.getData());
                        });
                holder[0].launch(intent);
            } else {
                if (!(from instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                from.startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            finish(callback, false);
            return;
        }
        finish(callback, true);
    }

    private void finish(RouterCallback callback, boolean started) {
        if (callback != null) {
            callback.onResult(new Result(this, started));
        }
    }
}
