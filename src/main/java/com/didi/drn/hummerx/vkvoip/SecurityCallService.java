/*
 * Setup and call contract; makeCall reports through SecurityCallCallback.
 */
package com.didi.drn.hummerx.vkvoip;

import android.app.Activity;

public interface SecurityCallService {

    boolean setup(Activity context, SecurityCallInitParam param);

    boolean makeCall(Activity context, SecurityCallParam param, SecurityCallCallback callback);
}
