/*
 * Router callback for activity launches. Its onResult is left empty, so a subclass only has to
 * implement onActivityResult, which takes the result code and an optional intent.
 */
package com.didi.drouter.visible;

import android.content.Intent;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.drouter.router.Result;
import com.didi.drouter.router.RouterCallback;

public abstract class ActivityCallback implements RouterCallback {

    @Override
    public void onResult(@NonNull Result result) {
        // do nothing
    }

    public abstract void onActivityResult(int resultCode, @Nullable Intent data);
}
