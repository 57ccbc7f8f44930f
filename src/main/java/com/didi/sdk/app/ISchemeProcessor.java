/*
 * Single-method contract for handling a Uri together with the Context and Intent that came with
 * it.
 */
package com.didi.sdk.app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

public interface ISchemeProcessor {
    void handle(@NonNull Context context, Intent intent, Uri uri);
}
