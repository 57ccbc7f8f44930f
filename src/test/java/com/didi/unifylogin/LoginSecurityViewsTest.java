package com.didi.unifylogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.RectF;
import android.view.View;
import android.widget.TextView;

import com.didi.one.unifylogin.login.R;
import com.didi.sec.algo.AlphaCarFace;
import com.didi.sec.algo.AlphaCarFaceConfig;
import com.didi.sec.algo.CallbackAdapter;
import com.didi.sec.algo.CallbackWrapper;
import com.didi.thirdpartylogin.base.cmcc.CMCCLoginViewBase;
import com.didi.unifylogin.base.net.LoginCATransporter;
import com.didi.unifylogin.base.net.LoginNetConstants;
import com.didi.unifylogin.base.net.pojo.response.AllBizStatusData;
import com.didi.unifylogin.base.net.pojo.response.CountryListResponse;
import com.didi.unifylogin.cmcc.CMCCLoginView;
import com.didi.unifylogin.country.CountryManager;
import com.didi.unifylogin.country.CountrySectionData;
import com.didi.unifylogin.country.CountrySortManager;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.view.SecondaryNumberView;
import com.didi.unifylogin.view.ability.SecondaryNumberActionCallBack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Login and security views and helpers: the country list's sections, the carrier's
 * one-tap page, the secondary number's sheet, the car face detector's callback rules and the
 * login requests' pinning switch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginSecurityViewsTest {
    private final List<String> told = new ArrayList<>();
    private CountryListResponse.CountryRule china;

    @Before
    public void setUp() {
        LoginStore.getInstance().init(RuntimeEnvironment.getApplication());
        china = CountryManager.getIns().getCountries().get(0);
    }

    @After
    public void tearDown() {
        china.name = null;
        china.sort_key = null;
        LoginNetConstants.setEnablePacketCapturePrevention(false);
    }

    @Test
    public void theCountryListGroupsNamedCountriesByKeyWithTheCountryInUseFirstUnlessSearching() {
        assertTrue(CountrySortManager.getCountrySectionData(null).isEmpty());

        china.name = "China";
        china.sort_key = "Z";
        List<CountrySectionData> sections = CountrySortManager.getCountrySectionData(null);
        assertEquals(2, sections.size());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.login_unify_country_common), sections.get(0).letter);
        assertEquals("Z", sections.get(1).letter);
        assertEquals(china, sections.get(1).countryRules.get(0));

        List<CountrySectionData> found = CountrySortManager.getCountrySectionData(" chi ");
        assertEquals(1, found.size());
        assertEquals("Z", found.get(0).letter);
        assertTrue(CountrySortManager.getCountrySectionData("Korea").isEmpty());
    }

    @Test
    public void theCarrierPageSignsInOnlyOnceItsTermsAreAgreedTo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CMCCLoginView page = new CMCCLoginView(activity);
        page.bind(activity, new CMCCLoginViewBase.ListenerHandler() {
            @Override
            public void oneKeyLogin() {
                told.add("login");
            }

            @Override
            public void goBack() {
                told.add("back");
            }
        });
        page.setPhone("138****1234");
        assertEquals("+86 138****1234", ((TextView) page.findViewById(R.id.tv_phone)).getText().toString());

        page.findViewById(R.id.btn_next).performClick();
        assertTrue(told.isEmpty());
        assertTrue(ShadowToast.getTextOfLatestToast().contains(activity.getString(R.string.login_unify_cmcc_need_agree_law)));

        page.findViewById(R.id.ll_cb_law).performClick();
        page.findViewById(R.id.btn_next).performClick();
        page.findViewById(R.id.tv_other_way).performClick();
        assertEquals(Arrays.asList("login", "back"), told);
    }

    @Test
    public void theSecondaryNumberSheetShowsTheAccountOrItsBusinessAndTellsTheChoice() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SecondaryNumberView sheet = new SecondaryNumberView(activity, null);
        sheet.setActionCallBack(new SecondaryNumberActionCallBack() {
            @Override
            public void ownAccountClick() {
                told.add("own");
            }

            @Override
            public void otherAccountClick() {
                told.add("other");
            }

            @Override
            public void closeClick() {
                told.add("close");
            }
        });
        AllBizStatusData data = new AllBizStatusData();
        data.title = "Registered";
        data.nickName = "Li";
        data.btnContentDisagree = "New account";
        sheet.setData(data);
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.login_name_group).getVisibility());
        assertEquals(activity.getString(R.string.login_unify_second_nickname_mask, "Li"),
                ((TextView) sheet.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Registered", ((TextView) sheet.findViewById(R.id.tv_top_title)).getText().toString());

        data.type = 2;
        data.subTitle = "Orders open";
        data.subContent = Arrays.asList("One order", "Wallet");
        sheet.setData(data);
        assertEquals(View.GONE, sheet.findViewById(R.id.login_name_group).getVisibility());
        assertEquals("One order\nWallet", ((TextView) sheet.findViewById(R.id.other_desc)).getText().toString());

        sheet.findViewById(R.id.btn_next).performClick();
        sheet.findViewById(R.id.tv_register).performClick();
        sheet.findViewById(R.id.iv_top_close).performClick();
        assertEquals(Arrays.asList("own", "other", "close"), told);
    }

    @Test
    public void theCarFaceCallbacksRestartAfterTheIntervalAndTellOnlyEveryNthError() {
        AlphaCarFace detector = new AlphaCarFace();
        AlphaCarFaceConfig config = new AlphaCarFaceConfig.Builder(RuntimeEnvironment.getApplication())
                .setFrameInterval(500).setMaxErrors(2).build();
        CallbackWrapper callbacks = new CallbackWrapper(new CallbackAdapter() {
            @Override
            public void onRestart() {
                told.add("restart");
            }

            @Override
            public void onError(int code) {
                told.add("error " + code);
            }
        }, detector, config);

        callbacks.onRestart();
        assertFalse(detector.isRunning());
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("restart"), told);
        assertFalse(detector.isRunning());
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(detector.isRunning());

        callbacks.onError(7);
        callbacks.onError(8);
        callbacks.onError(9);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("restart", "error 8"), told);

        callbacks.onFrameResult(0L, 0, new RectF(), new RectF(), 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f);
        callbacks.onRestart();
        callbacks.cancelPending();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(detector.isRunning());
    }

    @Test
    public void theLoginRequestsArePinnedOnlyWhileCapturePreventionIsOn() {
        LoginCATransporter transporter = new LoginCATransporter();
        assertNull(transporter.getSslSocketFactory());
        assertNull(transporter.getTrustManager());
        LoginNetConstants.setEnablePacketCapturePrevention(true);
        assertNotNull(transporter.getSslSocketFactory());
        assertNotNull(transporter.getTrustManager());
        assertNull(transporter.getHostnameVerifier());
    }
}
