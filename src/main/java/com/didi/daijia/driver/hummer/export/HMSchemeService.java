/*
 * Opens the phone-number change flow of the login SDK for a logged-in user; otherwise it tells the
 * user to log in again and releases the login session.
 */
package com.didi.daijia.driver.hummer.export;

import android.app.Activity;
import android.content.Context;

import com.didi.daijia.driver.R;
import com.didi.alvilix.driver.base.BaseApplication;
import com.didi.daijia.driver.base.module.login.LoginManager;
import com.didi.alvilix.driver.base.utils.ToastUtils;
import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.ph.foundation.log.PLog;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.listener.LoginListeners;
import com.didichuxing.doraemonkit.kit.test.DoKitTestManager;

/**
 * 修改手机号
 */
@KeepClassMember
@Component("HMSchemeService")
public class HMSchemeService {

    @JsMethod("openChangePhonePage")
    public static void openChangePhonePage(final Context context) {
        // Login state is read from the login SDK's store at call time.
        if (OneLoginFacade.getStore().isLoginNow()) {
            OneLoginFacade.getAction().go2ChangePhone(context, new LoginListeners.SetCellListener() {
                @Override
                public void onSuccess(Activity activity) {
                    // The success toast uses the Context passed to openChangePhonePage, not the
                    // Activity given to the listener.
                    ToastUtils.showResToast(context,R.string.modify_phone_success);
                    // The log line, session release and second toast run only when this
                    // test-manager check reports closed; otherwise only the success toast appears.
                    if (DoKitTestManager.INSTANCE.isClose()) {
                        PLog.debug("HMSchemeService","[goToLogin] invoked");
                        LoginManager.getInstance().release();
                        ToastUtils.showToast(BaseApplication.getApplication(),"");
                    }
                }

                @Override
                public void onCancel() {

                }
            });

        } else {
            // The toast uses the application Context, then the LoginManager session is released.
            ToastUtils.showResToast(BaseApplication.getApplication(), R.string.relogin_to_modify_phone);
            LoginManager.getInstance().release();
        }
    }


}
