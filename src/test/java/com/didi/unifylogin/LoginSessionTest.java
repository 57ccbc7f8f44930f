package com.didi.unifylogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.didi.daijia.driver.RestoredStatics;
import com.didi.onekeylogin.OneKeyAliLoginHelper;
import com.didi.thirdpartylogin.base.AbsThirdPartyLoginBase;
import com.didi.thirdpartylogin.base.ThirdPartyLoginListener;
import com.didi.thirdpartylogin.base.ThirdPartyLoginManager;
import com.didi.unifylogin.api.LoginInitParam;
import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.api.LoginTextAdapter;
import com.didi.unifylogin.api.LoginThirdApi;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.base.api.BaseListenerContainer;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.LoginTypeParam;
import com.didi.unifylogin.base.net.pojo.response.LoginTypeResponse;
import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;
import com.didi.unifylogin.base.net.pojo.request.BaseParam;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.net.LoginCommonParam;
import com.didi.unifylogin.base.net.LoginNetInterceptor;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcInterceptor;
import com.didi.unifylogin.base.net.pojo.response.CountryListResponse;
import com.didi.unifylogin.country.CountryManager;
import com.didi.unifylogin.country.CountrySectionData;
import com.didi.unifylogin.country.CountrySectionedAdapter;
import com.didi.unifylogin.entrance.OneLoginActivity;
import com.didi.unifylogin.listener.ListenerManager;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.listener.pojo.VerifyCodeModel;
import com.didi.unifylogin.listener.pojo.VerifyCodeParam;
import com.didi.unifylogin.onekey.OneKeyLoginHelper;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginLog;
import com.didi.unifylogin.utils.simplifycode.LoginServiceCallback;
import com.didichuxing.security.safecollector.WsgSecInfo;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.lang.reflect.Proxy;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/** The login facade's session, sign-out, flows, and the device facts the requests carry. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginSessionTest {

    /** The sign-in channels are a static list: it is put back after each test. */
    @Rule
    public final RestoredStatics signInChannels = new RestoredStatics(ThirdPartyLoginManager.class, "loginList");

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        OneLoginFacade.init(context, new LoginInitParam(20005));
    }

    @After
    public void tearDown() {
        // the login store is one a process: later tests start signed out
        LoginStore.getInstance().loginOutClean();
    }

    @Test
    public void sessionSurvivesRestartAndSignOutNotifiesAfterCleaning() {
        LoginStore.getInstance().setAndSaveToken("ticket");
        LoginStore.getInstance().setAndSaveUid(42L);
        LoginStore.getInstance().setAndSavePhone("13800000000");
        LoginStore.getInstance().init(context);
        assertTrue(OneLoginFacade.getStore().isLoginNow());
        assertEquals("42", OneLoginFacade.getStore().getUid());
        assertEquals("42", WsgSecInfo.getUserId());

        AtomicInteger calls = new AtomicInteger();
        LoginListeners.LoginOutListener listener = () -> {
            assertFalse(OneLoginFacade.getStore().isLoginNow());
            calls.incrementAndGet();
        };
        List<String> reasons = new ArrayList<>();
        LoginListeners.IntactLoginOutListener intact = reasons::add;
        OneLoginFacade.getFunction().addLoginOutListener(listener);
        ListenerManager.getIntactLoginOutListeners().add(intact);
        OneLoginFacade.getAction().loginOut(context);
        OneLoginFacade.getAction().loginOut(context);
        OneLoginFacade.getFunction().removeLoginOutListener(listener);
        ListenerManager.getIntactLoginOutListeners().remove(intact);

        assertEquals(1, calls.get());
        assertEquals(Collections.singletonList("kickOffbyOther"), reasons);
        assertEquals("", OneLoginFacade.getStore().getUid());
        assertEquals("13800000000", OneLoginFacade.getStore().getPhone());
    }

    @Test
    public void leavingChangePhoneCancelsItsListener() {
        AtomicInteger cancels = new AtomicInteger();
        OneLoginFacade.getAction().go2ChangePhone(context, new LoginListeners.SetCellListener() {
            @Override
            public void onSuccess(Activity activity) {
            }

            @Override
            public void onCancel() {
                cancels.incrementAndGet();
            }
        });
        Intent intent = Shadows.shadowOf((Application) context).getNextStartedActivity();
        assertEquals(OneLoginActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<OneLoginActivity> controller = Robolectric.buildActivity(OneLoginActivity.class, intent).setup();
        assertEquals(LoginScene.SCENE_SET_PHONE, controller.get().getScene());
        controller.get().finish();
        controller.destroy();
        assertEquals(1, cancels.get());
    }

    @Test
    public void verifyCodeFlowOpensWithTheHostsTitlesAndReportsItsScreen() {
        LoginThirdApi.setInputNewPhoneTitle("Change number");
        LoginThirdApi.setInputCodeTitle("Enter code");
        List<String> events = new ArrayList<>();
        OneLoginFacade.getAction().go2VerifyCode(new VerifyCodeParam(context, "13800000000"),
                new LoginListeners.VerifyCodeListener() {
                    @Override public void onSuccess(FragmentActivity activity, String tel, String key) { }
                    @Override public void onSuccess(VerifyCodeModel model) { events.add("success"); }
                    @Override public void onFail() { events.add("fail"); }
                    @Override public void onActivityCreated(Activity activity) { events.add("created"); }
                    @Override public void onActivityDestroy() { events.add("destroyed"); }
                });
        LoginTextAdapter texts = LoginPreferredConfig.getTextAdapter(null);
        assertEquals("Change number", texts.getInputNewPhoneTitle(context));
        assertEquals("Enter code", texts.getInputCodeTitle(context));
        assertEquals("13800000000", texts.getInputNewPhoneTel(context));

        Intent intent = Shadows.shadowOf((Application) context).getNextStartedActivity();
        ActivityController<OneLoginActivity> controller = Robolectric.buildActivity(OneLoginActivity.class, intent).setup();
        assertEquals(LoginScene.SCENE_VERIFY_CODE, controller.get().getScene());
        controller.get().finish();
        controller.destroy();
        assertEquals(java.util.Arrays.asList("created", "destroyed"), events);
        assertNull(ListenerManager.getVerifyCodeListener());
    }

    @Test
    public void requestsCarryTheAppIdRoleAndPlaceGivenAtInit() throws Exception {
        LoginInitParam param = new LoginInitParam(20005);
        param.locationListener = new LoginListeners.LocationListener() {
            @Override public int getCityId() { return 1; }
            @Override public double getLat() { return 39.9; }
            @Override public double getLng() { return 116.4; }
            @Override public String getMapType() { return "gaode"; }
            @Override public int getUtcOffset() { return 480; }
        };
        OneLoginFacade.init(context, param);
        LoginStore.getInstance().setAndSaveRole(2);

        JSONObject json = new JSONObject(new Gson().toJson(new BaseParam(context, LoginScene.SCENE_LOGIN.getSceneNum())));
        assertEquals(20005, json.getInt("appid"));
        assertEquals(2, json.getInt("role"));
        assertEquals(LoginScene.SCENE_LOGIN.getSceneNum(), json.getInt("scene"));
        assertEquals(480, json.getInt("utcoffset"));
        assertEquals(39.9, BaseListenerContainer.getNetParamListener().getLat(), 0);
    }

    @Test
    public void deviceFactsComeFromThePackageAndStayStable() throws Exception {
        WsgSecInfo.H(context);
        assertEquals(context.getPackageName(), WsgSecInfo.n0(null));
        String id = WsgSecInfo.C(context);
        assertFalse(id.isEmpty());
        assertEquals(id, WsgSecInfo.B());
        JSONObject info = new JSONObject(WsgSecInfo.collectInfo(context));
        assertEquals(id, info.getString("deviceId"));
        assertEquals("Android", info.getString("os"));
    }

    @Test
    public void onlySupportedSignInChannelsAreOffered() {
        ThirdPartyLoginManager.loginList = null;
        ThirdPartyLoginManager.addThirdPartyLogin(new Channel("wechat", false));
        ThirdPartyLoginManager.addThirdPartyLogin(new Channel("alipay", true));
        assertTrue(ThirdPartyLoginManager.hasSupportedLogin());
        assertNull(ThirdPartyLoginManager.getSupportedLogin("wechat"));
        ThirdPartyLoginManager.filterSupportedLogins();
        assertEquals(1, ThirdPartyLoginManager.getThirdPartyLogins().size());
        assertEquals("alipay", ThirdPartyLoginManager.getSupportedLogin("alipay").getChannel());
    }

    @Test
    public void loginLogLinesReachTheHostsListener() {
        List<String> lines = new ArrayList<>();
        LoginInitParam param = new LoginInitParam(20005);
        param.logListener = lines::add;
        OneLoginFacade.init(context, param);
        LoginLog.write("LoginPhonePresenter", "sent");
        LoginLog.write("");
        assertEquals(1, lines.size());
        assertTrue(lines.get(0).contains("LoginPhonePresenter") && lines.get(0).contains("sent"));
    }

    @Test
    public void aRequestTheServiceDoesNotAnswerShowsTheNetworkError() {
        List<String> calls = new ArrayList<>();
        ILoginBaseFragment page = (ILoginBaseFragment) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ILoginBaseFragment.class}, (proxy, method, args) -> {
                    calls.add(method.getName() + (args == null ? "" : " " + args[0]));
                    return null;
                });
        LoginModel.getNet(context).getLoginType(new LoginTypeParam(context), new LoginServiceCallback<LoginTypeResponse>(page) {
            @Override
            public boolean handleResponse(LoginTypeResponse response) {
                calls.add("handled");
                return true;
            }
        });
        ShadowLooper.idleMainLooper();
        assertEquals(java.util.Arrays.asList("getBaseActivity", "hideLoading",
                "showError " + com.didi.one.unifylogin.login.R.string.login_unify_net_error_new), calls);
    }

    @Test
    public void theLastThirdPartyChannelIsRecommendedWhileItIsStillOffered() {
        com.didi.unifylogin.base.model.FragmentMessenger messenger = new com.didi.unifylogin.base.model.FragmentMessenger();
        messenger.setAuthChannel("wechat");
        LoginStore.getInstance().saveLoginInfo(new Gson().fromJson("{\"errno\":0,\"ticket\":\"t-9\",\"uid\":9,\"cell\":\"13800000000\"}",
                com.didi.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse.class), messenger);
        Channel wechat = new Channel("wechat", true);
        com.didi.thirdpartylogin.base.onekey.AbsOneKeyLogin oneKey = ThirdPartyLoginManager.getOneKeyLogin();
        ThirdPartyLoginManager.setOneKeyLogin(null);
        ThirdPartyLoginManager.addThirdPartyLogin(wechat);
        try {
            OneLoginActivity screen = Robolectric.buildActivity(OneLoginActivity.class).setup().get();
            List<Integer> ways = new ArrayList<>();
            new com.didi.unifylogin.strategy.LoginWayHelper(screen, (type, params) -> ways.add(type)).getRecommend();
            ShadowLooper.idleMainLooper();
            ThirdPartyLoginManager.removeThirdPartyLogin(wechat);
            new com.didi.unifylogin.strategy.LoginWayHelper(screen, (type, params) -> ways.add(type)).getRecommend();
            ShadowLooper.idleMainLooper();
            assertEquals(java.util.Arrays.asList(com.didi.unifylogin.strategy.LoginWayHelper.THIRD_PART_LOGIN,
                    com.didi.unifylogin.strategy.LoginWayHelper.DEFAULT_LOGIN), ways);
        } finally {
            ThirdPartyLoginManager.removeThirdPartyLogin(wechat);
            ThirdPartyLoginManager.setOneKeyLogin(oneKey);
        }
    }

    private static final class Channel extends AbsThirdPartyLoginBase {
        private final String channel;
        private final boolean support;

        Channel(String channel, boolean support) {
            super("");
            this.channel = channel;
            this.support = support;
        }

        @Override public String getChannel() { return channel; }
        @Override public String getText() { return channel; }
        @Override public void handleLoginResult(int requestCode, int resultCode, Intent data) { }
        @Override public void startLogin(Activity activity, ThirdPartyLoginListener listener) { }
        @Override public boolean isSupport() { return support; }
    }

    @Test
    public void countryPickerFilesCountriesUnderLettersAndMarksTheOneInUse() {
        CountrySectionData a = new CountrySectionData();
        a.letter = "a";
        CountryListResponse.CountryRule other = new CountryListResponse.CountryRule();
        other.country_id = 1;
        other.calling_code = "+1";
        other.name = "America";
        a.countryRules.add(other);
        CountrySectionData c = new CountrySectionData();
        c.letter = "c";
        CountryListResponse.CountryRule china = CountryManager.getIns().getCountryById(86);
        china.name = "China";
        c.countryRules.add(china);
        CountrySectionedAdapter adapter = new CountrySectionedAdapter(java.util.Arrays.asList(a, c), context);
        android.widget.FrameLayout parent = new android.widget.FrameLayout(context);
        assertEquals(4, adapter.getCount());
        assertTrue(adapter.isSectionHeader(2));
        assertEquals(86L, adapter.getItemId(3));
        assertEquals(2, adapter.getSectionLetterIndex("C"));
        assertEquals("A", ((android.widget.TextView) adapter.getView(0, null, parent)).getText().toString());
        android.view.View row = adapter.getView(3, null, parent);
        android.widget.TextView name = row.findViewById(com.didi.one.unifylogin.login.R.id.tv_country_name);
        assertEquals("China", name.getText().toString());
        assertEquals(android.graphics.Color.parseColor("#FF6435"), name.getCurrentTextColor());
        CountryManager.getIns().setCurrentCountry(other);
        name = adapter.getView(3, null, parent).findViewById(com.didi.one.unifylogin.login.R.id.tv_country_name);
        assertEquals(android.graphics.Color.parseColor("#1A1A1A"), name.getCurrentTextColor());
        assertEquals(1, CountryManager.getIns().getCurrentCountryId());
        CountryManager.getIns().setCurrentCountry(china);
    }

    @Test
    public void oneKeyLoginWithNoCarrierNumberFailsWithTheOneKeyError() {
        List<String> calls = new ArrayList<>();
        ILoginBaseFragment page = (ILoginBaseFragment) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ILoginBaseFragment.class}, (proxy, method, args) -> {
                    calls.add(method.getName() + (args == null ? "" : " " + args[0]));
                    return null;
                });
        OneKeyAliLoginHelper ali = new OneKeyAliLoginHelper(context, "sdk-info", false);
        ThirdPartyLoginManager.setOneKeyLogin(ali);
        try {
            OneKeyLoginHelper.openOneKey(page, context);
            ShadowLooper.idleMainLooper();
            assertEquals(java.util.Arrays.asList("hideLoading", "showError "
                    + context.getString(com.didi.one.unifylogin.login.R.string.login_unify_onekey_get_token_error)), calls);
            assertFalse(ali.isPreFetching());
            assertFalse(OneKeyLoginHelper.isSupportOneKeyLogin());
            assertEquals("oneKeyAli", OneKeyLoginHelper.getChannel());
        } finally {
            ThirdPartyLoginManager.setOneKeyLogin(null);
        }
    }

    @Test
    public void oneKeyLoginStartedBeforeANumberWasFetchedFailsAndFinishes() {
        final List<String> heard = new ArrayList<>();
        new OneKeyAliLoginHelper(context, "sdk-info", false).startLogin(null, new ThirdPartyLoginListener() {
            @Override public void onFinish(com.didi.thirdpartylogin.base.model.ThirdPartyLoginResp result) { heard.add("finish"); }
            @Override public void onSucess(String phoneNumber, String token) { heard.add("success"); }
            @Override public void onFailure(Exception exception) { heard.add("failure"); }
        });
        assertEquals(java.util.Arrays.asList("failure", "finish"), heard);
    }

    @Test
    public void signInRequestsCarryTheCommonParamsAndOthersGoAsTheyAre() throws Exception {
        Map<String, Object> common = new LinkedHashMap<>();
        common.put("role", 2);
        common.put("appversion", "5.0");
        LoginCommonParam.INSTANCE.setParam(common);
        final List<String> sent = new ArrayList<>();
        for (final String url : new String[]{"https://auth.example/passport/signIn?role=1", "https://other.example/x"}) {
            new LoginNetInterceptor().intercept(new RpcInterceptor.RpcChain<HttpRpcRequest, HttpRpcResponse>() {
                @Override public HttpRpcRequest getRequest() { return new HttpRpcRequest.Builder().get(url).build(); }
                @Override public HttpRpcResponse proceed(HttpRpcRequest r) { sent.add(r.getUrl()); return null; }
            });
        }
        assertEquals("https://auth.example/passport/signIn?role=1&appversion=5.0", sent.get(0));
        assertEquals("https://other.example/x", sent.get(1));
    }
}
