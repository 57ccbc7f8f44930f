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
import androidx.recyclerview.widget.RecyclerView;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.api.LoginInitParam;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.net.LoginServiceStandIn;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.base.net.pojo.response.CodeMtResponse;
import com.didi.unifylogin.base.net.pojo.response.GetVerifyTypesResponse;
import com.didi.unifylogin.entrance.OneLoginActivity;
import com.didi.unifylogin.presenter.MultiFactorPresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.customview.CodeInputView;
import com.didi.unifylogin.view.VerifyCodeFragment;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;


/** The multi-factor check's code way: the way page sends the code, the code page checks it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginSecurityMultiFactorTest {
    private Context context;
    private OneLoginActivity screen;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        OneLoginFacade.init(context, new LoginInitParam(20005));
        LoginStore.getInstance().loginOutClean();
    }

    /** The check's way page on its screen, the service asking for the code way; the way tapped. */
    private VerifyCodeFragment codePage() {
        Intent intent = new Intent(context, OneLoginActivity.class)
                .putExtra(OneLoginActivity.EXTRA_SCENE, LoginScene.SCENE_MULTI_FACTOR.name())
                .putExtra(OneLoginActivity.EXTRA_MFA_ID, "7").putExtra(OneLoginActivity.EXTRA_SESSION_ID, "s1");
        LoginStore.getInstance().setAndSavePhone("13800001234");
        LoginServiceStandIn.answerOnce("getCommonVerifyTypes", new Gson().fromJson("{\"errno\":41096,"
                + "\"mfa_title\":\"Verify\",\"verify_comment\":[{\"type\":5,\"content\":\"By SMS\"}]}",
                GetVerifyTypesResponse.class));
        screen = Robolectric.buildActivity(OneLoginActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView ways = screen.getSupportFragmentManager()
                .findFragmentByTag(LoginState.STATE_SELECT_VERIFY_TYPE.name()).getView().findViewById(R.id.rv_verify_type);
        ways.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        ways.layout(0, 0, 1000, 2000);

        LoginServiceStandIn.answerOnce("mfaCodeMt", new Gson().fromJson(
                "{\"errno\":0,\"code_type\":0,\"prompt\":\"Sent to 138****1234\"}", CodeMtResponse.class));
        ways.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        screen.getSupportFragmentManager().executePendingTransactions();
        Fragment page = screen.getSupportFragmentManager().findFragmentByTag(LoginState.STATE_CODE.name());
        return (VerifyCodeFragment) page;
    }

    private void type(View page, String code) {
        CodeInputView boxes = page.findViewById(R.id.login_unify_code_input);
        for (int i = 0; i < code.length(); i++) {
            ((EditText) boxes.getCodeView(i)).setText(code.substring(i, i + 1));
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theCodeWaySendsTheCodeAndARightCodePassesTheCheck() {
        VerifyCodeFragment page = codePage();
        assertTrue(page.bindPresenter() instanceof MultiFactorPresenter);
        View view = page.getView();
        // the code went before the page opened: it counts down to sending again
        TextView status = view.findViewById(R.id.tv_code_status);
        assertFalse(status.isEnabled());
        assertEquals(context.getString(R.string.login_unify_code_count_down, 60), status.getText().toString());

        LoginServiceStandIn.answerOnce("toCommonVerify", new Gson().fromJson("{\"errno\":0}", BaseResponse.class));
        type(view, "1234");
        assertEquals("1234", screen.getMessenger().getCode());
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void aWrongCodeIsShownAndTheCountDownEndsInAResend() {
        View view = codePage().getView();
        BaseResponse wrong = new BaseResponse();
        wrong.errno = 41073;
        wrong.error = "wrong code";
        LoginServiceStandIn.answerOnce("toCommonVerify", wrong);
        type(view, "1234");
        assertEquals(View.VISIBLE, view.findViewById(R.id.login_unify_code_error_text).getVisibility());
        assertEquals("", ((EditText) ((CodeInputView) view.findViewById(R.id.login_unify_code_input)).getCodeView(0)).getText().toString());
        assertFalse(screen.isFinishing());

        ShadowLooper.idleMainLooper(61, java.util.concurrent.TimeUnit.SECONDS);
        TextView status = view.findViewById(R.id.tv_code_status);
        assertTrue(status.isEnabled());
        // sending again goes through the check's own code request; a refusal ends the check
        BaseResponse refused = new CodeMtResponse();
        refused.errno = 41002;
        LoginServiceStandIn.answerOnce("mfaCodeMt", refused);
        status.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }
}
