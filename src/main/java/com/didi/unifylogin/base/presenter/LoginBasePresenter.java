/*
 * Drives a login fragment: it moves between screens, finishes the login once a token arrives, and
 * runs third-party and one-key authorization. toThirdPartyLogin starts a provider with a
 * ThirdLoginListener. On a token, that listener posts signByAuth with an AuthLoginServiceCallback,
 * which branches on errno to success, binding, code login, role choice or an error. On success,
 * handToken saves the login info, fetches post-login actions and walks the filler pages through
 * goFillNextInfo until none remain, then finishes the flow. State is shared through the fragment's
 * FragmentMessenger, the LoginStore singleton and the static TOKEN_START_TIME and isThirdCallBack,
 * so every presenter instance sees the same timing and in-flight flag.
 */
package com.didi.unifylogin.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.NonNull;

import com.didi.one.unifylogin.login.R;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.thirdpartylogin.base.AbsThirdPartyLoginBase;
import com.didi.thirdpartylogin.base.NetIDCardLoginException;
import com.didi.thirdpartylogin.base.ThirdPartyLoginListener;
import com.didi.thirdpartylogin.base.UnInstallException;
import com.didi.thirdpartylogin.base.model.ThirdPartyLoginResp;
import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.base.manager.LoginFillerFragmentManager;
import com.didi.unifylogin.base.manager.LoginFragmentManager;
import com.didi.unifylogin.base.model.FragmentMessenger;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.net.pojo.request.AuthParam;
import com.didi.unifylogin.base.net.pojo.request.LoginActionParam;
import com.didi.unifylogin.base.net.pojo.request.NewUserAppealParam;
import com.didi.unifylogin.base.net.pojo.request.VerifyInfoParam;
import com.didi.unifylogin.base.net.pojo.request.VerifyPersonInfoParam;
import com.didi.unifylogin.base.net.pojo.response.ActionResponse;
import com.didi.unifylogin.base.net.pojo.response.AllBizStatusData;
import com.didi.unifylogin.base.net.pojo.response.AuthResponse;
import com.didi.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse;
import com.didi.unifylogin.base.net.pojo.response.CountryListResponse;
import com.didi.unifylogin.base.net.pojo.response.GateKeeperResponse;
import com.didi.unifylogin.base.net.pojo.response.GetVerifyInfoResponse;
import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;
import com.didi.unifylogin.country.CountryManager;
import com.didi.unifylogin.listener.ListenerManager;
import com.didi.unifylogin.onekey.OneKeyLoginHelper;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.CommonUtils;
import com.didi.unifylogin.utils.LangLoginUtil;
import com.didi.unifylogin.utils.LoginChoicePopUtil;
import com.didi.unifylogin.utils.LoginLawClauseUtil;
import com.didi.unifylogin.utils.LoginLog;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.LoginUpPointUtil;
import com.didi.unifylogin.utils.SlideCodeUtil;
import com.didi.unifylogin.utils.phone.PhoneUtils;
import com.didi.unifylogin.utils.simplifycode.LoginServiceCallback;
import com.didi.unifylogin.utils.simplifycode.SignInServiceCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * V is the fragment this presenter drives; view, context and messenger are read by the inner
 * callback classes below as well as by subclasses.
 */
public class LoginBasePresenter<V extends ILoginBaseFragment> implements ILoginBasePresenter {

    // 用于对一键登录的耗时进行统计
    public static long TOKEN_START_TIME = 0;
    /**
     * Set to false when a third-party login starts and back to true when the listener reports
     * success or failure; being static, it is one flag for every presenter instance.
     */
    protected static boolean isThirdCallBack = true;

    /**
     * Taken from the runtime class, so log lines written by a subclass carry the subclass's simple
     * name.
     */
    protected String TAG = getClass().getSimpleName();

    public V view;
    protected Context context;
    public FragmentMessenger messenger; //控制器的消息管理器

    public LoginBasePresenter(@NonNull V v, @NonNull Context context) {
        this.view = v;
        this.context = context;
        // The messenger is read from the view once, at construction; it is null only when the view
        // is null, and getScene and setScene check for that case.
        messenger = getMessenger();
    }

    public FragmentMessenger getMessenger() {
        return view != null ? view.getMessager() : null;
    }

    @Override
    public LoginScene getScene() {
        // Without a messenger the scene falls back to SCENE_LOGIN, so getSceneNum then reports the
        // plain login scene number.
        return messenger != null ? messenger.getScene() : LoginScene.SCENE_LOGIN;
    }

    @Override
    public int getSceneNum() {
        return getScene().getSceneNum();
    }

    // 发起第三方登录
    public void toThirdPartyLogin(AbsThirdPartyLoginBase base, boolean needToast) {
        // A null provider is ignored with no feedback to the view.
        if (null == base) {
            return;
        }
        // The skip-confirm hook runs before the provider starts, so its listener is notified ahead
        // of any login callback.
        skipConfirm(base);
        // The flag and the channel in the messenger's temp data are set before startLogin, so they
        // are already in place when the provider calls back.
        isThirdCallBack = false;
        messenger.setTempData(base.getChannel());
        // The listener keeps the same provider object, so its callbacks can read the channel and
        // the one-key flag of this attempt.
        base.startLogin(view.getBaseActivity(), new ThirdLoginListener(base));
    }

    public void skipConfirm(AbsThirdPartyLoginBase base) {
        // Fires only when a skip-confirm listener is registered and the channel is one of the two
        // names listed here; every other channel does nothing.
        if (ListenerManager.getSkipConfirmListener() != null && ("alipay".equals(base.getChannel())
                || "wechat".equals(base.getChannel()))) {
            ListenerManager.getSkipConfirmListener().onSkip();
        }
    }


    @Override
    public void onResume() {
    }

    @Override
    public void updateView() {
    }


    @Override
    public void transform(LoginState state) {
        // Moves from the view's current state to the requested one through the shared fragment
        // manager.
        LoginFragmentManager.transform(view.getNowState(), state, view);

        // 一旦转换状态，都要给back按钮解锁
        view.setForbidBack(false);
    }

    // 开启下一个补充信息页面
    @Override
    public void goFillInfo() {
        // Passing null asks the filler manager for the first pending page instead of the one after
        // a given state.
        goFillNextInfo(null);
    }

    @Override
    public void goFillNextInfo(LoginState nowState) {
        // A null result means no filler pages remain, which ends the flow with RESULT_OK below.
        LoginState nextState = LoginFillerFragmentManager.getNextState(nowState);
        if (null != nextState) {

            // 密码登录场景下，设置密码前需要手动插入一个页面
            if (messenger.getScene() == LoginScene.SCENE_PWD_LOGIN
                    && LoginState.STATE_SET_PWD == nextState) {
                transform(LoginState.STATE_PRE_SET_PWD);
            } else {
                transform(nextState);
            }

            // 传入了当前状态或处于找回密码场景时，禁止返回
            if (nowState != null || messenger.getScene() == LoginScene.SCENE_FORGETPWD) {
                view.setForbidBack(true);
            }

            return;
        }
        // Reached only when no filler page is left.
        view.onFlowFinish(Activity.RESULT_OK);
    }

    @Override
    public void handToken(BaseLoginSuccessResponse resp) {
        // The current country changes only when the response's countryId maps to a known rule; an
        // unknown id leaves the current country as it was.
        CountryListResponse.CountryRule countryRule = CountryManager.getIns().getCountryById(resp.countryId);
        if (countryRule != null) {
            CountryManager.getIns().setCurrentCountry(countryRule);
        }

        // Login info is saved before the post-login action request, so both the success path and
        // the failure paths below finish with the user already logged in.
        LoginStore.getInstance().saveLoginInfo(resp, messenger);
        // Only a login flow fetches post-login actions; any other flow finishes at once with
        // RESULT_OK.
        if (view.isLoginFlow()) {
            // The full loading indicator is skipped when the button already shows its own loading
            // state, so two indicators never appear together.
            if (!view.isShowingBtnLoading()) {
                view.showLoading(null);
            }

            LoginActionParam param = new LoginActionParam(context, getSceneNum()).setUsertype(LoginStore.getInstance().getUserType());
            // The action request is authorised with the temporary token stored by the save above.
            param.setTicket(LoginStore.getInstance().getTemporaryToken());
            LoginModel.getNet(context).getPostLoginAction(param, new LoginServiceCallback<ActionResponse>(view, false) {
                @Override
                public boolean handleResponse(ActionResponse response) {
                    // On errno 0 the returned actions become the filler list, and goFillInfo opens
                    // the first of them; any other errno ends the flow as a success.
                    if (0 == response.errno) {
                        LoginFillerFragmentManager.setFillers(response.actions);
                        goFillInfo();
                    } else {
                        view.onFlowFinish(Activity.RESULT_OK);
                    }
                    return true;
                }

                @Override
                public void onFailure(IOException e) {
                    super.onFailure(e);
                    // A network failure still finishes with RESULT_OK, after the base callback has
                    // handled the exception.
                    view.onFlowFinish(Activity.RESULT_OK);
                }
            });
            return;
        }

        view.onFlowFinish(Activity.RESULT_OK);
    }

    @Override
    public void goOwnAccountLogin() {
        // The application context of the hosting activity is used here, not the context field.
        Context context = view.getBaseActivity().getApplicationContext();
        FragmentMessenger messager = view.getMessager();
        if (!view.isShowingBtnLoading()) {
            view.showLoading(null);
        }
        VerifyInfoParam verifyInfoParam = new VerifyInfoParam(context, messager.getSceneNum());
        // The stored verify session id links this request to the earlier step that opened it.
        verifyInfoParam.setVerifySessionId(LoginStore.getInstance().getVerifySessionId());

        LoginModel.getNet(view.getBaseActivity()).getVerifyInfo(verifyInfoParam,
            new LoginServiceCallback<GetVerifyInfoResponse>(view, false) {
            @Override
            public boolean handleResponse(final GetVerifyInfoResponse response) {
                // Every non-zero errno returns false, which hands the response back to
                // LoginServiceCallback's own handling after the branch-specific step.
                if (0 == response.errno) {
                    // The server may issue a new session id, which is stored before any further
                    // verify request is made.
                    LoginStore.getInstance().setVerifySessionId(response.verify_session_id);
                    // When notNeedVerify is true, the verify-type choice is skipped and
                    // verifyPersonInfo finishes the login.
                    if (!response.notNeedVerify) {
                        List<GetVerifyInfoResponse.VerifyCommentBean> verifyList = response.list;
                        // An empty or missing list of verify methods is shown as a network error;
                        // true is returned so the base callback does nothing more.
                        if (verifyList == null || verifyList.size() == 0) {
                            view.showError(R.string.login_unify_net_error);
                            LoginLog.write(TAG + " get verifyinfo response verify_comment is null");
                            return true;
                        } else {
                            CommonUtils.trackMfaSw(response.list, "1");
                            LoginStore.getInstance().setVerifyInfoResponse(response);
                            try {
                                // The secondary-number flag is set before the direct transform so
                                // the verify-type page reads it; an exception from the transform
                                // is only printed, and loading is hidden in either case.
                                messager.setSecondaryNumberLogin(true);
                                LoginFragmentManager.direcTransform(view.getNowState(), LoginState.STATE_LOGIN_SELECT_VERIFY_TYPE, view);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            view.hideLoading();
                        }
                    } else {
                        verifyPersonInfo();
                    }
                    return true;
                } else if (41072 == response.errno) {
                    view.hideSecondaryNumberDialog();
                } else {
                    view.hideLoading();
                }
                return false;
            }
        });
    }

    @Override
    public void goOtherAccountLogin() {
        NewUserAppealParam param = new NewUserAppealParam(context, getSceneNum())
            .setVerifySessionId(LoginStore.getInstance().getVerifySessionId());
        LoginModel.getNet(context).newUserAppeal(param, new LoginServiceCallback<BaseLoginSuccessResponse>(view) {
            @Override
            public boolean handleResponse(BaseLoginSuccessResponse response) {
                int responseType = response.errno;
                // errno 0 means the appeal registered a new account, so a completion message and
                // an event are shown before handToken finishes the login.
                if (0 == responseType) {
                    view.showShortCompleted(LangLoginUtil.INSTANCE.getString(context, R.string.login_unify_second_register_success));
                    new LoginOmegaUtil("pub_secondary_number_delete_success_sw").add("delete_type", "null").send();
                    // The 2000 ms delay keeps the completion message on screen before handToken
                    // moves the flow on.
                    UiThreadHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            handToken(response);
                        }
                    }, 2000);
                    return true;
                } else if (41000 == responseType) {
                    messenger.setSecondaryNumberLogin(true);
                    transform(LoginState.STATE_CODE);
                    return true;
                } else if (41072 == responseType) {
                    view.hideSecondaryNumberDialog();
                }
                return false;
            }
        });
    }

    /**
     * Handles the signByAuth response. It keeps the id token and the provider so that a role
     * choice can resend the same authorization with a role and session id added.
     */
    public class AuthLoginServiceCallback extends SignInServiceCallback<AuthResponse> {
        private String idToken;
        private AbsThirdPartyLoginBase thirdPartyLoginBase;

        public AuthLoginServiceCallback(@NonNull ILoginBaseFragment callbackView, String idToken, AbsThirdPartyLoginBase thirdPartyLoginBase, ILoginBasePresenter presenter) {
            super(callbackView, presenter, false);
            this.idToken = idToken;
            this.thirdPartyLoginBase = thirdPartyLoginBase;
        }

        @Override
        public boolean handleResponse(final AuthResponse response) {

            // For one-key logins with a recorded start time, elapsed time is reported. pre_state
            // is 1 when no ticket came back, else 0. With a start of 1000 ms and a current time of
            // 3500 ms, cost is 2500.
            if (TOKEN_START_TIME > 0 && thirdPartyLoginBase.isOneKeyLogin()) {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("pre_state", TextUtils.isEmpty(response.ticket) ? 1 : 0);
                params.put("supplier", thirdPartyLoginBase.getChannel());
                long cost = System.currentTimeMillis() - TOKEN_START_TIME;
                params.put("cost", cost);
                LoginLog.write(TAG + " trackEvent passport_akey_token_el cost " + cost);
                LoginUpPointUtil.getInstance().trackEvent("elapse", "passport_akey_token_el", params);
            }

            String suppliers = thirdPartyLoginBase != null ? thirdPartyLoginBase.getChannel() : "";
            LoginLog.write("AuthResponse channel:" + suppliers);
            LoginLog.write("AuthResponse channel is Onekey:" + thirdPartyLoginBase.isOneKeyLogin());
            // The same provider channel is recorded as both the channel and the auth channel.
            messenger.setChannel(suppliers);
            messenger.setAuthChannel(suppliers);

            // 如果当前执行的是三方绑定手机号登录，不切换场景
            if (messenger.getScene() != LoginScene.SCENE_THIRD_ONE_BIND_LOGIN) {
                setScene(LoginScene.SCENE_THIRD_LOGIN);
            }

            new LoginOmegaUtil("pub_login_recommendpage_result_sw")
                .add("social", suppliers)
                .add("errno", response.errno)
                .send();

            // Only errno 0 and 55001 count as a one-key success for this event.
            if (thirdPartyLoginBase.isOneKeyLogin() && (response.errno == 0 || response.errno == 55001)) {
                new LoginOmegaUtil("pub_pas_one_click_login_resultok_sw")
                    .add("errno", response.errno).send();
            }

            switch (response.errno) {
                // 登录成功
                case 0:
                    // Email and credential are written only when non-empty, so an empty field
                    // never replaces an earlier value.
                    if (!TextUtils.isEmpty(response.email)) {
                        messenger.setHideEmail(response.email);
                    }
                    if (!TextUtils.isEmpty(response.credential)) {
                        messenger.setCredential(response.credential);
                    }

                    messenger.setCell(response.cell);
                    messenger.setSignupText(response.signupText);
                    messenger.setUserType(response.usertype);
                    LoginStore.getInstance().setUserType(response.usertype);
                    new LoginOmegaUtil("tone_p_x_login_user_enter").add("isNewDevice", LoginStore.getInstance().isNewPhone()).send();
                    // The business status is saved before handToken, which then saves the login
                    // info and runs the post-login actions.
                    LoginStore.getInstance().setAndSaveBizStatus(response.getStatusData());
                    // The registration toast appears only for the two listed channels, only when
                    // signups are distinguished, and only when the user type is 1.
                    if ((thirdPartyLoginBase.getChannel().equals("alipay") ||
                        thirdPartyLoginBase.getChannel().equals("oneKeyAli")) &&
                        LoginPreferredConfig.isDistinguishSignup()) {
                        if (messenger.getUserType() == 1) {
                            callbackView.hideLoading();
                            callbackView.showShortCompleted(R.string.login_unify_register_success);
                            new LoginOmegaUtil("pub_qj_login_success_toast_sw").send();
                        }
                    }
                    handToken(response);
                    break;

                // 绑定
                case 41011:
                    view.hideLoading();
                    messenger.setAuthInfo(response.getStatusData());
                    messenger.setIdtoken(idToken);
                    messenger.setSignupText(response.signupText);
                    LoginStore.getInstance().setUserType(response.usertype);

                    // mini_bind 为 true 且支持一键登录时，跳转到一键绑定页面
                    if (response.mini_bind && OneKeyLoginHelper.isSupportOneKeyLogin()) {
                        transform(LoginState.STATE_THIRD_ONE_KEY_BIND);
                        LoginLog.write("goto bind one key");
                    } else {
                        transform(LoginState.STATE_BIND_THIRD_PHONE);
                    }

                    break;
                // 新绑定逻辑，跳转到验证码登录页
                case 55001:
                    view.hideLoading();
                    messenger.setCell(response.cell);
                    messenger.setSignupText(response.signupText);
                    messenger.setUserType(response.usertype);
                    LoginStore.getInstance().setUserType(response.usertype);
                    SlideCodeUtil.INSTANCE.reset();
                    setScene(LoginScene.SCENE_CODE_LOGIN);
                    transform(LoginState.STATE_CODE);
                    break;
                // 数据错误
                case 55002:
                    view.hideLoading();
                    view.showShortToast(response.error);
                    // The page returns to phone input 2000 ms after the toast, which leaves the
                    // message visible for that time.
                    UiThreadHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            transform(LoginState.STATE_INPUT_PHONE);
                        }
                    }, 2000);
                    break;
                // 多角色登录
                case 58100:
                    view.hideLoading();
                    messenger.setSessionId(response.sessionId);
                    final List<GateKeeperResponse.Role> roles = response.roles;
                    // With no roles, the double-identity flag is cleared and the user stays on the
                    // current page.
                    if (roles == null || roles.isEmpty()) {
                        LoginStore.getInstance().setAndSaveDoubleId(false);
                        break;
                    }
                    // The double-identity flag is true only when more than one role came back; a
                    // single role still opens the chooser.
                    LoginStore.getInstance().setAndSaveDoubleId(roles.size() > 1);
                    LoginChoicePopUtil.showPopMenu(view.getBaseActivity(), LoginChoicePopUtil.getChoicesFormRole(roles),
                            new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // Positions beyond the role list are ignored, so a menu entry
                                    // with no matching role does nothing.
                                    if (position < roles.size()) {
                                        int role = roles.get(position).id;
                                        LoginStore.getInstance().setAndSaveRole(role);
                                        LoginLog.write(TAG + " selectDoubleIdentity role:" + role);
                                        // Only roles 0 and 2 send a click event; any other role id
                                        // is still sent to the server, without an event.
                                        switch (role) {
                                            case 0:
                                                new LoginOmegaUtil("pub_login_double_role_taxi_ck", thirdPartyLoginBase).send();
                                                break;
                                            case 2:
                                                new LoginOmegaUtil("pub_login_double_role_pf_ck", thirdPartyLoginBase).send();
                                                break;
                                        }

                                        // Authorization is resent with the chosen role and the
                                        // stored session id. The new callback keeps the same token
                                        // and provider, so a later role prompt or result is
                                        // handled the same way.
                                        LoginModel.getNet(context)
                                                .signByAuth(new AuthParam(context, getSceneNum()).setAuthChannel(thirdPartyLoginBase.getChannel())
                                                        .setIdToken(idToken).setRole(role).setSessionId(messenger.getSessionId()).resetCountryInfo(thirdPartyLoginBase.getChannel()),
                                                        new AuthLoginServiceCallback(callbackView, idToken, thirdPartyLoginBase, callbackPresenter));
                                    }
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    new LoginOmegaUtil("pub_login_double_role_cancel_ck", thirdPartyLoginBase).send();
                                }
                            });
                    new LoginOmegaUtil("pub_login_double_role_sw", thirdPartyLoginBase).send();
                    break;
                case 58101:
                    view.hideLoading();
                    view.showShortError(response.error);
                    break;
                // Any other errno ends the attempt; one-key logins also send a failure event, and
                // false hands the response to the base callback.
                default:
                    if (thirdPartyLoginBase.isOneKeyLogin()) {
                        new LoginOmegaUtil("pub_pas_one_click_login_resultwrg_sw").send();
                    }
                    view.hideLoading();
                    return false;
            }
            // Every handled branch returns true, so the base callback does no further processing.
            return true;
        }

        @Override
        public void onFailure(IOException e) {
            // 接口失败，也要统计耗时
            if (TOKEN_START_TIME > 0 && thirdPartyLoginBase.isOneKeyLogin()) {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("pre_state", 1);
                params.put("supplier", thirdPartyLoginBase.getChannel());
                long cost = System.currentTimeMillis() - TOKEN_START_TIME;
                params.put("cost", cost);
                LoginLog.write(TAG + " trackEvent passport_akey_token_el cost " + cost);
                LoginUpPointUtil.getInstance().trackEvent("elapse", "passport_akey_token_el", params);
            }
            super.onFailure(e);
        }
    }

    /**
     * Receives the provider's token callbacks for one login attempt. On success it sends the token
     * to the server; on failure it picks a fallback page or dialog.
     */
    public class ThirdLoginListener implements ThirdPartyLoginListener {
        private AbsThirdPartyLoginBase thirdPartyLogin;

        public ThirdLoginListener(AbsThirdPartyLoginBase thirdPartyLogin) {
            this.thirdPartyLogin = thirdPartyLogin;
        }


        @Override
        public void onFailure(final Exception failure) {
            // The in-flight flag is cleared at once, before the failure handling that is posted to
            // the UI thread.
            isThirdCallBack = true;
            LoginLog.write(TAG + "getThirdPartyToken() onFailure :" + failure.toString());
            UiThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    // 半屏一键登录页失败时，降级到输入手机号页

                    if (view.getNowState() == LoginState.STATE_ONE_KEY_HALF_SCREEN) {
                        view.hideLoadingWithFail(LangLoginUtil.INSTANCE.getString(context, R.string.login_unify_one_key_login_fail));

                        UiThreadHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                LoginFragmentManager.transform(null, LoginState.STATE_INPUT_PHONE, view);
                            }
                        }, 1000);
                        return;
                    }

                    // Every later failure path, including non-one-key providers, increases the
                    // shared token failure counter.
                    OneKeyLoginHelper.IncreaseTokenFailureCount();
                    LoginLog.write(TAG + "getThirdPartyToken() onFailure :" + messenger.getScene().getSceneNum()
                            + "  " + thirdPartyLogin.isOneKeyLogin());
                    // 一键登录绑定手机号过程中，第三方信息获取失败，返回到绑定手机号页面
                    if (messenger != null && messenger.getScene() ==
                            LoginScene.SCENE_THIRD_ONE_BIND_LOGIN && thirdPartyLogin.isOneKeyLogin()) {
                        view.showError(R.string.login_unify_onekey_get_token_error);
                        new LoginOmegaUtil("pub_authorized_login_oauth_fail_sw")
                            .add("social", messenger.getChannel())
                            .send();
                        UiThreadHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                transform(LoginState.STATE_BIND_THIRD_PHONE);
                            }
                        }, 2000);
                        return;
                    }

                    view.hideLoadingWithFail(LangLoginUtil.INSTANCE.getString(context, R.string.login_unify_login_fail));
                    // After the increment above, a one-key failure with the phone number already
                    // fetched and a failure count above 2 offers other login ways in a dialog. The
                    // dialog's confirm button opens phone input.
                    if (thirdPartyLogin.isOneKeyLogin() && OneKeyLoginHelper.isFetchPhoneSuccess()) {
                        // 三方授权登录失败且手机号已获取成功时，一键登录失败次数 > 2 则弹窗推荐其他方式登录
                        if (OneKeyLoginHelper.getTokenFailureCount() > 2) {
                            new LoginOmegaUtil("pub_passport_app_login_other_sw")
                                .add("token_from", "oneKeyCL".equals(thirdPartyLogin.getChannel()) ? 2 : 1)
                                .send();

                            view.showInfoDialog(LangLoginUtil.INSTANCE.getString(context, R.string.login_unify_login_authorize_failed),
                                    LangLoginUtil.INSTANCE.getString(context, R.string.login_unify_login_with_other_way_text),
                                    LangLoginUtil.INSTANCE.getString(context, R.string.login_unify_third_hint),
                                    LangLoginUtil.INSTANCE.getString(context, R.string.login_unify_third_party_cancel_btn),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            new LoginOmegaUtil("pub_passport_app_login_other_next_ck").send();
                                            transform(LoginState.STATE_INPUT_PHONE);
                                        }
                                    },
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            new LoginOmegaUtil("pub_passport_app_login_other_cancel_ck").send();
                                        }
                                    });
                            return;
                        }
                    }

                    // 网证登录失败
                    if (failure instanceof NetIDCardLoginException) {
                        if (failure instanceof UnInstallException) {
                            view.showInfoDialog(LangLoginUtil.INSTANCE.getString(context, R.string.login_unify_law_dialog_title),
                                LangLoginUtil.INSTANCE.getString(context, R.string.login_unify_not_install_app),
                                LangLoginUtil.INSTANCE.getString(context, R.string.login_unify_goto_install_app),
                                LangLoginUtil.INSTANCE.getString(context, R.string.login_unify_cancel_install_app),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        PhoneUtils.actionBrowser(context, "https://cdnrefresh.ctdidcii.cn/w1/WHClient_H5/Install/InstallGuide.html");
                                        new LoginOmegaUtil("pub_download_ctdid_popop_confirm_ck").send();
                                    }
                                },
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        new LoginOmegaUtil("pub_download_ctdid_popop_cancel_ck").send();
                                    }
                                });
                            new LoginOmegaUtil("pub_download_ctdid_popup_sw").send();
                        } else {
                            view.showLongToast(R.string.login_unify_onekey_get_token_error);
                        }
                    } else {
                        // Any other exception shows the generic token error.
                        view.showError(R.string.login_unify_onekey_get_token_error);
                    }
                }
            });
        }

        @Override
        public void onFinish(ThirdPartyLoginResp resp) {
            // Overwrites the shared start time on every finish. Elapsed time is reported here only
            // when the result is 1.
            TOKEN_START_TIME = resp.getStartTime();

            // pre_state is always 1 here, because the condition requires a result of 1; for other
            // results the start time is only stored, for the auth callback to time against later.
            if (resp.getResult() == 1 && TOKEN_START_TIME > 0 && thirdPartyLogin.isOneKeyLogin()) {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("pre_state", resp.getResult());
                params.put("supplier", thirdPartyLogin.getChannel());
                long cost = System.currentTimeMillis() - TOKEN_START_TIME;
                params.put("cost", cost);
                LoginLog.write(TAG + " trackEvent passport_akey_token_el cost " + cost);
                LoginUpPointUtil.getInstance().trackEvent("elapse", "passport_akey_token_el", params);
            }
        }

        @Override
        public void onSucess(final String idToken, String channel) {
            // The in-flight flag is cleared before the token is sent to the server.
            isThirdCallBack = true;
            LoginLog.write(TAG + "getThirdPartyToken() onSuccess");
            // The first attempt sends role -1 and no session id; a real role and session id are
            // added only when the server asks for a role choice with 58100.
            AuthParam authParam = new AuthParam(context, getSceneNum())
                    .setAuthChannel(thirdPartyLogin.getChannel()).setIdToken(idToken).setRole(-1).setSessionId(null);
            // The policy names to accept depend on whether this is a one-key login.
            authParam.setPolicyNameList(LoginLawClauseUtil.INSTANCE.getSceneArray(thirdPartyLogin.isOneKeyLogin()));
            authParam.resetCountryInfo(thirdPartyLogin.getChannel());
            LoginModel.getNet(context).signByAuth(authParam,
                    new AuthLoginServiceCallback(view, idToken, thirdPartyLogin, LoginBasePresenter.this));

        }
    }

    /**
     * A null scene, or a presenter with no messenger, leaves the scene unchanged.
     */
    @Override
    public void setScene(LoginScene scene) {
        if (scene == null) {
            return;
        }
        if (messenger != null) {
            messenger.setScene(scene);
        }
    }

    @Override
    public void showSecondaryNumberDialog(BaseLoginSuccessResponse response) {
        // With no stored status data, popup_type is reported as 0.
        AllBizStatusData statusData = LoginStore.getInstance().getDataResponse();
        int userType = statusData != null ? statusData.type : 0;
        new LoginOmegaUtil("pub_secondary_number_popup_sw").add("popup_type", userType).send();

        String cell = response.cell;
        // The messenger's cell is replaced only by a non-empty value, so an empty response keeps
        // the number already shown.
        if (!TextUtils.isEmpty(cell)) {
            messenger.setCell(cell);
        }
        view.showSecondaryNumberDialog();
    }

    public interface ThirdCallBack {
        void callBack();
    }

    /**
     * 校验身份信息，成功后处理登录 token
     */
    public void verifyPersonInfo() {
        // Verify type is sent as the string "0" together with the current verify session id.
        VerifyPersonInfoParam verifyPersonInfoParam = new VerifyPersonInfoParam(context, getSceneNum())
                .setVerifySessionId(LoginStore.getInstance().getVerifySessionId())
                .setVerifyType(String.valueOf(0));
        LoginModel.getNet(context).verifyPersonInfo(verifyPersonInfoParam,
            new LoginServiceCallback<BaseLoginSuccessResponse>(view, false) {
            @Override
            public boolean handleResponse(BaseLoginSuccessResponse response) {
                // Success goes straight to handToken; any other errno hides loading and returns
                // false for the base callback to handle.
                if (0 == response.errno) {
                    handToken(response);
                    return true;
                }
                view.hideLoading();
                return false;
            }
        });
    }


}
