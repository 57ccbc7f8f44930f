/*
 * Defines the street-view entry in the chat's extended action menu. It registers under
 * IM_ACTION_GET_STREET_SPACE with a localized label and icon, and when invoked asks the host,
 * through IMStreetBridge, to send a street-view message.
 */
package com.didi.beatles.im.plugin.street;

import android.content.Context;

import androidx.annotation.NonNull;

import com.didi.beatles.im.protocol.host.IMActionInvokeEnv;
import com.didi.beatles.im.protocol.host.IMActionInvokeReturn;
import com.didi.beatles.im.protocol.model.IMExtendActionItem;

public class IMStreetExtendActionItem extends IMExtendActionItem {

    public IMStreetExtendActionItem(@NonNull Context context) {
        // The menu id is IM_ACTION_GET_STREET_SPACE (7), not the send id (8); the context is
        // needed only to resolve the label string.
        super(IMStreetConstant.IM_ACTION_GET_STREET_SPACE,
                context.getString(R.string.im_plugin_street_bracket), R.drawable.im_action_street_icon);
    }

    @Override
    public IMActionInvokeReturn invokeAction(Context context, IMActionInvokeEnv env) {
        IMStreetBridge.sendStreetMessage(338);
        return null;
    }

}
