/*
 * Contract for one payment channel's sign flow inside a Fragment: it starts signing from a
 * SignParam, takes back activity results and resume events, queries or cancels by type and scene,
 * and frees its resources on release.
 */
package com.didi.payment.paymethod.sign.channel;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.didi.payment.paymethod.open.callback.Callback;
import com.didi.payment.paymethod.open.callback.SignCallback;
import com.didi.payment.paymethod.open.param.SignParam;

public interface ISignChannel {
    void sign(@NonNull Fragment fragment, @NonNull SignParam param, SignCallback callback);
    void onActivityResult(int requestCode, Intent data);
    void queryStatus(int queryType, String signScene, Callback callback);
    void cancelSign(int cancelType, String signScene, Callback callback);
    void onActivityResume();
    void release();
}
