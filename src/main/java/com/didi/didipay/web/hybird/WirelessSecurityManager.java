/*
 * Registers the process once with the security wrapper and hands it a callback object whose
 * getters read the current user id, phone and token from the login store on each call. The
 * no-argument entry takes the application from the foundation SDK and passes it to the
 * synchronized overload, which a static flag guards against repeat setup.
 */
package com.didi.didipay.web.hybird;

import android.content.Context;

import com.didi.ph.foundation.sdk.FoundationSDK;
import com.didi.security.wireless.adapter.ISecurityInfo;
import com.didi.security.wireless.adapter.SecurityWrapper;
import com.didi.unifylogin.api.OneLoginFacade;

public class WirelessSecurityManager {

    /**
     * Set to true only after SecurityWrapper.c returns without throwing, so a failed attempt
     * leaves it false and the next init call tries again.
     */
    public static boolean initialized = false;

    /** For the app's start, which calls it after the foundation SDK holds the application. */
    public static void init() {
        init(FoundationSDK.getApplication());
    }

    public static synchronized void init(Context context) {
        if (initialized) {
            return;
        }

        try {
            SecurityWrapper.c(context.getApplicationContext(), new ISecurityInfo() {
                @Override
                public void onInit(int i) {
                }

                @Override
                public String getUid() {
                    return OneLoginFacade.getStore().getUid();
                }

                @Override
                public String getPhone() {
                    return OneLoginFacade.getStore().getPhone();
                }

                @Override
                public String getTicket() {
                    return OneLoginFacade.getStore().getToken();
                }
            });

            initialized = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
