package com.didi.payment.paymethod.sign.fragment;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.didi.payment.paymethod.open.callback.SignCallback;
import com.didi.payment.paymethod.open.param.SignParam;
import com.didi.payment.paymethod.sign.channel.ISignChannel;
import com.didi.payment.paymethod.sign.channel.SignChannelFactory;

/**
 * A fragment without a view that a sign runs in: it is added to the caller's page, starts the
 * channel's sign from itself, hands the channel the result of the page the sign opened and the
 * page's return from another app, and releases the channel when the page goes. A new sign on the
 * same page takes the place of the one before.
 */
public class SignHelperFragment extends Fragment {
    private static final String TAG = "pay_sign_helper";

    private SignParam signParam;
    private SignCallback signCallback;
    private ISignChannel channel;
    private boolean paused;

    public static void startSign(FragmentActivity activity, SignParam param, SignCallback callback) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment old = manager.findFragmentByTag(TAG);
        SignHelperFragment fragment = new SignHelperFragment();
        fragment.signParam = param;
        fragment.signCallback = callback;
        if (old != null) {
            manager.beginTransaction().remove(old).commitNowAllowingStateLoss();
        }
        manager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        fragment.sign();
    }

    private void sign() {
        channel = SignChannelFactory.create(requireActivity(), signParam.channelId);
        channel.sign(this, signParam, signCallback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (channel != null) {
            channel.onActivityResult(resultCode, data);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    /** Only a return to the page (after it was left) reaches the channel. */
    @Override
    public void onResume() {
        super.onResume();
        if (paused && channel != null) {
            paused = false;
            channel.onActivityResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (channel != null) {
            channel.release();
            channel = null;
        }
    }
}
