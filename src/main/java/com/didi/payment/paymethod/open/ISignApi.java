package com.didi.payment.paymethod.open;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.didi.payment.paymethod.open.callback.Callback;
import com.didi.payment.paymethod.open.callback.SignCallback;
import com.didi.payment.paymethod.open.param.CancelSignParam;
import com.didi.payment.paymethod.open.param.QuerySignStatusParam;
import com.didi.payment.paymethod.open.param.SignParam;

/**
 * Signing a pay method: sign from a page or a fragment, cancel a sign, ask a sign's state.
 */
public interface ISignApi {

    void cancelSign(@NonNull Context context, @NonNull CancelSignParam param, Callback callback);

    void querySignStatus(@NonNull Context context, @NonNull QuerySignStatusParam param, Callback callback);

    void sign(@NonNull Activity activity, @NonNull SignParam param, SignCallback callback);

    void sign(@NonNull Fragment fragment, @NonNull SignParam param, SignCallback callback);
}
