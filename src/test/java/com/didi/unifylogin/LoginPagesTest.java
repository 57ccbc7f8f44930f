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
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.one.unifylogin.login.R;
import com.didi.thirdpartylogin.base.OneKey;
import com.didi.thirdpartylogin.base.ThirdPartyLoginListener;
import com.didi.thirdpartylogin.base.ThirdPartyLoginManager;
import com.didi.thirdpartylogin.base.onekey.AbsOneKeyLogin;
import com.didi.thirdpartylogin.base.onekey.OnGetPhoneListener;
import com.didi.thirdpartylogin.base.onekey.OneKeyPhoneModel;
import com.didi.unifylogin.api.LoginInitParam;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.base.manager.LoginFragmentManager;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.net.LoginServiceStandIn;
import com.didi.unifylogin.base.net.pojo.entity.PromptPageData;
import com.didi.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.base.net.pojo.response.GetVerifyInfoResponse;
import com.didi.unifylogin.base.net.pojo.response.GateKeeperResponse;
import com.didi.unifylogin.base.net.pojo.response.GetVerifyTypesResponse;
import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;
import com.didi.unifylogin.entrance.OneLoginActivity;
import com.didi.unifylogin.listener.ListenerManager;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.customview.CodeInputView;
import com.didi.unifylogin.utils.customview.LoginTopInfoView;
import com.didi.unifylogin.utils.customview.LoginCustomButton;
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

/** The login pages on their screen: what each page shows, and where its buttons take the flow. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginPagesTest {
    private Context context;
    private ActivityController<OneLoginActivity> controller;
    private final List<String> told = new ArrayList<>();

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        OneLoginFacade.init(context, new LoginInitParam(20005));
        LoginStore.getInstance().loginOutClean();
    }

    @After
    public void tearDown() {
        ListenerManager.setOnceLoginListener(null);
        ListenerManager.setSetCellListener(null);
    }

    private OneLoginActivity screen(LoginScene scene) {
        Intent intent = new Intent(context, OneLoginActivity.class).putExtra(OneLoginActivity.EXTRA_SCENE, scene.name());
        controller = Robolectric.buildActivity(OneLoginActivity.class, intent).setup();
        return controller.get();
    }

    /** Shows the page of {@code state} on the screen, through the flow's page manager. */
    @SuppressWarnings("unchecked")
    private <F extends Fragment> F show(OneLoginActivity screen, LoginState from, LoginState state) {
        ILoginBaseFragment view = (ILoginBaseFragment) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ILoginBaseFragment.class},
                (proxy, method, args) -> "getBaseActivity".equals(method.getName()) ? screen : null);
        LoginFragmentManager.transform(from, state, view);
        screen.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        return (F) screen.getSupportFragmentManager().findFragmentByTag(state.name());
    }

    private void listenToSignIn() {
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

    @Test
    public void go2LoginOpensTheNumberPageWhenNoOtherWayIsRecommended() {
        OneLoginFacade.getAction().go2Login(context);
        Intent intent = shadowOf((Application) context).getNextStartedActivity();
        controller = Robolectric.buildActivity(OneLoginActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        Fragment page = controller.get().getSupportFragmentManager().findFragmentById(android.R.id.custom);
        assertTrue(String.valueOf(page), page instanceof com.didi.unifylogin.view.InputPhoneFragment);
        assertTrue(page.getView().isShown());
        LoginCustomButton next = page.getView().findViewById(R.id.btn_next);
        assertEquals(context.getString(R.string.login_unify_confirm_phone_next), next.getBtnText().toString());
    }

    @Test
    public void theProblemPageListsTheCommonProblemsAndOpensTheFaq() {
        OneLoginActivity screen = screen(LoginScene.SCENE_LOGIN);
        View page = show(screen, null, LoginState.STATE_LOGIN_PROBLEM).getView();

        RecyclerView problems = page.findViewById(R.id.login_unify_problem_list);
        assertEquals(4, problems.getAdapter().getItemCount());
        // no real-name entrance is set, and retrieving the account is open
        assertEquals(View.GONE, page.findViewById(R.id.login_problem_no_code).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.login_problem_no_use).getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.login_unify_problem_divider).getVisibility());

        page.findViewById(R.id.login_problem_common).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
    }

    @Test
    public void backOnTheFirstPageEndsTheSignInCancelledAndOnALaterPageReturns() {
        listenToSignIn();
        OneLoginActivity screen = screen(LoginScene.SCENE_LOGIN);
        show(screen, null, LoginState.STATE_LOGIN_PROBLEM);
        show(screen, LoginState.STATE_LOGIN_PROBLEM, LoginState.STATE_CONFIRM_QRC);

        screen.getOnBackPressedDispatcher().onBackPressed();
        screen.getSupportFragmentManager().executePendingTransactions();
        assertTrue(screen.getSupportFragmentManager().findFragmentById(android.R.id.custom)
                instanceof com.didi.unifylogin.view.LoginWithProblemFragment);
        assertFalse(screen.isFinishing());

        screen.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(screen.isFinishing());
        controller.pause().stop().destroy();
        assertEquals("[cancel]", told.toString());
    }

    @Test
    public void aConfirmedQrCodeEndsTheSignInAndARefusalKeepsThePage() {
        listenToSignIn();
        OneLoginActivity screen = screen(LoginScene.SCENE_LOGIN);
        View page = show(screen, null, LoginState.STATE_CONFIRM_QRC).getView();
        LoginCustomButton confirm = page.findViewById(R.id.btn_next);

        BaseResponse refused = new BaseResponse();
        refused.errno = 40001;
        LoginServiceStandIn.answerOnce("confirmQRCodeLogin", refused);
        confirm.performClick();
        // the request's loading (no text) shows until the answer comes
        screen.getSupportFragmentManager().executePendingTransactions();
        assertTrue(screen.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof com.didi.unifylogin.utils.ProgressDialogFragment));
        ShadowLooper.idleMainLooper();
        assertFalse(screen.isFinishing());

        LoginServiceStandIn.answerOnce("confirmQRCodeLogin", new BaseResponse());
        confirm.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        controller.pause().stop().destroy();
        // told once, as a success: the finished flow is not cancelled as the screen closes
        assertEquals("[success null]", told.toString());
    }

    @Test
    public void aSnatchedNumberWithNoDialogNeededMovesTheNumberAndTellsTheHost() {
        ListenerManager.setSetCellListener(new LoginListeners.SetCellListener() {
            @Override
            public void onSuccess(Activity activity) {
                told.add("set");
            }

            @Override
            public void onCancel() {
                told.add("cancel");
            }
        });
        OneLoginActivity screen = screen(LoginScene.SCENE_SET_PHONE);
        screen.getMessenger().setErrorCode(41095).setNewCell("13900000000").setCell("13800001234");
        View page = show(screen, null, LoginState.STATE_CONFIRM_SNATCH).getView();
        assertEquals("138****1234", ((TextView) page.findViewById(R.id.login_user_phone)).getText().toString());

        page.findViewById(R.id.btn_next).performClick();
        assertEquals("13900000000", LoginStore.getInstance().getPhone());
        assertEquals("[set]", told.toString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void thePromptsClauseMustBeAcceptedBeforeItsButtonGoesBack() {
        OneLoginActivity screen = screen(LoginScene.SCENE_SET_PHONE);
        screen.getMessenger().setPromptPageData(new Gson().fromJson("{\"title\":\"T\",\"btn_str\":\"OK\","
                + "\"law_info_list\":[{\"link_items\":[{\"link_text\":\"Terms\",\"link\":\"https://terms.example\"},"
                + "{\"link_text\":\"no link\"}]}]}", PromptPageData.class));
        show(screen, null, LoginState.STATE_LOGIN_PROBLEM);
        View page = show(screen, LoginState.STATE_LOGIN_PROBLEM, LoginState.STATE_SETCELL_ERROR).getView();

        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_law).getVisibility());
        TextView clause = page.findViewById(R.id.tv_law);
        assertEquals(context.getString(R.string.login_unify_str_agree) + "Terms", clause.getText().toString());
        LoginCustomButton next = page.findViewById(R.id.btn_next);
        assertEquals("OK", next.getBtnText().toString());
        assertFalse(next.isEnabled());

        CheckBox accept = page.findViewById(R.id.cb_law);
        accept.performClick();
        assertTrue(next.isEnabled());
        next.performClick();
        screen.getSupportFragmentManager().executePendingTransactions();
        assertTrue(screen.getSupportFragmentManager().findFragmentById(android.R.id.custom)
                instanceof com.didi.unifylogin.view.LoginWithProblemFragment);
    }

    @Test
    public void theNumberChangesPageShowsWhatTheServiceSaysOfTheChange() {
        OneLoginActivity screen = screen(LoginScene.SCENE_SET_PHONE);
        screen.getMessenger().setCell("13800001234");
        LoginServiceStandIn.answerOnce("getVerifyTypes", new Gson().fromJson(
                "{\"errno\":0,\"set_cell_desc\":{\"a\":[\"one\",\"\"],\"b\":[\"two\"]}}", GetVerifyTypesResponse.class));
        View page = show(screen, null, LoginState.STATE_PRE_SET_CELL).getView();
        ShadowLooper.idleMainLooper();

        assertEquals("138****1234", ((TextView) page.findViewById(R.id.login_user_phone)).getText().toString());
        // the warning mark stands before the lines
        assertEquals("   one\ntwo\n", ((TextView) page.findViewById(R.id.login_warning_text)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.lv_des).getVisibility());
    }

    @Test
    public void twoOrdersEnableTheConfirmAndTheSameOrderTwiceIsShownAtTheSecond() {
        OneLoginActivity screen = screen(LoginScene.SCENE_RETRIEVE);
        View page = show(screen, null, LoginState.STATE_MERCHANT_VERIFY).getView();
        LoginCustomButton confirm = page.findViewById(R.id.btn_confirm);
        ((TextView) page.findViewById(R.id.et_order_one)).setText("12 34");
        assertFalse(confirm.isEnabled());
        ((TextView) page.findViewById(R.id.et_order_two)).setText("1234");
        assertTrue(confirm.isEnabled());

        confirm.performClick();
        TextView error = page.findViewById(R.id.tv_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(context.getString(R.string.login_unify_verify_new_order_repeat_error), error.getText().toString());
        // typing again takes the error away
        ((TextView) page.findViewById(R.id.et_order_two)).setText("5678");
        assertEquals(View.INVISIBLE, error.getVisibility());
    }

    @Test
    public void anIdNumberIsSentOnceAllItsBoxesAreTypedAndARefusalEmptiesThem() {
        LoginStore.getInstance().setVerifyInfoResponse(new Gson().fromJson(
                "{\"verify_comment\":[{\"type\":1,\"next_title\":\"ID\"}]}", GetVerifyInfoResponse.class));
        OneLoginActivity screen = screen(LoginScene.SCENE_LOGIN);
        View page = show(screen, null, LoginState.STATE_MULTI_IDENTITY).getView();
        CodeInputView boxes = page.findViewById(R.id.login_unify_code_input);

        BaseLoginSuccessResponse refused = new BaseLoginSuccessResponse();
        refused.errno = 40001;
        LoginServiceStandIn.answerOnce("verifyPersonInfo", refused);
        for (int i = 0; i < CodeInputView.CODE_LENGTH; i++) {
            ((TextView) boxes.getCodeView(i)).setText(i == 3 ? "X" : String.valueOf(i));
        }
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < CodeInputView.CODE_LENGTH; i++) {
            assertEquals("", ((TextView) boxes.getCodeView(i)).getText().toString());
        }
    }

    @Test
    public void anAcceptedOrderSignsInAndEndsTheFlow() {
        listenToSignIn();
        LoginStore.getInstance().setVerifyInfoResponse(new Gson().fromJson(
                "{\"verify_comment\":[{\"type\":6,\"next_title\":\"Order\",\"next_help_text\":\"Where?\"}]}",
                GetVerifyInfoResponse.class));
        OneLoginActivity screen = screen(LoginScene.SCENE_RETRIEVE);
        View page = show(screen, null, LoginState.STATE_PERSON_ORDER_VERIFY).getView();
        assertEquals("Where?", ((TextView) page.findViewById(R.id.tv_get_order)).getText().toString());
        LoginCustomButton confirm = page.findViewById(R.id.verify_btn_confirm);
        ((TextView) page.findViewById(R.id.et_order)).setText("9001");
        assertTrue(confirm.isEnabled());

        LoginServiceStandIn.answerOnce("verifyPersonInfo", new Gson().fromJson(
                "{\"errno\":0,\"ticket\":\"t-9\",\"uid\":9}", BaseLoginSuccessResponse.class));
        confirm.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("t-9", LoginStore.getInstance().getTemporaryToken());
        // not a sign-in flow: the session is kept and the flow ends at once
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theRecommendedPageAsksForTheLawTermsBeforeSigningIn() {
        OneLoginFacade.getConfigApi().setLawClauseConfig("Terms", "https://terms.example", 3);
        try {
            OneLoginActivity screen = screen(LoginScene.SCENE_LOGIN);
            View page = show(screen, null, LoginState.STATE_RECOMMEND_THIRD).getView();
            assertEquals(context.getString(R.string.login_unify_str_agree) + " Terms",
                    ((TextView) page.findViewById(R.id.tv_law)).getText().toString());
            View tip = page.findViewById(R.id.law_tip_view);
            assertEquals(View.INVISIBLE, tip.getVisibility());

            page.findViewById(R.id.btn_next).performClick();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertEquals(View.VISIBLE, tip.getVisibility());
            // accepting takes the tip away and is kept for the next sign-in
            page.findViewById(R.id.cb_law).performClick();
            assertEquals(View.INVISIBLE, tip.getVisibility());
            assertTrue(LoginStore.getInstance().isLawChecked());
        } finally {
            OneLoginFacade.getConfigApi().setLawClauseConfig(null, null, -1);
            LoginStore.getInstance().setLawChecked(false);
        }
    }

    @Test
    public void theOneKeyPageShowsTheSimsNumberAndItsCarrierAndItsBindTwinAsksToBind() {
        AbsOneKeyLogin carrier = new AbsOneKeyLogin("") {
            @Override public OneKey getOneKey() { return OneKey.CHANNEL_ONE_KEY_ALI; }
            @Override public void getPhoneInfo(OnGetPhoneListener listener) { }
            @Override public void preGetPhoneInfo(OnGetPhoneListener listener) { }
            @Override public boolean hasPhoneModel() { return true; }
            @Override public void setPhoneListener(OnGetPhoneListener listener) { }
            @Override public void clearPhoneListener() { }
            @Override public String getChannel() { return "oneKeyAli"; }
            @Override public String getText() { return "one key"; }
            @Override public void handleLoginResult(int requestCode, int resultCode, Intent data) { }
            @Override public void startLogin(Activity activity, ThirdPartyLoginListener listener) { }
        };
        carrier.phoneModel = new OneKeyPhoneModel("138****0000", "CM", "Carrier terms", "https://carrier.example", "CUCC");
        ThirdPartyLoginManager.setOneKeyLogin(carrier);
        try {
            OneLoginActivity screen = screen(LoginScene.SCENE_LOGIN);
            View page = show(screen, null, LoginState.STATE_ONE_KEY).getView();
            assertEquals("138****0000", ((TextView) page.findViewById(R.id.text_pre_phone)).getText().toString());
            assertEquals(context.getString(R.string.login_unify_login_vendor, context.getString(R.string.login_unify_china_unicom)),
                    ((TextView) page.findViewById(R.id.tv_vendor_info)).getText().toString());
            String clause = ((TextView) page.findViewById(R.id.tv_law)).getText().toString();
            assertTrue(clause, clause.contains("《Carrier terms》"));

            View bind = show(screen, LoginState.STATE_ONE_KEY, LoginState.STATE_THIRD_ONE_KEY_BIND).getView();
            assertEquals(context.getString(R.string.login_unify_one_key_bind_btn_text),
                    ((LoginCustomButton) bind.findViewById(R.id.btn_next)).getBtnText().toString());
            assertTrue(screen.getMessenger().isNeedBind());
            assertEquals(LoginScene.SCENE_THIRD_ONE_BIND_LOGIN, screen.getMessenger().getScene());
        } finally {
            ThirdPartyLoginManager.setOneKeyLogin(null);
        }
    }

    @Test
    public void theHalfScreenSignInHasNoTitleBarAndATapOnItsMaskLeavesTheSignIn() {
        listenToSignIn();
        OneLoginActivity screen = screen(LoginScene.SCENE_LOGIN);
        com.didi.unifylogin.base.view.AbsLoginBaseFragment<?> half = show(screen, null, LoginState.STATE_ONE_KEY_HALF_SCREEN);
        View page = half.getView();
        assertTrue(LoginFragmentManager.isHalfScreen());
        // the page draws its own close marks over the screen below: the title bar is left out
        assertEquals(View.GONE, ((android.view.ViewGroup) page).getChildAt(0).getVisibility());

        page.findViewById(R.id.mask_view).performClick();
        assertTrue(screen.isFinishing());
        controller.pause().stop().destroy();
        assertEquals("[cancel]", told.toString());
    }

    @Test
    public void theNumberPageSpacesTheNumberAndShowsTheServicesRefusalAtTheField() {
        OneLoginActivity screen = screen(LoginScene.SCENE_LOGIN);
        View page = show(screen, null, LoginState.STATE_INPUT_PHONE).getView();
        TextView number = page.findViewById(R.id.et_phone);
        LoginCustomButton next = page.findViewById(R.id.btn_next);
        number.setText("13800001234");
        assertEquals("138 0000 1234", number.getText().toString());
        assertTrue(next.isEnabled());

        GateKeeperResponse refused = new GateKeeperResponse();
        refused.errno = 40001;
        refused.error = "not a number";
        LoginServiceStandIn.answerOnce("gatekeeper", refused);
        next.performClick();
        ShadowLooper.idleMainLooper();
        TextView error = page.findViewById(R.id.login_unify_phone_error_text);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("not a number", error.getText().toString());
        // typing again takes the error away
        number.setText("13800001235");
        assertEquals(View.INVISIBLE, error.getVisibility());
    }
    @Test
    public void aNumberWithNoRolesStaysOnTheNumberPage() {
        OneLoginActivity screen = screen(LoginScene.SCENE_LOGIN);
        Fragment input = show(screen, null, LoginState.STATE_INPUT_PHONE);
        ((TextView) input.getView().findViewById(R.id.et_phone)).setText("13800001234");
        LoginServiceStandIn.answerOnce("gatekeeper", new Gson().fromJson("{\"errno\":0,\"roles\":[]}", GateKeeperResponse.class));
        input.getView().findViewById(R.id.btn_next).performClick();
        ShadowLooper.idleMainLooper();
        screen.getSupportFragmentManager().executePendingTransactions();
        assertEquals(input, screen.getSupportFragmentManager().findFragmentById(android.R.id.custom));
    }
    @Test
    public void aNumberNoLongerUsedIsConfirmedAndTheServicesRefusalShownAtTheField() {
        OneLoginActivity screen = screen(LoginScene.SCENE_LOGIN);
        screen.getMessenger().setCell("13800001234");
        View problems = show(screen, null, LoginState.STATE_LOGIN_PROBLEM).getView();
        problems.findViewById(R.id.login_problem_no_use).performClick();
        screen.getSupportFragmentManager().executePendingTransactions();
        Fragment confirm = screen.getSupportFragmentManager().findFragmentByTag(LoginState.STATE_CONFIRM_PHONE.name());
        assertEquals(LoginScene.SCENE_RETRIEVE, screen.getMessenger().getScene());
        View page = confirm.getView();
        assertEquals("138 0000 1234", ((TextView) page.findViewById(R.id.et_phone)).getText().toString());

        BaseResponse refused = new BaseResponse();
        refused.errno = 40001;
        refused.error = "no account";
        LoginServiceStandIn.answerOnce("getIdentity", refused);
        page.findViewById(R.id.btn_next).performClick();
        ShadowLooper.idleMainLooper();
        TextView error = page.findViewById(R.id.login_unify_phone_error_text);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("no account", error.getText().toString());
    }

    @Test
    public void theRealNameSignInsNumberPageChecksTheIdentityOnFile() {
        OneLoginActivity screen = screen(LoginScene.SCENE_CERTIFICATION_LOGIN);
        View page = show(screen, null, LoginState.STATE_IDENTITY_PHONE).getView();
        ((TextView) page.findViewById(R.id.et_phone)).setText("13800001234");
        BaseResponse refused = new BaseResponse();
        refused.errno = 40001;
        refused.error = "no identity";
        LoginServiceStandIn.answerOnce("checkUserIdentity", refused);
        page.findViewById(R.id.btn_next).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("13800001234", screen.getMessenger().getCell());
        assertEquals("no identity", ((TextView) page.findViewById(R.id.login_unify_phone_error_text)).getText().toString());
    }
    @Test
    public void theNumberChangesWaysAreListedAndTheOrderWayOpensTheOrderCheck() {
        OneLoginActivity screen = screen(LoginScene.SCENE_SET_PHONE);
        screen.getMessenger().setCell("13800001234");
        LoginServiceStandIn.answerOnce("getVerifyTypes", new Gson().fromJson(
                "{\"errno\":0,\"verify_types\":[{\"type\":3},{\"type\":7}]}", GetVerifyTypesResponse.class));
        View prompt = show(screen, null, LoginState.STATE_PRE_SET_CELL).getView();
        ShadowLooper.idleMainLooper();
        prompt.findViewById(R.id.btn_next).performClick();
        screen.getSupportFragmentManager().executePendingTransactions();
        View page = screen.getSupportFragmentManager()
                .findFragmentByTag(LoginState.STATE_SELECT_VERIFY_TYPE.name()).getView();
        assertEquals("138****1234", ((TextView) page.findViewById(R.id.verify_login_user_phone)).getText().toString());
        // no help link came: no help entry
        assertEquals(View.GONE, page.findViewById(R.id.tv_select_verify_type_problem).getVisibility());

        RecyclerView ways = page.findViewById(R.id.rv_verify_type);
        ways.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        ways.layout(0, 0, 1000, 2000);
        View order = ways.getChildAt(0);
        assertEquals(context.getString(R.string.login_unify_verify_order),
                ((TextView) order.findViewById(R.id.tv_verify_info)).getText().toString());
        // a way the page doesn't know is not shown
        assertEquals(View.GONE, ways.getChildAt(1).getVisibility());

        order.performClick();
        screen.getSupportFragmentManager().executePendingTransactions();
        assertTrue(screen.getSupportFragmentManager().findFragmentById(android.R.id.custom)
                instanceof com.didi.unifylogin.view.VerifyOrderFragment);
    }
    @Test
    public void aMultiFactorCheckListsTheWaysTheServiceStillAsksFor() {
        Intent intent = new Intent(context, OneLoginActivity.class)
                .putExtra(OneLoginActivity.EXTRA_SCENE, LoginScene.SCENE_MULTI_FACTOR.name())
                .putExtra(OneLoginActivity.EXTRA_MFA_ID, "7").putExtra(OneLoginActivity.EXTRA_SESSION_ID, "s1");
        LoginStore.getInstance().setAndSavePhone("13800001234");
        LoginServiceStandIn.answerOnce("getCommonVerifyTypes", new Gson().fromJson("{\"errno\":41096,"
                + "\"mfa_title\":\"Verify\",\"verify_comment\":[{\"type\":5,\"content\":\"By SMS\"}]}",
                GetVerifyTypesResponse.class));
        controller = Robolectric.buildActivity(OneLoginActivity.class, intent).setup();
        OneLoginActivity screen = controller.get();
        assertEquals(7, screen.getMessenger().getMfaScene());
        assertEquals("s1", LoginStore.getInstance().getVerifySessionId());
        ShadowLooper.idleMainLooper();
        // the check opens on its way page
        View page = screen.getSupportFragmentManager().findFragmentByTag(LoginState.STATE_SELECT_VERIFY_TYPE.name()).getView();
        assertEquals("Verify", ((TextView) page.findViewById(R.id.text)).getText().toString());
        RecyclerView ways = page.findViewById(R.id.rv_verify_type);
        ways.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        ways.layout(0, 0, 1000, 2000);
        // the check's own words for the way
        assertEquals("By SMS", ((TextView) ways.getChildAt(0).findViewById(R.id.tv_verify_info)).getText().toString());
    }

    @Test
    public void theSignInVerifyPageListsTheOfferedWaysAndATapOpensItsPage() {
        LoginStore.getInstance().setVerifyInfoResponse(new Gson().fromJson("{\"mfa_title\":\"Prove it\","
                + "\"verify_comment\":[{\"type\":6,\"content\":\"By an order\"}]}", GetVerifyInfoResponse.class));
        OneLoginActivity screen = screen(LoginScene.SCENE_LOGIN);
        View page = show(screen, null, LoginState.STATE_LOGIN_SELECT_VERIFY_TYPE).getView();
        assertEquals("Prove it", ((LoginTopInfoView) page.findViewById(R.id.cod_top_info_view)).getTitle().getText().toString());
        RecyclerView ways = page.findViewById(R.id.rv_verify_type);
        ways.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        ways.layout(0, 0, 1000, 2000);
        assertEquals("By an order", ((TextView) ways.getChildAt(0).findViewById(R.id.tv_verify_info)).getText().toString());

        ways.getChildAt(0).performClick();
        screen.getSupportFragmentManager().executePendingTransactions();
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag(LoginState.STATE_PERSON_ORDER_VERIFY.name()) != null);
    }

    @Test
    public void theCantVerifyEntryShowsOnlyWithACustomerServiceNumberAndOffersToCallIt() {
        LoginStore.getInstance().setVerifyInfoResponse(new GetVerifyInfoResponse());
        LoginStore.getInstance().getVerifyInfoResponse().list = new ArrayList<>();
        LoginStore.getInstance().setCustomerServicePhone(null);
        View hidden = show(screen(LoginScene.SCENE_LOGIN), null, LoginState.STATE_LOGIN_SELECT_VERIFY_TYPE).getView();
        assertEquals(View.GONE, hidden.findViewById(R.id.tv_select_verify_type_problem).getVisibility());

        LoginStore.getInstance().setCustomerServicePhone("4000000000");
        OneLoginActivity screen = screen(LoginScene.SCENE_LOGIN);
        View page = show(screen, null, LoginState.STATE_LOGIN_SELECT_VERIFY_TYPE).getView();
        page.findViewById(R.id.tv_select_verify_type_problem).performClick();
        screen.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        DialogFragment sheet = (DialogFragment) screen.getSupportFragmentManager().getFragments().get(
                screen.getSupportFragmentManager().getFragments().size() - 1);
        TextView call = sheet.getDialog().findViewById(R.id.tv_btn);
        assertTrue(call.getText().toString().endsWith(" 4000000000"));
        call.performClick();
        assertEquals("tel:4000000000", shadowOf(screen).getNextStartedActivity().getDataString());
        LoginStore.getInstance().setCustomerServicePhone(null);
    }
}
