package com.didi.unifylogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.api.LoginInitParam;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.base.manager.LoginFragmentManager;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.net.LoginServiceStandIn;
import com.didi.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.base.net.pojo.response.CodeMtResponse;
import com.didi.unifylogin.base.net.pojo.response.GateKeeperResponse;
import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;
import com.didi.unifylogin.entrance.OneLoginActivity;
import com.didi.unifylogin.listener.ListenerManager;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.presenter.ForgetPwdCodePresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.customview.LoginCustomButton;
import com.didi.unifylogin.view.VerifyCodeFragment;
import com.didichuxing.dfbasesdk.AppContextHolder;
import com.didichuxing.security.hmverify.HMVerifySDK;
import com.didichuxing.security.hmverify.slider.HMSliderVerifyAct;
import com.didichuxing.security.hmverify.slider.HMSliderVerifyData;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The password sign-in: reached from the number page, signing in, a refusal, and the slider check. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginSecurityPasswordTest {
    private Context context;
    private ActivityController<OneLoginActivity> controller;
    private OneLoginActivity screen;
    private final List<String> told = new ArrayList<>();

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        OneLoginFacade.init(context, new LoginInitParam(20005));
        LoginStore.getInstance().loginOutClean();
        ListenerManager.setOnceLoginListener(new LoginListeners.LoginListener() {
            @Override
            public void onSuccess(Activity activity, String ticket) {
                told.add("success " + ticket);
            }

            @Override
            public void onCancel() {
                told.add("cancel");
            }
        });
    }

    @After
    public void tearDown() {
        ListenerManager.setOnceLoginListener(null);
        HMVerifySDK.pendingCallback = null;
        HMVerifySDK.tokenCache.clear();
        HMVerifySDK.appContext = null;
    }

    /** The number page, its number typed, answered by the service as a password account. */
    private View passwordPage() {
        Intent intent = new Intent(context, OneLoginActivity.class).putExtra(OneLoginActivity.EXTRA_SCENE, LoginScene.SCENE_LOGIN.name());
        controller = Robolectric.buildActivity(OneLoginActivity.class, intent).setup();
        screen = controller.get();
        LoginFragmentManager.transform(null, LoginState.STATE_INPUT_PHONE, (ILoginBaseFragment) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {ILoginBaseFragment.class},
                (proxy, method, args) -> "getBaseActivity".equals(method.getName()) ? screen : null));
        screen.getSupportFragmentManager().executePendingTransactions();
        View phonePage = screen.getSupportFragmentManager().findFragmentByTag(LoginState.STATE_INPUT_PHONE.name()).getView();
        ((TextView) phonePage.findViewById(R.id.et_phone)).setText("13800001234");
        LoginServiceStandIn.answerOnce("gatekeeper", new Gson().fromJson(
                "{\"errno\":0,\"roles\":[{\"id\":1,\"login_type\":2}]}", GateKeeperResponse.class));
        phonePage.findViewById(R.id.btn_next).performClick();
        ShadowLooper.idleMainLooper();
        screen.getSupportFragmentManager().executePendingTransactions();
        Fragment page = screen.getSupportFragmentManager().findFragmentByTag(LoginState.STATE_PASSWORD.name());
        assertEquals(LoginScene.SCENE_PWD_LOGIN, screen.getMessenger().getScene());
        return page.getView();
    }

    @Test
    public void aPasswordAccountSignsInWithItsPasswordAndTheFlowEnds() {
        View page = passwordPage();
        EditText password = page.findViewById(R.id.et_unify_login_input_password);
        LoginCustomButton confirm = page.findViewById(R.id.btn_unify_login_confirm_password);
        password.setText("abc12");
        assertFalse(confirm.isEnabled());
        password.setText("abc123");
        assertTrue(confirm.isEnabled());
        // the code's way is offered below "forget password", in its own line on an English device
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_unify_login_change_way_en).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.tv_unify_login_change_way).getVisibility());

        LoginServiceStandIn.answerOnce("signInByPassword", new Gson().fromJson(
                "{\"errno\":0,\"ticket\":\"t-pw\",\"uid\":7}", BaseLoginSuccessResponse.class));
        confirm.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("t-pw", LoginStore.getInstance().getTemporaryToken());
        assertTrue(screen.isFinishing());
        assertEquals("success t-pw", told.get(0));
    }

    @Test
    public void aRefusedPasswordIsShownAtTheFieldAndClearedAfterTheShake() {
        View page = passwordPage();
        EditText password = page.findViewById(R.id.et_unify_login_input_password);
        password.setText("abc123");
        BaseLoginSuccessResponse refused = new BaseLoginSuccessResponse();
        refused.errno = 41001;
        refused.error = "wrong password";
        LoginServiceStandIn.answerOnce("signInByPassword", refused);
        page.findViewById(R.id.btn_unify_login_confirm_password).performClick();
        ShadowLooper.idleMainLooper();
        TextView error = page.findViewById(R.id.login_unify_pwd_error_text);
        assertEquals("wrong password", error.getText().toString());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("", password.getText().toString());
        assertEquals(View.GONE, error.getVisibility());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aSignInHeldForTheSliderSignsInOnceTheSliderPasses() {
        AppContextHolder.init(context);
        // the SDK keeps the first application it was given: an earlier test's
        HMVerifySDK.appContext = null;
        HMVerifySDK.tokenCache.put("20005_1", "captcha-token");
        View page = passwordPage();
        ((EditText) page.findViewById(R.id.et_unify_login_input_password)).setText("abc123");
        BaseLoginSuccessResponse held = new BaseLoginSuccessResponse();
        held.errno = 41055;
        LoginServiceStandIn.answerOnce("signInByPassword", held);
        page.findViewById(R.id.btn_unify_login_confirm_password).performClick();
        ShadowLooper.idleMainLooper();
        Intent slider = shadowOf((Application) context).getNextStartedActivity();
        assertEquals(HMSliderVerifyAct.class.getName(), slider.getComponent().getClassName());
        // the page shows again as the slider's screen closes, before the slider is verified: no sign-in yet
        LoginServiceStandIn.answerOnce("signInByPassword", new Gson().fromJson(
                "{\"errno\":0,\"ticket\":\"t-slid\",\"uid\":7}", BaseLoginSuccessResponse.class));
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        assertFalse(screen.isFinishing());

        // a passed slider goes to the service; its 41055 asks for the slider again
        BaseResponse again = new BaseResponse();
        again.errno = 41055;
        LoginServiceStandIn.answerOnce("verifySlider", again);
        HMVerifySDK.dispatchPendingData(new HMSliderVerifyData.Builder().setCode(0).setTicket("tk").setRandstr("rs").build());
        ShadowLooper.idleMainLooper();
        slider = shadowOf((Application) context).getNextStartedActivity();
        assertEquals(HMSliderVerifyAct.class.getName(), slider.getComponent().getClassName());
        assertFalse(screen.isFinishing());

        // the service takes the passed slider: a new password page signs in with the password typed, no retyping
        LoginServiceStandIn.answerOnce("verifySlider", new BaseResponse());
        HMVerifySDK.dispatchPendingData(new HMSliderVerifyData.Builder().setCode(0).setTicket("tk").setRandstr("rs").build());
        ShadowLooper.idleMainLooper();
        screen.getSupportFragmentManager().executePendingTransactions();
        View shown = screen.getSupportFragmentManager().findFragmentByTag(LoginState.STATE_PASSWORD.name()).getView();
        assertTrue(shown != page);
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
        assertEquals("success t-slid", told.get(0));
    }

    @Test
    public void aPasswordHeldForALeftSliderDoesNotSignInAnotherNumber() {
        AppContextHolder.init(context);
        HMVerifySDK.appContext = null;
        HMVerifySDK.tokenCache.put("20005_1", "captcha-token");
        View page = passwordPage();
        ((EditText) page.findViewById(R.id.et_unify_login_input_password)).setText("abc123");
        BaseLoginSuccessResponse held = new BaseLoginSuccessResponse();
        held.errno = 41055;
        LoginServiceStandIn.answerOnce("signInByPassword", held);
        page.findViewById(R.id.btn_unify_login_confirm_password).performClick();
        ShadowLooper.idleMainLooper();
        // the user leaves the slider, goes back to the number page and enters another password account
        Robolectric.buildActivity(HMSliderVerifyAct.class, shadowOf((Application) context).getNextStartedActivity()).setup().destroy();
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < 2; i++) {
            screen.getOnBackPressedDispatcher().onBackPressed();
            screen.getSupportFragmentManager().executePendingTransactions();
        }
        View phonePage = screen.getSupportFragmentManager().findFragmentByTag(LoginState.STATE_INPUT_PHONE.name()).getView();
        ((TextView) phonePage.findViewById(R.id.et_phone)).setText("13700137000");
        LoginServiceStandIn.answerOnce("gatekeeper", new Gson().fromJson(
                "{\"errno\":0,\"roles\":[{\"id\":1,\"login_type\":2}]}", GateKeeperResponse.class));
        LoginServiceStandIn.answerOnce("signInByPassword", new Gson().fromJson(
                "{\"errno\":0,\"ticket\":\"t-other\",\"uid\":8}", BaseLoginSuccessResponse.class));
        phonePage.findViewById(R.id.btn_next).performClick();
        ShadowLooper.idleMainLooper();
        screen.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        // its password page waits for its own password: nothing signed in
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag(LoginState.STATE_PASSWORD.name()).isResumed());
        assertFalse(screen.isFinishing());
        assertTrue(told.isEmpty());
    }

    @Test
    public void forgetPasswordOpensTheCodePageWhichSendsTheCodeToTheNumber() {
        View page = passwordPage();
        LoginServiceStandIn.answerOnce("codeMt", new Gson().fromJson("{\"errno\":0,\"code_type\":0}", CodeMtResponse.class));
        page.findViewById(R.id.tv_unify_login_forget_password).performClick();
        screen.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        assertEquals(LoginScene.SCENE_FORGETPWD, screen.getMessenger().getScene());
        Fragment code = screen.getSupportFragmentManager().findFragmentByTag(LoginState.STATE_CODE.name());
        assertTrue(((VerifyCodeFragment) code).bindPresenter() instanceof ForgetPwdCodePresenter);
        // sent: the page counts down to sending again
        assertFalse(code.getView().findViewById(R.id.tv_code_status).isEnabled());
        // the code's own way turns the flow into the code sign-in
        page.findViewById(R.id.tv_unify_login_change_way_en).performClick();
        assertEquals(LoginScene.SCENE_CODE_LOGIN, screen.getMessenger().getScene());
    }
}
