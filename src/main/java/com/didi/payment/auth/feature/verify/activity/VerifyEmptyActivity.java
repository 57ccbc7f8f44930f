package com.didi.payment.auth.feature.verify.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.didi.payment.auth.feature.verify.fragmemt.VerifyDialogFragment;
import com.didi.payment.auth.open.feature.callback.VerifyCallback;
import com.didi.payment.auth.open.feature.param.VerifyParam;

/**
 * A blank page that hosts the verify dialog for a caller whose activity cannot hold fragments;
 * the dialog finishes it when it goes. The caller's callback cannot travel in the intent, so it
 * waits here for the page that the same call starts.
 */
public class VerifyEmptyActivity extends FragmentActivity {

    private static VerifyCallback pendingCallback;

    public static void start(Activity activity, VerifyParam param, VerifyCallback callback) {
        pendingCallback = callback;
        Intent intent = new Intent(activity, VerifyEmptyActivity.class);
        intent.putExtra(VerifyDialogFragment.VERIFY_PARAM_KEY, param);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        VerifyParam param = (VerifyParam) getIntent().getSerializableExtra(VerifyDialogFragment.VERIFY_PARAM_KEY);
        VerifyCallback callback = pendingCallback;
        pendingCallback = null;
        if (param == null) {
            finish();
            return;
        }
        VerifyDialogFragment.newInstance(param, callback).show(getSupportFragmentManager(), "VerifyDialogFragment");
    }
}
