/*
 * Drives the phone-number entry step of login. On submit it can pass the number through a
 * before-register interceptor, then asks the gatekeeper service how this number may log in. A
 * successful reply fills the shared messenger and LoginStore with user type, credential and role
 * data. It then either shows a role picker or routes through goLogin to the password, face or
 * SMS-code state. The third-party entry list is filtered against the store's allowed login types,
 * and the retrieve and login-with-problem paths switch scene and state through the base presenter.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.one.unifylogin.login.R;
import com.didi.sdk.util.TextUtil;
import com.didi.thirdpartylogin.base.AbsThirdPartyLoginBase;
import com.didi.thirdpartylogin.base.ThirdPartyLoginManager;
import com.didi.thirdpartylogin.base.onekey.AbsOneKeyLogin;
import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.net.pojo.request.GateKeeperParam;
import com.didi.unifylogin.base.net.pojo.response.GateKeeperResponse;
import com.didi.unifylogin.base.utils.SignatureHelper;
import com.didi.unifylogin.base.view.BaseViewUtil;
import com.didi.unifylogin.listener.ListenerManager;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.presenter.ability.IInputPhonePresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.RsaEncryptUtil;
import com.didi.unifylogin.utils.SlideCodeUtil;
import com.didi.unifylogin.utils.simplifycode.LoginServiceCallback;
import com.didi.unifylogin.view.ability.IInputPhoneView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LoginPhonePresenter extends AbsLoginHomeBasePresenter<IInputPhoneView> implements IInputPhonePresenter {

    private static final String TAG = "LoginPhonePresenter - ";

    public LoginPhonePresenter(@NonNull IInputPhoneView view, @NonNull Context context) {
        super(view, context);
    }

    @Override
    public void loginWithProblem() {
        // The cell is taken from the input before delegating, so the problem flow works with the
        // number currently typed.
        messenger.setCell(view.getPhone());
        super.loginWithProblem();
    }

    @Override
    public void retrieveAccount() {
        setScene(LoginScene.SCENE_RETRIEVE);
        transform(LoginState.STATE_CONFIRM_PHONE);
    }

    @Override
    public List<AbsThirdPartyLoginBase> getThirdPartyLoginList() {
        // The manager's list is read only after filterSupportedLogins has run.
        ThirdPartyLoginManager.filterSupportedLogins();
        List<AbsThirdPartyLoginBase> allLoginList = ThirdPartyLoginManager.getThirdPartyLogins();
        List<String> availableLoginType = LoginStore.getInstance().getAvailableLoginType();

        // Filtering applies only when the store marks login types valid and supplies a list;
        // otherwise the manager's list is returned as is, which may be null. One-key entries match
        // the "onekey" token and others match their channel, so an available list of ["onekey",
        // "X"] keeps the one-key entry and channel "X" and drops the rest.
        if (LoginStore.getInstance().getLoginTypeValidity() && availableLoginType != null) {
            List<AbsThirdPartyLoginBase> list = new ArrayList<>();
            // A null manager list yields an empty list on this path, not null.
            if(allLoginList != null) {
                for (AbsThirdPartyLoginBase loginBase : allLoginList) {
                    if(loginBase.isOneKeyLogin()){
                        if (availableLoginType.contains("onekey")) {
                            list.add(loginBase);
                        }
                    } else {
                        if (availableLoginType.contains(loginBase.getChannel())) {
                            list.add(loginBase);
                        }
                    }
                }
            }
            return list;
        }
        return allLoginList;
    }

    /**
     * 先经注册前拦截器，再请求 gatekeeper
     */
    @Override
    public void toLogin() {
        // With an interceptor registered, the gatekeeper request waits under a loading indicator
        // for its verdict: onContinue proceeds, and onInterrupt stops the flow and shows msg only
        // when it is non-empty.
        if(ListenerManager.getBeforeRegisterInterceptor() != null) {
            view.showLoading(null);
            ListenerManager.getBeforeRegisterInterceptor().onInterceptor(view.getPhone(), new LoginListeners.BeforeInterceptorCallback() {
                @Override
                public void onContinue() {
                    view.hideLoading();
                    gateKeeper();
                }

                @Override
                public void onInterrupt(String msg) {
                    view.hideLoading();
                   if(!TextUtil.isEmpty(msg)) {
                       BaseViewUtil.showLongWarning(context, msg);
                   }
                }
            });
        } else {
            gateKeeper();
        }
    }

    /**
     * Sends the typed cell, plus any number already known to one-key login, to the gatekeeper
     * endpoint and branches on errno to store the account data and pick the next login screen.
     */
    private void gateKeeper() {
        view.showBtnLoading();
        messenger.setCell(view.getPhone());

        AbsOneKeyLogin mOneKeyLogin = ThirdPartyLoginManager.getOneKeyLogin();
        // Stays an empty string when there is no one-key login object or it has no phone model.
        String preCell = "";
        if(mOneKeyLogin != null && mOneKeyLogin.getPhoneModel() != null) {
            preCell = mOneKeyLogin.getPhoneModel().getPhone();
        }

        // The double-identity flag and role are reset before the request, so an error reply does
        // not leave a previous account's role selection in the store.
        LoginStore.getInstance().setAndSaveDoubleId(false);
        LoginStore.getInstance().clearRole();

        final GateKeeperParam gateKeeperParam = new GateKeeperParam(context, getSceneNum())
                .setPreCell(preCell);
        // The cell is sent either RSA-encrypted or in plain text, depending on the sensitive-info
        // config flag.
        if (LoginPreferredConfig.isSensitiveInfoEncrypt()) {
            gateKeeperParam.setCellEncrypted(RsaEncryptUtil.getRSAData(context, messenger.getCell()));
        } else {
            gateKeeperParam.setCell(messenger.getCell());
        }
        SlideCodeUtil.INSTANCE.start();
        LoginModel.getNet(context).gatekeeper(gateKeeperParam, new LoginServiceCallback<GateKeeperResponse>(view, false) {

            @Override
            public void onFailure(IOException e) {
                super.onFailure(e);
                // A network failure is logged with errno 9999 and the MD5 of the cell rather than
                // the raw number, after the base callback has handled it.
                new LoginOmegaUtil("pub_login_request_result_st")
                        .add("errno", 9999)
                        .add("number", SignatureHelper.toMD5(messenger.getCell()))
                        .add("path", "gatekeeper").send();
            }

            @Override
            public boolean handleResponse(GateKeeperResponse response) {
                // Every parsed reply is logged with its trace id and errno before any branching.
                new LoginOmegaUtil("pub_login_request_result_st")
                        .add("trace", response.traceId)
                        .add("errno", response.errno)
                        .add("number", SignatureHelper.toMD5(messenger.getCell()))
                        .add("path", "gatekeeper").send();

                switch (response.errno) {
                    case 0:
                        // Success with no roles is treated as an error, showing the server text or
                        // the generic network-error string; returning true marks the reply as
                        // handled.
                        if (response.roles == null || response.roles.isEmpty()) {
                            view.showError(!TextUtils.isEmpty(response.error) ? response.error : context.getResources().getString(R.string.login_unify_net_error));
                            return true;
                        }
                        LoginStore.getInstance().setUserType(response.usertype);
                        messenger.setUserType(response.usertype);
                        messenger.setHideEmail(response.email);
                        messenger.setCredential(response.credential);
                        messenger.setFaceDes(response.faceDes);
                        messenger.setBackUpEntry(response.backUpEntry);
                        messenger.setSignupText(response.signupText);
                        // More than one role lets the user choose; exactly one goes straight to
                        // its login type. An empty roles list is handled above as an error.
                        if (response.roles.size() > 1) {
                            LoginStore.getInstance().setAndSaveDoubleId(true);
                            view.selectDoubleIdentity(response.roles);
                        } else {
                            LoginStore.getInstance().setAndSaveDoubleId(false);
                            LoginStore.getInstance().setAndSaveRole(response.roles.get(0).id);
                            goLogin(response.roles.get(0).login_type);
                        }

                        // Checked after the user type was stored above, so the new-user event
                        // reflects this reply.
                        if(OneLoginFacade.getStore().isNewUser()){
                            new LoginOmegaUtil("tone_p_x_login_confm_newuser_ck").send();
                        }
                        return true;
                    case 40001: // 手机号校验出错
                        // The server's message is shown against the phone field instead of as a
                        // general error.
                        view.hideLoading();
                        view.showPhoneError(response.error);
                        new LoginOmegaUtil("pub_passport_format_errno_sw").add("number", gateKeeperParam.getCellEncrypted()).send();
                        return true;
                }
                // Any other errno hides loading and returns false, leaving the reply to the
                // callback's default handling.
                view.hideLoading();
                return false;
            }
        });
    }

    @Override
    public void goLogin(int loginType) {
        // Login type 2 opens password login, 8 and 4 both open the pre-face state
        // (preFaceOtherWayType 0 and 1), and any other value opens SMS-code login. For example, a
        // single role with login_type 4 sets SCENE_FACE_LOGIN, STATE_PRE_FACE and type 1.
        switch (loginType) {
            case 2:
                // 密码登录方式
                messenger.setPreFaceOtherWayType(2);
                setScene(LoginScene.SCENE_PWD_LOGIN);
                transform(LoginState.STATE_PASSWORD);
                break;
            case 8:
                // 人脸登录
                messenger.setPreFaceOtherWayType(0);
                setScene(LoginScene.SCENE_FACE_LOGIN);
                transform(LoginState.STATE_PRE_FACE);
                break;
            case 4:
                messenger.setPreFaceOtherWayType(1);
                setScene(LoginScene.SCENE_FACE_LOGIN);
                transform(LoginState.STATE_PRE_FACE);
                break;
            default:
                // 短信登录方式
                setScene(LoginScene.SCENE_CODE_LOGIN);
                transform(LoginState.STATE_CODE);
                break;
        }
    }
}
