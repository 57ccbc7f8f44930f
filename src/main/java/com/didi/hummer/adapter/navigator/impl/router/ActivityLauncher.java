package com.didi.hummer.adapter.navigator.impl.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Starts a screen and hands its result to a callback, through a screenless fragment of the
 * calling activity. From a context that is no FragmentActivity the screen just starts.
 */
public class ActivityLauncher {

    private static final String TAG = "ActivityLauncher";

    public interface Callback {
        void onActivityResult(int resultCode, Intent data);
    }

    private final Context context;
    private final RouterFragment router;

    private ActivityLauncher(Context context) {
        this.context = context;
        RouterFragment fragment = null;
        if (context instanceof FragmentActivity) {
            FragmentManager manager = ((FragmentActivity) context).getSupportFragmentManager();
            fragment = (RouterFragment) manager.findFragmentByTag(TAG);
            if (fragment == null) {
                fragment = new RouterFragment();
                manager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
            }
        }
        router = fragment;
    }

    public static ActivityLauncher e(Context context) {
        return new ActivityLauncher(context);
    }

    public void g(Intent intent, Callback callback) {
        if (router != null) {
            router.start(intent, callback);
            return;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
