package com.didi.unifylogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.api.LoginInitParam;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.base.manager.LoginFillerFragmentManager;
import com.didi.unifylogin.base.manager.LoginFragmentManager;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.net.LoginServiceStandIn;
import com.didi.unifylogin.base.net.pojo.response.ActionResponse;
import com.didi.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse;
import com.didi.unifylogin.base.net.pojo.response.CodeMtResponse;
import com.didi.unifylogin.base.net.pojo.response.GateKeeperResponse;
import com.didi.unifylogin.base.net.pojo.response.QRCodeResponse;
import com.didi.unifylogin.base.net.pojo.response.QRResponse;
import com.didi.unifylogin.base.net.pojo.response.SignInByCodeResponse;
import com.didi.unifylogin.base.view.AbsLoginBaseFragment;
import com.didi.unifylogin.entrance.OneLoginActivity;
import com.didi.unifylogin.presenter.LoginCodePresenter;
import com.didi.unifylogin.presenter.LoginSetPwdPresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.customview.CodeInputView;
import com.didi.unifylogin.view.BindThirdPhoneFragment;
import com.didi.unifylogin.view.LoginPasswordFragment;
import com.didi.unifylogin.view.PreSetPwdFragment;
import com.didi.unifylogin.view.SetPwdFragment;
import com.didi.unifylogin.view.VerifyCodeFragment;
import com.didi.unifylogin.view.VerifyEmailFragment;
import com.didichuxing.dfbasesdk.AppContextHolder;
import com.didichuxing.security.hmverify.HMVerifySDK;
import com.didichuxing.security.hmverify.slider.HMSliderVerifyAct;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

/** The pages of the QR code check, the captcha, the third-party bind, the password to set and the code sign-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginSecurityStatePagesTest {
    private Context context;
    private OneLoginActivity screen;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        OneLoginFacade.init(context, new LoginInitParam(20005));
        LoginStore.getInstance().loginOutClean();
    }

    @After
    public void tearDown() {
        LoginFillerFragmentManager.setFillers(null);
        HMVerifySDK.pendingCallback = null;
        HMVerifySDK.tokenCache.clear();
        HMVerifySDK.appContext = null;
    }

    /** The sign-in screen of {@code scene}, on the page of {@code state}. */
    private void open(LoginScene scene, LoginState state) {
        Intent intent = new Intent(context, OneLoginActivity.class).putExtra(OneLoginActivity.EXTRA_SCENE, scene.name());
        screen = Robolectric.buildActivity(OneLoginActivity.class, intent).setup().get();
        settle();
        LoginFragmentManager.start(screen, state);
        settle();
    }

    private void settle() {
        screen.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        screen.getSupportFragmentManager().executePendingTransactions();
    }

    private Fragment shown() {
        return screen.getSupportFragmentManager().findFragmentById(android.R.id.custom);
    }

    private void tapNext() {
        shown().getView().findViewById(R.id.btn_next).performClick();
        settle();
    }

    @Test
    public void theQrCodePageShowsTheCodePollsItsStatusAndSignsInOnceVerified() {
        LoginServiceStandIn.answerOnce("generateQRCode", new Gson().fromJson("{\"errno\":0,\"data\":{\"title\":\"Scan\","
                + "\"subtitle\":\"with your phone\",\"qr_code\":\"https://qr.example/v?id=1\",\"content\":[\"one\",\"two\"],"
                + "\"polling_interval_seconds\":2}}", QRResponse.class));
        open(LoginScene.SCENE_LOGIN, LoginState.STATE_QR_CODE_VERIFY);
        assertEquals("one\ntwo", ((TextView) shown().getView().findViewById(R.id.tv_qr_content)).getText().toString());
        assertNotNull(((ImageView) shown().getView().findViewById(R.id.iv_qr_code)).getDrawable());

        LoginServiceStandIn.answerOnce("queryQRCodeStatus",
                new Gson().fromJson("{\"errno\":0,\"data\":{\"qr_code_status\":1,\"text\":\"scanned\"}}", QRCodeResponse.class));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        settle();
        assertEquals("scanned", ((TextView) shown().getView().findViewById(R.id.tv_qr_status)).getText().toString());

        LoginServiceStandIn.answerOnce("verifyPersonInfo",
                new Gson().fromJson("{\"errno\":0,\"ticket\":\"t-qr\",\"uid\":5}", BaseLoginSuccessResponse.class));
        tapNext();
        assertEquals("5", LoginStore.getInstance().getUid());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theCaptchaPageStartsTheSliderCheckAgain() {
        AppContextHolder.init(context);
        // the SDK keeps the first application it was given: an earlier test's
        HMVerifySDK.appContext = null;
        HMVerifySDK.tokenCache.put("20005_1", "captcha-token");
        open(LoginScene.SCENE_PWD_LOGIN, LoginState.STATE_CAPTCHA);
        tapNext();
        Intent slider = shadowOf((Application) context).getNextStartedActivity();
        assertEquals(HMSliderVerifyAct.class.getName(), slider.getComponent().getClassName());
    }

    @Test
    public void theBindPageTakesTheNumberToItsWayOfSigningIn() {
        open(LoginScene.SCENE_THIRD_LOGIN, LoginState.STATE_BIND_THIRD_PHONE);
        assertTrue(String.valueOf(shown()), shown() instanceof BindThirdPhoneFragment);
        assertTrue(screen.getMessenger().isNeedBind());
        ((EditText) shown().getView().findViewById(R.id.et_phone)).setText("13800001234");
        LoginServiceStandIn.answerOnce("gatekeeper", new Gson().fromJson(
                "{\"errno\":0,\"roles\":[{\"id\":1,\"login_type\":2}]}", GateKeeperResponse.class));
        tapNext();
        assertTrue(String.valueOf(shown()), shown() instanceof LoginPasswordFragment);
    }

    @Test
    public void aPasswordSignInAskedForANewPasswordShowsItsPromptFirst() {
        open(LoginScene.SCENE_PWD_LOGIN, LoginState.STATE_INPUT_PHONE);
        ActionResponse.Action setPwd = new ActionResponse.Action();
        setPwd.name = "set_pwd";
        LoginFillerFragmentManager.setFillers(Collections.singletonList(setPwd));
        ((AbsLoginBaseFragment<?>) shown()).bindPresenter().goFillInfo();
        settle();
        assertTrue(String.valueOf(shown()), shown() instanceof PreSetPwdFragment);
        tapNext();
        assertTrue(String.valueOf(shown()), shown() instanceof SetPwdFragment);
        assertTrue(((SetPwdFragment) shown()).bindPresenter() instanceof LoginSetPwdPresenter);
    }

    /** The number page, its number typed and answered by the service with {@code loginType}. */
    private void numberAnswered(int loginType) {
        open(LoginScene.SCENE_LOGIN, LoginState.STATE_INPUT_PHONE);
        ((EditText) shown().getView().findViewById(R.id.et_phone)).setText("13800001234");
        LoginServiceStandIn.answerOnce("gatekeeper", new Gson().fromJson(
                "{\"errno\":0,\"roles\":[{\"id\":1,\"login_type\":" + loginType + "}]}", GateKeeperResponse.class));
        LoginServiceStandIn.answerOnce("codeMt", new Gson().fromJson("{\"errno\":0,\"code_type\":0}", CodeMtResponse.class));
        tapNext();
    }

    private void typeCode(String code) {
        CodeInputView boxes = shown().getView().findViewById(R.id.login_unify_code_input);
        for (int i = 0; i < code.length(); i++) {
            ((EditText) boxes.getCodeView(i)).setText(code.substring(i, i + 1));
        }
        settle();
    }

    @Test
    public void aCodeAccountSignsInWithTheCodeSentToItsNumber() {
        numberAnswered(1);
        assertEquals(LoginScene.SCENE_CODE_LOGIN, screen.getMessenger().getScene());
        assertTrue(String.valueOf(shown()), shown() instanceof VerifyCodeFragment);
        assertTrue(((VerifyCodeFragment) shown()).bindPresenter() instanceof LoginCodePresenter);

        LoginServiceStandIn.answerOnce("signInByCode",
                new Gson().fromJson("{\"errno\":0,\"ticket\":\"t-code\",\"uid\":6}", SignInByCodeResponse.class));
        typeCode("1234");
        assertEquals("1234", screen.getMessenger().getCode());
        assertEquals("6", LoginStore.getInstance().getUid());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aCodeSignInThatNeedsTheEmailAsksForItAndAWrongCodeIsMarked() {
        numberAnswered(1);
        LoginServiceStandIn.answerOnce("signInByCode", new Gson().fromJson("{\"errno\":41073}", SignInByCodeResponse.class));
        typeCode("1111");
        assertTrue(String.valueOf(shown()), shown() instanceof VerifyCodeFragment);
        assertEquals(android.view.View.VISIBLE, shown().getView().findViewById(R.id.login_unify_code_error_text).getVisibility());

        LoginServiceStandIn.answerOnce("signInByCode", new Gson().fromJson("{\"errno\":41012}", SignInByCodeResponse.class));
        typeCode("1234");
        assertTrue(String.valueOf(shown()), shown() instanceof VerifyEmailFragment);
    }
}
