package com.didi.unifylogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.didi.unifylogin.api.LoginInitParam;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.base.model.FragmentMessenger;
import com.didi.unifylogin.base.net.LoginServiceStandIn;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.base.net.pojo.response.GetEmailInfoResponse;
import com.didi.unifylogin.base.net.pojo.response.GetVerifyTypesResponse;
import com.didi.unifylogin.base.net.pojo.response.SetEmailResponse;
import com.didi.unifylogin.base.net.pojo.response.SignInByCodeResponse;
import com.didi.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;
import com.didi.unifylogin.onekey.OneKeyPhoneLogin;
import com.didi.unifylogin.presenter.ChangePhonePresenter;
import com.didi.unifylogin.presenter.CancelCodePresenter;
import com.didi.unifylogin.presenter.ForgetPwdCodePresenter;
import com.didi.unifylogin.presenter.LoginWithProblemPresenter;
import com.didi.unifylogin.presenter.ConfirmIdentityPresenter;
import com.didi.unifylogin.presenter.VerifyCodeInputPhonePresenter;
import com.didi.unifylogin.api.LoginThirdApi;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.view.BaseViewUtil;
import com.didi.unifylogin.presenter.ForgetSetPwdPresenter;
import com.didi.unifylogin.presenter.CheckIdentityPresenter;
import com.didi.unifylogin.presenter.LoginSecondaryNumberPresenter;
import com.didi.unifylogin.presenter.VerifyCodeInputCodePresenter;
import com.didi.unifylogin.base.net.pojo.response.DeleteAccountResponse;
import com.didi.unifylogin.base.net.pojo.response.VerifyCodeResponse;
import com.didi.unifylogin.view.ability.IVerifyCodeView;
import com.didi.unifylogin.presenter.ConfirmPhonePresenter;
import com.didi.unifylogin.presenter.InputNewPhonePresenter;
import com.didi.unifylogin.base.net.pojo.response.SetCellResponse;
import com.didi.unifylogin.view.ability.ICheckIdentityView;
import com.didi.unifylogin.view.ability.IConfirmPhoneView;
import com.didi.unifylogin.view.ability.IInputNewPhoneView;
import com.didi.unifylogin.presenter.RecommendThirdBasePresenterAbs;
import com.didi.unifylogin.view.ability.IRecommendThirdView;
import com.didi.unifylogin.presenter.OneKeyLoginPresenter;
import com.didi.unifylogin.view.ability.IOneKeyLoginView;
import com.didi.thirdpartylogin.base.OneKey;
import com.didi.thirdpartylogin.base.ThirdPartyLoginManager;
import com.didi.thirdpartylogin.base.onekey.AbsOneKeyLogin;
import com.didi.thirdpartylogin.base.onekey.OnGetPhoneListener;
import com.didi.unifylogin.presenter.PreFacePresenter;
import com.didi.unifylogin.presenter.VerfyFacePresenter;
import com.didi.unifylogin.base.net.pojo.response.SignInByFaceResponse;
import com.didi.unifylogin.listener.ListenerManager;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.listener.pojo.FaceParam;
import com.didi.unifylogin.presenter.LoginSetPwdPresenter;
import com.didi.unifylogin.presenter.SetPwdPresenter;
import com.didi.unifylogin.view.ability.ISetPwdView;
import com.didi.unifylogin.component.ThirdPartLoginPresenter;
import com.didi.unifylogin.base.manager.LoginFillerFragmentManager;
import com.didi.unifylogin.base.net.pojo.response.ActionResponse;
import com.didi.unifylogin.base.net.pojo.response.AuthResponse;
import com.didi.unifylogin.utils.LoginState;
import com.didi.thirdpartylogin.base.AbsThirdPartyLoginBase;
import com.didi.thirdpartylogin.base.ThirdPartyLoginListener;
import com.didi.unifylogin.presenter.ForgetVerifyEmailPresenter;
import com.didi.unifylogin.presenter.LoginVerifyEmailPresenter;
import com.didi.unifylogin.presenter.PreSetEmailPresenter;
import com.didi.unifylogin.presenter.ResetInputEmailPresenter;
import com.didi.unifylogin.presenter.ResetPwdPresenter;
import com.didi.unifylogin.utils.RsaEncryptUtil;
import com.didi.unifylogin.view.ability.IInputEmailView;
import com.didi.unifylogin.view.ability.IPreSetEmailView;
import com.didi.unifylogin.view.ability.IRestPwdView;
import com.didi.unifylogin.view.ability.IVerifyEmailView;
import com.didi.unifylogin.presenter.VerifyPersonInfoPresenter;
import com.didi.unifylogin.view.ability.IChangePhoneView;
import com.didi.unifylogin.view.ability.IVerifyPersonInfoView;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.simplifycode.SignInServiceCallback;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** The login pages' presenters: what a sign-in's answer does to the session and the flow. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginFlowTest {
    private Context context;
    private final List<String> calls = new ArrayList<>();
    private final FragmentMessenger messenger = new FragmentMessenger();
    /** What the page answers its presenter's getters (the texts typed ...). */
    private final java.util.Map<String, Object> typed = new java.util.HashMap<>();

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        OneLoginFacade.init(context, new LoginInitParam(20005));
        LoginStore.getInstance().loginOutClean();
    }

    /** A page that records what its presenter asks of it, in a sign-in flow. */
    private ILoginBaseFragment page() {
        return page(ILoginBaseFragment.class);
    }

    @SuppressWarnings("unchecked")
    private <V extends ILoginBaseFragment> V page(Class<V> type) {
        return (V) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {type}, (proxy, method, args) -> {
                    if (typed.containsKey(method.getName())) {
                        return typed.get(method.getName());
                    }
                    switch (method.getName()) {
                        case "getMessager":
                            return messenger;
                        case "isLoginFlow":
                            return true;
                        case "getBaseActivity":
                        case "getNowState":
                            return null;
                        default:
                            calls.add(method.getName() + (args == null ? "" : " " + args[0]));
                            return method.getReturnType() == boolean.class ? false : null;
                    }
                });
    }

    @Test
    public void aSignInKeepsTheSessionAndEndsTheFlowWhenNoPageIsLeftToFill() {
        BaseLoginSuccessResponse response = new Gson().fromJson(
                "{\"errno\":0,\"ticket\":\"t-1\",\"uid\":7,\"cell\":\"13800000000\",\"usertype\":1}",
                BaseLoginSuccessResponse.class);
        new LoginBasePresenter<>(page(), context).handToken(response);
        ShadowLooper.idleMainLooper();

        assertTrue(LoginStore.getInstance().isLoginNow());
        assertEquals("7", LoginStore.getInstance().getUid());
        assertEquals("t-1", LoginStore.getInstance().getTemporaryToken());
        assertTrue(LoginStore.getInstance().isNewUser());
        // the post-login pages' request goes unanswered, which still ends the flow as signed in
        assertEquals("onFlowFinish " + Activity.RESULT_OK, calls.get(calls.size() - 1));
        assertTrue(calls.contains("showLoading null"));
    }

    @Test
    public void aSecondaryNumberAnswerAsksTheUserAboutTheNumber() {
        ILoginBaseFragment page = page();
        LoginBasePresenter<ILoginBaseFragment> presenter = new LoginBasePresenter<>(page, context);
        BaseLoginSuccessResponse response = new Gson().fromJson(
                "{\"errno\":41091,\"cell\":\"13900000000\",\"verify_session_id\":\"vs\",\"data\":{\"type\":2}}",
                BaseLoginSuccessResponse.class);
        new SignInServiceCallback<BaseLoginSuccessResponse>(page, presenter, false) {
            @Override
            public boolean handleResponse(BaseLoginSuccessResponse r) {
                calls.add("handled");
                return true;
            }
        }.onSuccess(response);

        assertEquals("vs", LoginStore.getInstance().getVerifySessionId());
        assertEquals(2, LoginStore.getInstance().getDataResponse().type);
        assertEquals("13900000000", messenger.getCell());
        assertEquals(java.util.Arrays.asList("hideLoading", "showSecondaryNumberDialog"), calls);
    }

    @Test
    public void changingTheNumberKeepsTheVerifyWaysAlsoOn41077AndEndsTheFlowOnOtherErrors() {
        ChangePhonePresenter presenter = new ChangePhonePresenter(page(IChangePhoneView.class), context);
        LoginServiceStandIn.answerOnce("getVerifyTypes", new Gson().fromJson(
                "{\"errno\":41077,\"help_link\":\"https://help\",\"verify_types\":[{\"type\":1}]}",
                GetVerifyTypesResponse.class));
        presenter.getVerifyTypes();
        ShadowLooper.idleMainLooper();
        assertEquals("https://help", messenger.getHelpLink());
        assertEquals(1, messenger.getVerifyTypes().get(0).getType());
        assertTrue(calls.get(calls.size() - 1).startsWith("refreshResponse"));

        calls.clear();
        LoginServiceStandIn.answerOnce("getVerifyTypes", new Gson().fromJson(
                "{\"errno\":40001,\"error\":\"no\"}", GetVerifyTypesResponse.class));
        presenter.getVerifyTypes();
        ShadowLooper.idleMainLooper();
        assertEquals(java.util.Arrays.asList("showLoading null", "hideLoading"), calls.subList(0, 2));
        assertEquals(java.util.Arrays.asList("onFlowFinish 0", "showError no"), calls.subList(calls.size() - 2, calls.size()));
    }

    @Test
    public void aRefusedPersonInfoMarksTheCodeWrongAndAnAcceptedOneSignsIn() {
        VerifyPersonInfoPresenter presenter = new VerifyPersonInfoPresenter(page(IVerifyPersonInfoView.class), context);
        LoginServiceStandIn.answerOnce("verifyPersonInfo", new Gson().fromJson(
                "{\"errno\":41002,\"error\":\"wrong\"}", BaseLoginSuccessResponse.class));
        presenter.verify("1234", 1);
        ShadowLooper.idleMainLooper();
        assertTrue(calls.containsAll(java.util.Arrays.asList("codeError", "showError wrong")));

        LoginServiceStandIn.answerOnce("verifyPersonInfo", new Gson().fromJson(
                "{\"errno\":0,\"ticket\":\"t-2\",\"uid\":9}", BaseLoginSuccessResponse.class));
        presenter.verify("1234", 1);
        ShadowLooper.idleMainLooper();
        assertEquals("9", LoginStore.getInstance().getUid());
        assertTrue(calls.contains("showShortCompleted " + context.getString(com.didi.one.unifylogin.login.R.string.login_unify_verify_success)));
    }

    @Test
    public void thePhoneNumberChannelFallsBackToTypingTheNumberWithoutOneKey() {
        ILoginBaseFragment page = page();
        OneKeyPhoneLogin channel = new OneKeyPhoneLogin(context, new LoginBasePresenter<>(page, context), page, null);
        channel.startLogin(null, null);
        assertEquals("本机号码", channel.getText());
        assertEquals(java.util.Collections.singletonList("setForbidBack false"), calls);
    }

    private static <T> T json(String json, Class<T> type) {
        return new Gson().fromJson(json, type);
    }

    @Test
    public void anEmailWithoutAtIsRefusedBeforeAnyRequestAndARightOneSignsIn() {
        String refusal = "showError " + context.getString(com.didi.one.unifylogin.login.R.string.login_unify_input_right_email);
        typed.put("getEmail", "someone.example");
        new ForgetVerifyEmailPresenter(page(IVerifyEmailView.class), context).verifyEmail();
        assertEquals(java.util.Collections.singletonList(refusal), calls);

        typed.put("getEmail", "someone@example.com");
        LoginServiceStandIn.answerOnce("signInByCode", json("{\"errno\":0,\"ticket\":\"t-3\",\"uid\":11}", SignInByCodeResponse.class));
        new LoginVerifyEmailPresenter(page(IVerifyEmailView.class), context).verifyEmail();
        ShadowLooper.idleMainLooper();
        assertEquals("someone@example.com", messenger.getEmail());
        assertEquals("11", LoginStore.getInstance().getUid());
    }

    @Test
    public void aWrongOldPasswordIsShownAtThePasswordAndASuccessEndsTheFlow() {
        typed.put("getOldPwd", "old");
        typed.put("getNewPwd", "new");
        ResetPwdPresenter presenter = new ResetPwdPresenter(page(IRestPwdView.class), context);
        LoginServiceStandIn.answerOnce("resetPassword", json("{\"errno\":40005,\"error\":\"old wrong\"}", BaseResponse.class));
        presenter.resetPassword();
        ShadowLooper.idleMainLooper();
        assertEquals("showPwdError old wrong", calls.get(calls.size() - 1));

        LoginServiceStandIn.answerOnce("resetPassword", json("{\"errno\":0}", BaseResponse.class));
        presenter.resetPassword();
        ShadowLooper.idleMainLooper();
        assertEquals("onFlowFinish -1", calls.get(calls.size() - 1));
    }

    @Test
    public void sealedDataIsOneBlockOfTheServicesKeyAndNothingIsSealedForNoData() {
        byte[] sealed = android.util.Base64.decode(RsaEncryptUtil.getRSAData(context, "13800000000"), android.util.Base64.DEFAULT);
        assertEquals(256, sealed.length);
        assertEquals(256, android.util.Base64.decode(RsaEncryptUtil.getRSAEncryptData(context, "pwd"), android.util.Base64.DEFAULT).length);
        assertEquals(null, RsaEncryptUtil.getRSAData(context, ""));
    }

    @Test
    public void theEmailPageShowsTheEmailsStateOrItsErrorView() {
        PreSetEmailPresenter presenter = new PreSetEmailPresenter(page(IPreSetEmailView.class), context);
        LoginServiceStandIn.answerOnce("getEmailInfo", json(
                "{\"errno\":0,\"email\":\"s***@example.com\",\"email_status\":2,\"activation_time\":1700}", GetEmailInfoResponse.class));
        presenter.getEmailState();
        ShadowLooper.idleMainLooper();
        assertEquals("s***@example.com", messenger.getHideEmail());
        assertEquals("upDateByState 2", calls.get(calls.size() - 1));

        calls.clear();
        presenter.getEmailState();
        ShadowLooper.idleMainLooper();
        assertEquals(java.util.Arrays.asList("showLoading null", "hideLoading", "showErrorView"), calls);
    }

    @Test
    public void aNewEmailTheServiceRefusesShowsItsError() {
        typed.put("getNewEmail", "new@example.com");
        LoginServiceStandIn.answerOnce("resetEmail", json("{\"errno\":51002,\"error\":\"taken\"}", SetEmailResponse.class));
        new ResetInputEmailPresenter(page(IInputEmailView.class), context).resetEmail();
        ShadowLooper.idleMainLooper();
        assertEquals("new@example.com", messenger.getNewEmail());
        assertEquals("showError taken", calls.get(calls.size() - 1));
    }

    @Test
    public void settingAPasswordEndsTheFlowOrMovesOnToTheNextPageToFill() {
        LoginServiceStandIn.answerOnce("setPassword", json("{\"errno\":0}", BaseResponse.class));
        new SetPwdPresenter(page(ISetPwdView.class), context).setPassword("pwd");
        ShadowLooper.idleMainLooper();
        assertEquals("onFlowFinish " + Activity.RESULT_OK, calls.get(calls.size() - 1));

        calls.clear();
        LoginFillerFragmentManager.setFillers(java.util.Arrays.asList(
                json("{\"name\":\"set_pwd\"}", ActionResponse.Action.class),
                json("{\"name\":\"no_such_page\"}", ActionResponse.Action.class),
                json("{\"name\":\"pre_face\"}", ActionResponse.Action.class)));
        assertEquals(LoginState.STATE_PRE_FACE, LoginFillerFragmentManager.getNextState(LoginState.STATE_SET_PWD));
        typed.put("getNowState", LoginState.STATE_PRE_FACE);
        LoginServiceStandIn.answerOnce("setPassword", json("{\"errno\":0}", BaseResponse.class));
        new LoginSetPwdPresenter(page(ISetPwdView.class), context).setPassword("pwd");
        ShadowLooper.idleMainLooper();
        // the last page filled ends the flow
        assertEquals("onFlowFinish " + Activity.RESULT_OK, calls.get(calls.size() - 1));
        LoginFillerFragmentManager.setFillers(null);
    }

    @Test
    public void aThirdPartyTokenSignsInThroughTheServiceAndAnUnsupportedChannelIsRefused() {
        AbsThirdPartyLoginBase wechat = new AbsThirdPartyLoginBase("") {
            @Override public String getChannel() { return "wechat"; }
            @Override public String getText() { return "wechat"; }
            @Override public void handleLoginResult(int requestCode, int resultCode, android.content.Intent data) { }
            @Override public boolean isSupport() { return true; }
            @Override public void startLogin(Activity activity, ThirdPartyLoginListener listener) {
                listener.onSucess("id-token", getChannel());
            }
        };
        LoginServiceStandIn.answerOnce("signByAuth", json("{\"errno\":0,\"ticket\":\"t-4\",\"uid\":12,\"usertype\":0}", AuthResponse.class));
        ThirdPartLoginPresenter presenter = new ThirdPartLoginPresenter(page(), context);
        presenter.getThirdPartyToken(wechat, false);
        ShadowLooper.idleMainLooper();
        assertEquals("12", LoginStore.getInstance().getUid());
        assertEquals(com.didi.unifylogin.base.net.LoginScene.SCENE_THIRD_LOGIN, messenger.getScene());
        assertEquals("onFlowFinish " + Activity.RESULT_OK, calls.get(calls.size() - 1));

        calls.clear();
        AbsThirdPartyLoginBase missing = new AbsThirdPartyLoginBase("") {
            @Override public String getChannel() { return "alipay"; }
            @Override public String getText() { return "alipay"; }
            @Override public void handleLoginResult(int requestCode, int resultCode, android.content.Intent data) { }
            @Override public boolean isSupport() { return false; }
            @Override public void startLogin(Activity activity, ThirdPartyLoginListener listener) { }
        };
        presenter.getThirdPartyToken(missing, false);
        assertEquals(java.util.Collections.singletonList("showError "
                + context.getString(com.didi.one.unifylogin.login.R.string.login_unify_third_party_get_token_error)), calls);
    }

    /** The host's face check, ending with the status given; the service then answers the next sign-in. */
    private List<String> faceChecks(int status, Object nextAnswer) {
        List<String> checks = new ArrayList<>();
        ListenerManager.setFaceListener(new LoginListeners.FaceListener() {
            @Override public int getLoginBizCode() { return 7; }
            @Override public int getChangePhoneBizCode() { return 8; }
            @Override public void callFaceListener(FaceParam param, LoginListeners.FaceCallback callback) {
                checks.add(param.getSessionId() + " " + param.getAccessToken() + " " + param.getBizCode());
                LoginServiceStandIn.answerOnce("signInByFace", nextAnswer);
                callback.onResult(status);
            }
        });
        return checks;
    }

    @Test
    public void aFaceSignInRunsTheHostsFaceCheckThenSignsInAndAFailedCheckStops() {
        List<String> checks = faceChecks(0, json("{\"errno\":0,\"ticket\":\"t-5\",\"uid\":13}", SignInByFaceResponse.class));
        LoginServiceStandIn.answerOnce("signInByFace", json(
                "{\"errno\":41030,\"sessionId\":\"fs\",\"access_token\":\"at\"}", SignInByFaceResponse.class));
        new PreFacePresenter(page(), context).verifyFace();
        ShadowLooper.idleMainLooper();
        assertEquals(java.util.Collections.singletonList("fs at 7"), checks);
        assertEquals("13", LoginStore.getInstance().getUid());

        checks = faceChecks(20, json("{\"errno\":0,\"ticket\":\"t-6\",\"uid\":14}", SignInByFaceResponse.class));
        LoginStore.getInstance().loginOutClean();
        LoginServiceStandIn.answerOnce("signInByFace", json(
                "{\"errno\":41030,\"sessionId\":\"fs2\",\"access_token\":\"at2\"}", SignInByFaceResponse.class));
        new VerfyFacePresenter(page(), context).verifyFace();
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper();
        assertEquals(java.util.Collections.singletonList("fs2 at2 " + VerfyFacePresenter.LOGIN_BIZCODE), checks);
        assertEquals("", LoginStore.getInstance().getUid());
        ListenerManager.setFaceListener(null);
        LoginServiceStandIn.answerOnce("signInByFace", null);
    }

    @Test
    public void oneKeySignInWaitsForTheLawTermsAndACarrierRefusalShowsTheOneKeyError() {
        AbsOneKeyLogin carrier = new AbsOneKeyLogin("") {
            @Override public OneKey getOneKey() { return OneKey.CHANNEL_ONE_KEY_ALI; }
            @Override public void getPhoneInfo(OnGetPhoneListener listener) { }
            @Override public void preGetPhoneInfo(OnGetPhoneListener listener) { }
            @Override public boolean hasPhoneModel() { return false; }
            @Override public void setPhoneListener(OnGetPhoneListener listener) { }
            @Override public void clearPhoneListener() { }
            @Override public String getChannel() { return "oneKeyAli"; }
            @Override public String getText() { return "one key"; }
            @Override public void handleLoginResult(int requestCode, int resultCode, android.content.Intent data) { }
            @Override public void startLogin(Activity activity, ThirdPartyLoginListener listener) {
                listener.onFailure(new Exception("carrier refused"));
            }
        };
        ThirdPartyLoginManager.setOneKeyLogin(carrier);
        try {
            OneKeyLoginPresenter presenter = new OneKeyLoginPresenter(page(IOneKeyLoginView.class), context);
            typed.put("isAgreeLaw", false);
            presenter.nextOperate();
            assertEquals(java.util.Collections.singletonList("showLawTip"), calls);

            calls.clear();
            typed.put("isAgreeLaw", true);
            presenter.nextOperate();
            ShadowLooper.idleMainLooper();
            assertEquals(java.util.Arrays.asList("showBtnLoading",
                    "hideLoadingWithFail " + context.getString(com.didi.one.unifylogin.login.R.string.login_unify_login_fail),
                    "showError " + com.didi.one.unifylogin.login.R.string.login_unify_onekey_get_token_error), calls);
        } finally {
            ThirdPartyLoginManager.setOneKeyLogin(null);
        }
    }

    private static AbsThirdPartyLoginBase channel(String name) {
        return new AbsThirdPartyLoginBase("") {
            @Override public String getChannel() { return name; }
            @Override public String getText() { return name; }
            @Override public void handleLoginResult(int requestCode, int resultCode, android.content.Intent data) { }
            @Override public boolean isSupport() { return true; }
            @Override public void startLogin(Activity activity, ThirdPartyLoginListener listener) { }
        };
    }

    @Test
    public void theRecommendedChannelGetsTheButtonAndTheOthersTheListWithThePhoneNumberLast() {
        AbsThirdPartyLoginBase wechat = channel("wechat");
        AbsThirdPartyLoginBase alipay = channel("alipay");
        ThirdPartyLoginManager.addThirdPartyLogin(wechat);
        ThirdPartyLoginManager.addThirdPartyLogin(alipay);
        try {
            messenger.setRecommendThirdType("wechat");
            List<AbsThirdPartyLoginBase> others = new RecommendThirdBasePresenterAbs(page(IRecommendThirdView.class), context)
                    .getThirdPartyLoginList();
            assertTrue(others.contains(alipay));
            assertTrue(!others.contains(wechat));
            assertTrue(others.get(others.size() - 1) instanceof OneKeyPhoneLogin);
            assertEquals(java.util.Arrays.asList("setButtonTxt 使用wechat登录", "setThirdChannel wechat"), calls);
        } finally {
            ThirdPartyLoginManager.removeThirdPartyLogin(wechat);
            ThirdPartyLoginManager.removeThirdPartyLogin(alipay);
        }
    }

    @Test
    public void retrievingAnAccountTellsWhenNoneMatchesAndOtherwiseKeepsItsVerifyWays() {
        messenger.setCell("13800000000");
        ConfirmPhonePresenter presenter = new ConfirmPhonePresenter(page(IConfirmPhoneView.class), context);
        LoginServiceStandIn.answerOnce("getIdentity", json("{\"errno\":41009}", BaseResponse.class));
        presenter.getIdentity();
        ShadowLooper.idleMainLooper();
        assertTrue(calls.contains("showInfoDialog " + context.getString(
                com.didi.one.unifylogin.login.R.string.login_unify_verify_dialog_not_find_account_title)));

        LoginServiceStandIn.answerOnce("getVerifyTypes", json(
                "{\"errno\":0,\"help_link\":\"https://help\",\"verify_types\":[{\"type\":4}]}", GetVerifyTypesResponse.class));
        presenter.getVerifyTypes();
        ShadowLooper.idleMainLooper();
        assertEquals(4, messenger.getVerifyTypes().get(0).getType());
        assertEquals("setForbidBack false", calls.get(calls.size() - 1));
    }

    @Test
    public void aMatchedIdentityChangesTheNumberAndAMismatchIsTold() {
        messenger.setCell("13800000000");
        messenger.setNewCell("13900000000");
        typed.put("getUserName", "Li");
        typed.put("getUserId", "110");
        CheckIdentityPresenter presenter = new CheckIdentityPresenter(page(ICheckIdentityView.class), context);
        LoginServiceStandIn.answerOnce("checkUserIdentity", json("{\"errno\":41010}", BaseResponse.class));
        presenter.checkIdentity();
        ShadowLooper.idleMainLooper();
        assertTrue(calls.contains("showTitleDialog " + context.getString(
                com.didi.one.unifylogin.login.R.string.login_unify_check_identity_fail)));

        LoginServiceStandIn.answerOnce("verifyIdentity", json("{\"errno\":0}", BaseResponse.class));
        LoginServiceStandIn.answerOnce("setCell", json("{\"errno\":0}", SetCellResponse.class));
        presenter.verifyIdentity();
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper();
        assertEquals("13900000000", LoginStore.getInstance().getPhone());
        assertEquals("onFlowFinish -1", calls.get(calls.size() - 1));
    }

    @Test
    public void aMatchedIdentitySendsTheServiceTheNewNumberThatItThenSaves() {
        messenger.setCell("13800000000");
        messenger.setNewCell("13900000000");
        typed.put("getUserName", "Li");
        typed.put("getUserId", "110");
        LoginServiceStandIn.answerOnce("verifyIdentity", json("{\"errno\":0}", BaseResponse.class));
        LoginServiceStandIn.answerOnce("setCell", json("{\"errno\":0}", SetCellResponse.class));
        new CheckIdentityPresenter(page(ICheckIdentityView.class), context).verifyIdentity();
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper();
        String sent = new Gson().toJson(LoginServiceStandIn.lastParam("setCell"));
        assertTrue(sent, sent.contains("\"cell\":\"13800000000\"") && sent.contains("\"new_cell\":\"13900000000\""));
        assertEquals("13900000000", LoginStore.getInstance().getPhone());
    }

    @Test
    public void theNewNumberMustDifferAndGoesOnToTheCodeTheServiceAsksFor() {
        messenger.setCell("13800000000");
        typed.put("getPhone", "138 0000 0000");
        InputNewPhonePresenter presenter = new InputNewPhonePresenter(page(IInputNewPhoneView.class), context);
        presenter.verifyPhone();
        assertEquals(java.util.Collections.singletonList("showShortError "
                + com.didi.one.unifylogin.login.R.string.login_unify_old_new_cell_consistent), calls);

        calls.clear();
        typed.put("getPhone", "139 0000 0000");
        LoginServiceStandIn.answerOnce("setCell", json("{\"errno\":41000}", SetCellResponse.class));
        presenter.verifyPhone();
        ShadowLooper.idleMainLooper();
        assertEquals("13900000000", messenger.getNewCell());
        assertEquals(java.util.Arrays.asList("hideLoading", "showBtnLoading", "setForbidBack false"),
                calls.subList(calls.size() - 3, calls.size()));
    }

    @Test
    public void closingTheAccountEndsTheFlowOnlyWhenTheCodeIsRight() {
        messenger.setCell("13800000000");
        typed.put("getCode", "1234");
        CancelCodePresenter presenter = new CancelCodePresenter(page(IVerifyCodeView.class), context);
        LoginServiceStandIn.answerOnce("deleteAccount", json("{\"errno\":41002,\"error\":\"wrong\"}", DeleteAccountResponse.class));
        presenter.nextOperate();
        ShadowLooper.idleMainLooper();
        assertTrue(calls.contains("showCodeError"));
        assertFalse(calls.contains("onFlowFinish " + Activity.RESULT_OK));

        LoginServiceStandIn.answerOnce("deleteAccount", json("{\"errno\":0}", DeleteAccountResponse.class));
        presenter.nextOperate();
        ShadowLooper.idleMainLooper();
        assertTrue(calls.contains("onFlowFinish " + Activity.RESULT_OK));
        // no code came: the page offers the other ways
        presenter.notReceiveCode();
        assertEquals("showChoicePopupMenu", calls.get(calls.size() - 1));
    }

    @Test
    public void aSecondaryNumberAppealSignsInAfterItsSuccessIsShown() {
        typed.put("getCode", "5678");
        LoginSecondaryNumberPresenter presenter = new LoginSecondaryNumberPresenter(page(IVerifyCodeView.class), context);
        LoginServiceStandIn.answerOnce("newUserAppeal", json("{\"errno\":0,\"ticket\":\"t-3\",\"uid\":11}", BaseLoginSuccessResponse.class));
        presenter.nextOperate();
        ShadowLooper.idleMainLooper();
        assertEquals("5678", messenger.getCode());
        assertFalse(LoginStore.getInstance().isLoginNow());
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("11", LoginStore.getInstance().getUid());
    }

    @Test
    public void theNewNumbersCodeIsCheckedAndAWrongOneIsCleared() {
        messenger.setNewCell("13900000000");
        typed.put("getCode", "4321");
        VerifyCodeInputCodePresenter presenter = new VerifyCodeInputCodePresenter(page(IVerifyCodeView.class), context);
        assertTrue(presenter.getChoices().isEmpty());
        assertEquals("13900000000", presenter.getPhone());
        LoginServiceStandIn.answerOnce("verifyCode", json("{\"errno\":41002}", VerifyCodeResponse.class));
        presenter.nextOperate();
        ShadowLooper.idleMainLooper();
        assertTrue(calls.contains("cleanCode"));

        LoginServiceStandIn.answerOnce("verifyCode", json("{\"errno\":0,\"access_token\":\"k-1\"}", VerifyCodeResponse.class));
        presenter.nextOperate();
        ShadowLooper.idleMainLooper();
        assertEquals("4321", messenger.getNewCode());
        assertEquals("onFlowFinish " + Activity.RESULT_OK, calls.get(calls.size() - 1));
    }

    @Test
    public void aForgottenPasswordsCodeOffersRetrievingAndAnAccountInTroubleIsOnlyTold() {
        messenger.setCell("13800000000");
        typed.put("getCode", "2468");
        ForgetPwdCodePresenter presenter = new ForgetPwdCodePresenter(page(IVerifyCodeView.class), context);
        java.util.List<com.didi.unifylogin.utils.LoginChoicePopUtil.ChoiceItem> choices = presenter.getChoices();
        assertEquals(2, choices.get(choices.size() - 1).id);

        LoginServiceStandIn.answerOnce("forgetPassword", json("{\"errno\":41006}", BaseLoginSuccessResponse.class));
        presenter.nextOperate();
        ShadowLooper.idleMainLooper();
        assertEquals("2468", messenger.getCode());
        assertTrue(calls.toString(), calls.contains("showInfoDialog " + context.getString(
                com.didi.one.unifylogin.login.R.string.login_unify_verify_dialog_status_exception_title)));
        assertFalse(calls.contains("showCodeError"));
    }

    @Test
    public void theProblemPageOpensTheFaqInTheBrowserWhenTheHostHasNoWebView() {
        androidx.fragment.app.FragmentActivity activity = org.robolectric.Robolectric.buildActivity(
                androidx.fragment.app.FragmentActivity.class).setup().get();
        typed.put("getBaseActivity", activity);
        new LoginWithProblemPresenter(page(), context).gotoProblemWeb();
        android.content.Intent opened = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_VIEW, opened.getAction());
        assertTrue(opened.getDataString(), opened.getDataString().startsWith(
                context.getString(com.didi.one.unifylogin.login.R.string.login_problem_url_faq)));
    }

    @Test
    public void aTypedNumberIsSpacedForReadingAndOnlyDigitsEnableTheButton() {
        com.didi.unifylogin.utils.customview.LoginCustomButton next =
                new com.didi.unifylogin.utils.customview.LoginCustomButton(context);
        android.widget.EditText input = new android.widget.EditText(context);
        input.addTextChangedListener(new com.didi.unifylogin.utils.phone.LoginPhoneTextWatcher(next));
        input.setText("1380000");
        assertEquals("138 0000", input.getText().toString());
        input.append("0000");
        assertEquals("138 0000 0000", input.getText().toString());
        assertTrue(next.isEnabled());
        input.setText("138a");
        assertEquals("138a", input.getText().toString());
        assertFalse(next.isEnabled());
    }

    @Test
    public void theGateRoutesANumberToItsRolesWayUnlessTheHostStopsIt() {
        typed.put("getPhone", "13800000000");
        com.didi.unifylogin.presenter.LoginPhonePresenter presenter = new com.didi.unifylogin.presenter.LoginPhonePresenter(
                page(com.didi.unifylogin.view.ability.IInputPhoneView.class), context);
        calls.clear();
        com.didi.unifylogin.listener.ListenerManager.setBeforeRegisterInterceptor((phone, callback) -> callback.onInterrupt(null));
        try {
            presenter.toLogin();
        } finally {
            com.didi.unifylogin.listener.ListenerManager.setBeforeRegisterInterceptor(null);
        }
        assertEquals(java.util.Arrays.asList("showLoading null", "hideLoading"), calls);

        LoginServiceStandIn.answerOnce("gatekeeper", json("{\"errno\":0,\"usertype\":0,\"roles\":[{\"id\":3,\"login_type\":2}]}",
                com.didi.unifylogin.base.net.pojo.response.GateKeeperResponse.class));
        presenter.toLogin();
        ShadowLooper.idleMainLooper();
        assertEquals("13800000000", messenger.getCell());
        assertEquals(3, LoginStore.getInstance().getRole());
        assertEquals(LoginScene.SCENE_PWD_LOGIN, messenger.getScene());
        assertTrue(calls.contains("showBtnLoading"));
    }

    @Test
    public void twoDifferentOrdersProveTheAccountAndTheSameOrderTwiceIsRefused() {
        messenger.setCell("13800000000");
        com.didi.unifylogin.presenter.VerifyOrderPresenter presenter = new com.didi.unifylogin.presenter.VerifyOrderPresenter(
                page(com.didi.unifylogin.view.ability.IVerifyOrderView.class), context);
        calls.clear();
        presenter.submitOrder("12 34", "1234");
        assertEquals(java.util.Collections.singletonList("showOrderError " + context.getString(
                com.didi.one.unifylogin.login.R.string.login_unify_verify_new_order_repeat_error)), calls);

        LoginServiceStandIn.answerOnce("verifyOrder", json("{\"errno\":0}", BaseResponse.class));
        presenter.submitOrder("1234", "5678");
        ShadowLooper.idleMainLooper();
        assertTrue(calls.toString(), calls.contains("showShortCompleted " + context.getString(
                com.didi.one.unifylogin.login.R.string.login_unify_verify_success)));
    }

    @Test
    public void theQrCodeForTheVerifySessionIsShownAndItsStatusPolledOnAFailure() {
        LoginStore.getInstance().setVerifySessionId("vs-qr");
        com.didi.unifylogin.presenter.VerifyQrCodePresenter presenter = new com.didi.unifylogin.presenter.VerifyQrCodePresenter(
                page(com.didi.unifylogin.view.ability.IVerifyQrCodeView.class), context);
        calls.clear();
        LoginServiceStandIn.answerOnce("generateQRCode", json("{\"errno\":0,\"data\":{\"qr_code\":\"qr-1\"}}",
                com.didi.unifylogin.base.net.pojo.response.QRResponse.class));
        presenter.generateQRCode();
        ShadowLooper.idleMainLooper();
        assertTrue(calls.toString(), calls.stream().anyMatch(c -> c.startsWith("onQrCodeResponse ")));
        // the service out of reach: the page keeps polling
        calls.clear();
        presenter.queryQRCodeStatus();
        ShadowLooper.idleMainLooper();
        assertEquals("queryStatus", calls.get(calls.size() - 1));
    }

    @Test
    public void aNewUsersInfoIsSentWithTheTicketAndAPromoCodeShowsItsOffer() {
        typed.put("getFirstName", "Li");
        typed.put("getLastName", "Lei");
        typed.put("getEmail", "li@example.com");
        typed.put("getPromoCode", "P1");
        com.didi.unifylogin.presenter.InputInfoPresenter presenter = new com.didi.unifylogin.presenter.InputInfoPresenter(
                page(com.didi.unifylogin.view.ability.IInputInfoView.class), context);
        calls.clear();
        LoginServiceStandIn.answerOnce("setEmail", json("{\"errno\":41029,\"email\":\"l***@example.com\","
                + "\"promo_config\":{\"title\":\"Welcome\"}}", SetEmailResponse.class));
        presenter.fillInInfo();
        ShadowLooper.idleMainLooper();
        assertEquals("l***@example.com", LoginStore.getInstance().getHideEmail());
        assertEquals("showPromoDialog {\"title\":\"Welcome\"}", calls.get(calls.size() - 1));

        calls.clear();
        LoginServiceStandIn.answerOnce("setEmail", json("{\"errno\":51002,\"error\":\"taken\"}", SetEmailResponse.class));
        presenter.fillInInfo();
        ShadowLooper.idleMainLooper();
        assertEquals(java.util.Arrays.asList("showLoading null", "hideLoading", "showError taken"), calls);
    }

    @Test
    public void aForgottenPasswordIsSetAndSignsInOrTheFailureIsLeftToTheCallback() {
        messenger.setCell("13800000000");
        ForgetSetPwdPresenter presenter = new ForgetSetPwdPresenter(page(ISetPwdView.class), context);
        LoginServiceStandIn.answerOnce("forgetPassword", json("{\"errno\":41002,\"error\":\"bad\"}", BaseLoginSuccessResponse.class));
        presenter.setPassword("pwd");
        ShadowLooper.idleMainLooper();
        assertFalse(LoginStore.getInstance().isLoginNow());
        assertTrue(calls.contains("hideLoading"));

        LoginServiceStandIn.answerOnce("forgetPassword", json("{\"errno\":0,\"ticket\":\"t-4\",\"uid\":12}", BaseLoginSuccessResponse.class));
        presenter.setPassword("pwd");
        ShadowLooper.idleMainLooper();
        assertEquals("12", LoginStore.getInstance().getUid());
    }

    @Test
    public void aNumberWithIdentityOnFileGoesOnAsACertificationSignIn() {
        messenger.setCell("13800000000");
        ConfirmIdentityPresenter presenter = new ConfirmIdentityPresenter(page(), context);
        LoginServiceStandIn.answerOnce("checkUserIdentity", json("{\"errno\":40001,\"error\":\"bad number\"}", BaseResponse.class));
        presenter.getIdentity();
        ShadowLooper.idleMainLooper();
        assertTrue(calls.contains("showError bad number"));

        LoginServiceStandIn.answerOnce("checkUserIdentity", json("{\"errno\":0}", BaseResponse.class));
        presenter.getIdentity();
        ShadowLooper.idleMainLooper();
        assertEquals(LoginScene.SCENE_CERTIFICATION_LOGIN, messenger.getScene());
        assertEquals("setForbidBack false", calls.get(calls.size() - 1));
    }

    @Test
    public void theNewNumbersPageShowsTheHostsTitleAndKeepsTheNumberForItsCode() {
        LoginThirdApi.setInputNewPhoneTitle("Your new number");
        try {
            typed.put("getPhone", "139 0000 0000");
            VerifyCodeInputPhonePresenter presenter = new VerifyCodeInputPhonePresenter(page(IInputNewPhoneView.class), context);
            presenter.updateView();
            assertTrue(calls.contains("setTopViewTitle Your new number"));
            presenter.verifyPhone();
            assertEquals("13900000000", messenger.getNewCell());
            assertEquals("setForbidBack false", calls.get(calls.size() - 1));
            // the sign-in pages' skin colours their dialogs
            assertEquals(0xFFFC9153, BaseViewUtil.getThemeColor(context,
                    com.didi.one.unifylogin.login.R.attr.login_unify_color_basic_theme));
        } finally {
            LoginThirdApi.setInputNewPhoneTitle(null);
        }
    }
}
