package com.didi.drouter.router;

import android.content.Intent;

/** Told how a request ended. */
public interface RouterCallback {

    void onResult(Result result);

    /** Also told the result the opened page hands back ({@code a}: its result code and data). */
    abstract class ActivityCallback implements RouterCallback {

        @Override
        public void onResult(Result result) {
        }

        public abstract void a(int resultCode, Intent data);
    }
}
