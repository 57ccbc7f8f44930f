package com.didi.unifylogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import com.didi.sdk.view.dialog.FreeDialog;
import com.didi.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.base.net.pojo.response.CodeMtResponse;
import com.didi.unifylogin.base.net.pojo.response.SignInByFaceResponse;
import com.didi.unifylogin.base.net.pojo.response.SetCellResponse;
import com.didi.unifylogin.entrance.OneLoginActivity;
import com.didi.unifylogin.presenter.VerifyCodeInputCodePresenter;
import com.didi.unifylogin.presenter.VerifyNewCodePresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.customview.LoginCustomButton;
import com.didi.unifylogin.view.InputNewPhoneFragment;
import com.didi.unifylogin.view.SetPwdFragment;
import com.didi.unifylogin.view.VerifyNewCodeFragment;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The flow's pages that the presenters' states open: each page's job on its screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginSecurityFlowPagesTest {
    private Context context;
    private OneLoginActivity screen;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        OneLoginFacade.init(context, new LoginInitParam(20005));
        LoginStore.getInstance().loginOutClean();
    }

    private OneLoginActivity screen(LoginScene scene) {
        Intent intent = new Intent(context, OneLoginActivity.class).putExtra(OneLoginActivity.EXTRA_SCENE, scene.name());
        screen = Robolectric.buildActivity(OneLoginActivity.class, intent).setup().get();
        settle();
        return screen;
    }

    private void settle() {
        screen.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
    }

    private Fragment shown() {
        return screen.getSupportFragmentManager().findFragmentById(android.R.id.custom);
    }

    /** Types the number on the new-number page and taps next. */
    private void enterNewNumber(String number) {
        View page = shown().getView();
        ((EditText) page.findViewById(R.id.et_phone)).setText(number);
        LoginCustomButton next = page.findViewById(R.id.btn_next);
        assertEquals(context.getString(R.string.login_unify_confirm_phone_next), next.getBtnText().toString());
        next.performClick();
        settle();
    }

    @Test
    public void theVerifyCodeFlowTakesTheNewNumberThenSendsItsCode() {
        screen(LoginScene.SCENE_VERIFY_CODE);
        assertTrue(String.valueOf(shown()), shown() instanceof InputNewPhoneFragment);

        LoginServiceStandIn.answerOnce("codeMt", new Gson().fromJson("{\"errno\":0,\"code_type\":0}", CodeMtResponse.class));
        enterNewNumber("139 0000 0000");
        assertEquals("13900000000", screen.getMessenger().getNewCell());
        Fragment code = shown();
        assertTrue(String.valueOf(code), code instanceof VerifyNewCodeFragment);
        assertTrue(((VerifyNewCodeFragment) code).bindPresenter() instanceof VerifyCodeInputCodePresenter);
        // sent to the new number: the page counts down to sending again
        assertFalse(code.getView().findViewById(R.id.tv_code_status).isEnabled());
    }

    @Test
    public void theNumberChangeSetsTheNewNumberAndOpensItsCodePageWhenTheServiceAsks() {
        screen(LoginScene.SCENE_SET_PHONE).getMessenger().setCell("13800000000");
        LoginFragmentManager.start(screen, LoginState.STATE_NEW_PHONE);
        settle();

        // the same number is refused on the page
        enterNewNumber("138 0000 0000");
        assertTrue(shown() instanceof InputNewPhoneFragment);

        LoginServiceStandIn.answerOnce("setCell", new Gson().fromJson("{\"errno\":41019}", SetCellResponse.class));
        LoginServiceStandIn.answerOnce("codeMt", new Gson().fromJson("{\"errno\":0,\"code_type\":0}", CodeMtResponse.class));
        enterNewNumber("139 0000 0000");
        Fragment code = shown();
        assertTrue(String.valueOf(code), code instanceof VerifyNewCodeFragment);
        assertTrue(((VerifyNewCodeFragment) code).bindPresenter() instanceof VerifyNewCodePresenter);
        assertFalse(code.getView().findViewById(R.id.tv_code_status).isEnabled());
    }

    private void type(int id, String text) {
        ((EditText) shown().getView().findViewById(id)).setText(text);
    }

    private void tapNext() {
        shown().getView().findViewById(R.id.btn_next).performClick();
        settle();
    }

    @Test
    public void aForgottenPasswordsEmailLeadsToTheNewPasswordWhichSignsIn() {
        screen(LoginScene.SCENE_FORGETPWD).getMessenger().setCell("13800000000");
        LoginFragmentManager.start(screen, LoginState.STATE_VERIFY_EMAIL);
        settle();
        type(R.id.et_email, "li@example.com");
        LoginServiceStandIn.answerOnce("forgetPassword", new Gson().fromJson("{\"errno\":41004}", BaseLoginSuccessResponse.class));
        tapNext();
        assertEquals("li@example.com", screen.getMessenger().getEmail());
        assertTrue(String.valueOf(shown()), shown() instanceof SetPwdFragment);

        // a new password is at least 8 characters
        type(R.id.et_unify_login_input_password, "abc123");
        assertFalse(shown().getView().findViewById(R.id.btn_next).isEnabled());
        type(R.id.et_unify_login_input_password, "abcd1234");
        assertTrue(shown().getView().findViewById(R.id.btn_next).isEnabled());
        LoginServiceStandIn.answerOnce("forgetPassword",
                new Gson().fromJson("{\"errno\":0,\"ticket\":\"t-9\",\"uid\":9}", BaseLoginSuccessResponse.class));
        tapNext();
        assertEquals("9", LoginStore.getInstance().getUid());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anIdentityThatDoesNotMatchTheAccountIsToldInADialog() {
        screen(LoginScene.SCENE_SET_PHONE).getMessenger().setCell("13800000000");
        LoginFragmentManager.start(screen, LoginState.STATE_CHECK_IDENTITY);
        settle();
        type(R.id.et_name, "Li");
        assertFalse(shown().getView().findViewById(R.id.btn_next).isEnabled());
        type(R.id.et_id_num, "110101199001011234");
        LoginServiceStandIn.answerOnce("checkUserIdentity", new Gson().fromJson("{\"errno\":41010}", BaseResponse.class));
        tapNext();
        assertTrue(screen.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof FreeDialog));
    }

    @Test
    public void theFacePageSignsInByFaceAndOffersTheCodeAsItsOtherWay() {
        screen(LoginScene.SCENE_LOGIN).getMessenger().setCell("13800000000").setPreFaceOtherWayType(1)
                .setScene(LoginScene.SCENE_FACE_LOGIN);
        LoginFragmentManager.start(screen, LoginState.STATE_PRE_FACE);
        settle();
        TextView otherWay = shown().getView().findViewById(R.id.tv_unify_login_change_way);
        assertEquals(View.VISIBLE, otherWay.getVisibility());
        assertEquals(context.getString(R.string.login_unify_login_by_code), otherWay.getText().toString());

        LoginServiceStandIn.answerOnce("signInByFace",
                new Gson().fromJson("{\"errno\":0,\"ticket\":\"t-8\",\"uid\":8}", SignInByFaceResponse.class));
        tapNext();
        assertEquals("8", LoginStore.getInstance().getUid());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theRealNameCheckOpensItsPageAndComingBackSetsTheNewNumber() {
        ActivityController<OneLoginActivity> controller = Robolectric.buildActivity(OneLoginActivity.class,
                new Intent(context, OneLoginActivity.class).putExtra(OneLoginActivity.EXTRA_SCENE, LoginScene.SCENE_SET_PHONE.name()))
                .setup();
        screen = controller.get();
        screen.getMessenger().setCell("13800000000").setNewCell("13900000000").setWebUrl("https://cert.example/check");
        LoginFragmentManager.start(screen, LoginState.STATE_PRE_CERTIFICATION);
        settle();
        tapNext();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertTrue(String.valueOf(opened), opened.getDataString() != null || opened.getExtras() != null);

        LoginServiceStandIn.answerOnce("setCell", new Gson().fromJson("{\"errno\":0}", SetCellResponse.class));
        controller.pause().resume();
        settle();
        assertEquals("13900000000", LoginStore.getInstance().getPhone());
        assertTrue(screen.isFinishing());
    }
}
