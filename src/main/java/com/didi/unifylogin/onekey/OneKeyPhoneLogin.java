/*
 * Wraps a one-key phone login as a third-party login entry with its own icon and text. Starting it
 * asks the wrapped one-key login for phone info for the enter-page scene. Success moves the
 * fragment from its current state to the one-key state. Failure, or a missing or unsupported
 * one-key login, moves it to phone-number input and turns off the back-navigation block.
 */
package com.didi.unifylogin.onekey;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.didi.one.unifylogin.login.R;
import com.didi.thirdpartylogin.base.AbsThirdPartyLoginBase;
import com.didi.thirdpartylogin.base.ThirdPartyLoginListener;
import com.didi.thirdpartylogin.base.onekey.AbsOneKeyLogin;
import com.didi.thirdpartylogin.base.onekey.OnGetPhoneListener;
import com.didi.thirdpartylogin.base.onekey.OneKeyPhoneModel;
import com.didi.thirdpartylogin.base.onekey.RequestOneKeyScene;
import com.didi.unifylogin.base.manager.LoginFragmentManager;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;
import com.didi.unifylogin.utils.LoginLog;
import com.didi.unifylogin.utils.LoginState;

public class OneKeyPhoneLogin extends AbsThirdPartyLoginBase {

    private static final String TAG = "OneKeyPhoneLogin";

    Context context;

    ILoginBaseFragment fragment;

    AbsOneKeyLogin oneKeyLogin;

    LoginBasePresenter presenter;

    public OneKeyPhoneLogin(Context context, LoginBasePresenter presenter, ILoginBaseFragment fragment, AbsOneKeyLogin oneKeyLogin) {
        // Passes an empty string to the base constructor; getChannel supplies the channel as TAG
        // instead.
        super("");
        this.context = context;
        this.fragment = fragment;
        this.oneKeyLogin = oneKeyLogin;
        this.presenter = presenter;
        // iconRes is inherited from the base class and is set here after the base constructor has
        // run.
        iconRes = R.drawable.login_unify_icon_one_key_phone;
    }

    @Override
    public String getChannel() {
        return TAG;
    }

    @Override
    public String getText() {
        return context.getString(R.string.login_unify_third_phone);
    }

    @Override
    public void handleLoginResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void startLogin(final Activity activity, final ThirdPartyLoginListener loginListener) {
        // A missing or unsupported one-key login takes the same route as a fetch failure, in the
        // else branch below.
        if (oneKeyLogin != null && oneKeyLogin.isSupport()) {
            oneKeyLogin.getPhoneInfo(new OnGetPhoneListener() {
                @Override
                public void onGetPhoneFail(String msg) {
                    LoginLog.write("OneKeyPhoneLogin", " -> onGetPhoneFail:" + msg);
                    // Failure falls back to the phone-number input state and sets forbid-back to
                    // false so the user can leave that page.
                    LoginFragmentManager.transform(OneKeyPhoneLogin.this.fragment.getNowState(), LoginState.STATE_INPUT_PHONE, OneKeyPhoneLogin.this.fragment);
                    OneKeyPhoneLogin.this.fragment.setForbidBack(false);
                }

                @Override
                public void onGetPhoneFinish() {
                    LoginLog.write("OneKeyPhoneLogin", "onGetPhoneFinish");
                }

                @Override
                public void onGetPhoneSuccess(OneKeyPhoneModel model) {
                    // Unlike the failure path, success leaves the forbid-back setting unchanged.
                    LoginFragmentManager.transform(OneKeyPhoneLogin.this.fragment.getNowState(), LoginState.STATE_ONE_KEY, OneKeyPhoneLogin.this.fragment);
                }

                @Override
                public RequestOneKeyScene onGetScene() {
                    return RequestOneKeyScene.SCENE_ONE_KEY_ENTER_PAGE;
                }
            });
        } else {
            LoginFragmentManager.transform(fragment.getNowState(), LoginState.STATE_INPUT_PHONE, fragment);
            fragment.setForbidBack(false);
        }
    }
}
