/*
 * Holds the Context that every presenter is built with; it is set once in the constructor and
 * cannot be reassigned.
 */
package com.didi.nav.sdk.common;

import android.content.Context;

import androidx.annotation.NonNull;

public abstract class BasePresenter {

    public final Context context;

    public BasePresenter(@NonNull Context context) {
        this.context = context;
    }

}
