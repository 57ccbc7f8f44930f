package com.weltetor.nova.pospay;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

/**
 * Stand-in for the POS terminal payment SDK. There is no terminal here, so no payment is ever
 * taken: every launch reports onFailed on the main thread.
 */
public final class PosPayAPI {

    private PosPayAPI() {
    }

    public static void launch(FragmentActivity activity, PosPayParams params, final PosPayListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFailed();
            }
        });
    }
}
