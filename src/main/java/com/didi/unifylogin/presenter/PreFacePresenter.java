/*
 * Handles the face-login guide screen: verifying the face is delegated to VerifyFacePresenter, and
 * the other-login-way choices either switch to SMS-code login or go back.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;
import com.didi.unifylogin.presenter.ability.IPreFacePresenter;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.LoginState;

public class PreFacePresenter extends LoginBasePresenter<ILoginBaseFragment> implements IPreFacePresenter {

    public PreFacePresenter(@NonNull ILoginBaseFragment view, @NonNull Context context) {
        super(view, context);
    }

    @Override
    public void verifyFace() {
        // A new VerifyFacePresenter is built on each call with the same view and context, so this
        // presenter keeps no verification state of its own.
        new VerifyFacePresenter(view, context).verifyFace();
    }

    @Override
    public void onOtherWayClick(int type) {
        // Type 1 returns early and skips the click event below; type 2 and any other value fall
        // through and send it.
        switch (type) {
            case 1:
                // switching to SMS code login is not reported
                setScene(LoginScene.SCENE_CODE_LOGIN);
                transform(LoginState.STATE_CODE);
                return;
            case 2:
                view.goBack();
                break;
            default:
                break;
        }
        new LoginOmegaUtil("pub_face_login_guide_ck").send();
    }
}
