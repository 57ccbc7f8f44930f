/*
 * Routes sign, cancel-sign and status-query requests to a sign channel chosen by the channel id in
 * the request object. Ids channelSpecialA and channelSpecialC get a channel from
 * SignChannelFactory.createSimple and receive their inputs in a string-keyed map. Every other id
 * gets a channel from SignChannelFactory.create, or for signing a SignHelperFragment attached to
 * the host activity. Results come back through the callback passed in, not as return values.
 */
package com.didi.payment.paymethod.impl;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.payment.paymethod.open.ISignApi;
import com.didi.payment.paymethod.open.callback.Callback;
import com.didi.payment.paymethod.open.callback.SignCallback;
import com.didi.payment.paymethod.open.cons.Channel;
import com.didi.payment.paymethod.open.param.CancelSignParam;
import com.didi.payment.paymethod.open.param.QuerySignStatusParam;
import com.didi.payment.paymethod.open.param.SignParam;
import com.didi.payment.paymethod.sign.channel.SignChannelFactory;
import com.didi.payment.paymethod.sign.fragment.SignHelperFragment;

import java.util.HashMap;

@Keep
public class SignApiImpl implements ISignApi {

    /**
     * Simple channels get the context and the email in the map; other channels get cmbParam and
     * signScene instead, so email is not passed on there.
     */
    @Override
    public void cancelSign(@NonNull Context context, @NonNull CancelSignParam param, Callback callback) {
        // The NonNull annotations are not enforced at runtime, so nulls are checked here; any null
        // input returns silently and the callback is never invoked.
        if (context == null || param == null || callback == null) {
            return;
        }
        int channelId = param.channelId;
        if(channelId == Channel.channelSpecialA || channelId == Channel.channelSpecialC){
            HashMap<String, Object> args = new HashMap<>();
            args.put("context", context);
            args.put("email", param.email);
            SignChannelFactory.createSimple(param.channelId).cancelSign(args, callback);
        } else {
            SignChannelFactory.create(context, channelId).cancelSign(param.cmbParam, param.signScene, callback);
        }
    }

    /**
     * Same routing as cancelSign; simple channels receive only the context, other channels receive
     * cmbParam and signScene.
     */
    @Override
    public void querySignStatus(@NonNull Context context, @NonNull QuerySignStatusParam param, Callback callback) {
        if (context == null || param == null || callback == null) {
            return;
        }
        int channelId = param.channelId;
        if(channelId == Channel.channelSpecialA || channelId == Channel.channelSpecialC){
            HashMap<String, Object> args = new HashMap<>();
            args.put("context", context);
            SignChannelFactory.createSimple(param.channelId).querySign(args, callback);
        } else {
            SignChannelFactory.create(context, channelId).queryStatus(param.cmbParam, param.signScene, callback);
        }
    }

    /**
     * Simple channels sign directly with the activity under "context" plus the bind type; other
     * channels sign through a SignHelperFragment, which needs a FragmentActivity.
     */
    @Override
    public void sign(@NonNull Activity activity, @NonNull SignParam param, SignCallback callback) {
        if (activity == null || param == null || callback == null) {
            return;
        }
        int channelId = param.channelId;
        if(channelId == Channel.channelSpecialA || channelId == Channel.channelSpecialC){
            HashMap<String, Object> args = new HashMap<>();
            args.put("context", activity);
            args.put("bindType", param.bindType);
            SignChannelFactory.createSimple(param.channelId).sign(args, callback);
        } else {
            // A plain Activity on a non-simple channel skips this branch, so no sign starts and
            // the callback is not called.
            if (activity instanceof FragmentActivity) {
                SignHelperFragment.startSign((FragmentActivity)activity, param, callback);
            }
        }
    }

    /**
     * Mirrors the activity overload, but here the map's "context" entry holds the Fragment itself
     * rather than a Context, and non-simple channels use the fragment's host activity.
     */
    @Override
    public void sign(@NonNull Fragment fragment, @NonNull SignParam param, SignCallback callback) {
        if (fragment == null || param == null || callback == null) {
            return;
        }
        int channelId = param.channelId;
        if(channelId == Channel.channelSpecialA || channelId == Channel.channelSpecialC){
            HashMap<String, Object> args = new HashMap<>();
            args.put("context", fragment);
            args.put("bindType", param.bindType);
            SignChannelFactory.createSimple(param.channelId).sign(args, callback);
        } else {
            SignHelperFragment.startSign(fragment.getActivity(), param, callback);
        }

    }
}
