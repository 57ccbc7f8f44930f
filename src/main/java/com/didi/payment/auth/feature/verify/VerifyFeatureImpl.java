package com.didi.payment.auth.feature.verify;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.payment.auth.feature.verify.activity.VerifyEmptyActivity;
import com.didi.payment.auth.feature.verify.fragmemt.VerifyDialogFragment;
import com.didi.payment.auth.feature.verify.util.VerifyOpenidUtil;
import com.didi.payment.auth.open.feature.IVerifyFeature;
import com.didi.payment.auth.open.feature.callback.VerifyCallback;
import com.didi.payment.auth.open.feature.callback.VerifyOpenidCallback;
import com.didi.payment.auth.open.feature.param.VerifyParam;

/**
 * The verify feature: the verify dialog over the caller's page (an activity that cannot hold
 * fragments gets a blank host page), and binding an openid through VerifyOpenidUtil.
 */
public class VerifyFeatureImpl implements IVerifyFeature {

    private static final String TAG = "VerifyDialogFragment";

    @Override
    public void verifyInActivity(@NonNull Activity activity, @NonNull VerifyParam param, @Nullable VerifyCallback callback) {
        if (activity instanceof FragmentActivity) {
            VerifyDialogFragment.newInstance(param, callback).show(((FragmentActivity) activity).getSupportFragmentManager(), TAG);
        } else {
            VerifyEmptyActivity.start(activity, param, callback);
        }
    }

    @Override
    public void verifyInFragment(@NonNull Fragment fragment, @NonNull VerifyParam param, @Nullable VerifyCallback callback) {
        VerifyDialogFragment.newInstance(param, callback).show(fragment.getParentFragmentManager(), TAG);
    }

    @Override
    public void bindOpenid(@NonNull Activity activity, @NonNull String channel, int productId, @Nullable VerifyOpenidCallback callback) {
        VerifyOpenidUtil.bindByChannel(activity, channel, productId, callback);
    }

    @Override
    public void bindOpenidInFragment(@NonNull Fragment fragment, @NonNull String channel, int productId, @Nullable VerifyOpenidCallback callback) {
        VerifyOpenidUtil.bindByChannel(fragment.getActivity(), channel, productId, callback);
    }
}
