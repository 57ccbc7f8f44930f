package com.valrelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Log;

import com.didi.daijia.driver.RestoredStatics;
import com.didi.hummer.HummerSDK;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.register.HummerRegister$$mfe_info_hummer;
import com.didi.hummer.render.style.HummerLayout;
import com.didi.hummerx.bundle.data.BundleInfo;
import com.didi.payment.hummer.manager.UPHMManager;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.api.LoginInitParam;
import com.didichuxing.apollo.sdk.Apollo;
import com.valrelin.adapter.psnger.apollo.MFEApolloService;
import com.valrelin.bridge.hummer.apollo.BundleHelper;
import com.valrelin.adapter.psnger.log.MFELoggerService;
import com.valrelin.ui.loadingstate.DidipayLoadingAnimDelegate;
import com.valrelin.ui.loadingstate.DidipayLoadingStateView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import android.view.View;


import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MfeAdapterTest {

    /** HummerSDK.init sets the SDK's application for the process: it is put back after each test. */
    @Rule
    public final RestoredStatics hummerSDK = new RestoredStatics(HummerSDK.class, "b", "appContext");

    /** A script's MFEContext reads the host app's package and version and the passport's login. */
    @Test
    @SuppressWarnings("unchecked")
    public void mfeContextGivesScriptsTheAppAndTheLogin() {
        Context app = RuntimeEnvironment.getApplication();
        HummerSDK.init(app);
        OneLoginFacade.init(app, new LoginInitParam(20005));
        OneLoginFacade.getStore().setAndSaveToken("tk");
        try {
            HummerContext context = new HummerContext(new HummerLayout(app), "test");
            HummerRegister$$mfe_info_hummer.a(context);

            Map<String, Object> appInfo = (Map<String, Object>) context.invoke("MFEContext", 0, "appInfo");
            Map<String, Object> user = (Map<String, Object>) context.invoke("MFEContext", 0, "userInfo");
            assertEquals(app.getPackageName(), appInfo.get("packageName"));
            assertEquals("tk", user.get("token"));
            assertTrue(((Map<String, Object>) context.invoke("MFEContext", 0, "location")).isEmpty());
        } finally {
            // the login store is one a process: later tests start signed out
            OneLoginFacade.getStore().loginOutClean();
        }
    }

    /** A downloaded bundle zip is unpacked and its info saved; reading the bundle then gives its script. */
    @Test
    public void installedBundleIsReadBackWithItsScript() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("pay_1.2.js"));
            out.write("render()".getBytes("UTF-8"));
        }
        BundleInfo info = new BundleInfo();
        info.bundleName = "pay";
        info.version = "1.2";
        BundleHelper.installBundleZip(app, info, zip.toByteArray());
        BundleHelper.saveBundleInfo(app, info);

        assertTrue(BundleHelper.isBundleDownloaded(app, "pay"));
        BundleInfo read = BundleHelper.readJsBundle(app, "pay", "");
        assertEquals("1.2", read.version);
        assertEquals("render()", read.strJs);
        BundleHelper.removeBundle(app, "pay");
        assertFalse(BundleHelper.isBundleDownloaded(app, "pay"));
    }

    /** The cashier's page manager gives its context the MFE modules, and reports a script that renders no page. */
    @Test
    public void cashierManagerReportsAScriptThatRendersNoPage() {
        Context app = RuntimeEnvironment.getApplication();
        HummerSDK.init(app);
        UPHMManager manager = new UPHMManager(app, new HummerLayout(app));
        assertNotNull(manager.getHummerContext().getInvoker("MFEContext"));
        boolean[] failed = {false};
        manager.evaluateJs("var page = 1;", new UPHMManager.EvaluateCallBack() {
            @Override
            public void onSuccess(com.didi.hummer.core.engine.JSValue jsPage) {
            }

            @Override
            public void onFailed() {
                failed[0] = true;
            }
        });
        assertTrue(failed[0]);
    }

    /** An MFE log event goes to the payment log at its level, as "name||params as JSON". */
    @Test
    public void loggerWritesEventsAtTheirLevel() {
        ShadowLog.clear();
        new MFELoggerService().errorEvent("pay_fail", Collections.singletonMap("code", 7));

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MFE_LOG_TAG-MFELoggerService");
        assertEquals(1, logs.size());
        assertEquals(Log.ERROR, logs.get(0).type);
        assertEquals("pay_fail||{\"code\":7}", logs.get(0).msg);
    }

    /** The MFE Apollo service reads the switches and experiment parameters of Apollo toggles. */
    @Test
    public void apolloServiceReadsTogglesAndTheirParameters() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("apollo_toggles", Context.MODE_PRIVATE).edit()
                .putString("toggles", "{\"toggles\":[{\"name\":\"mfe_pay_new\",\"allow\":1,"
                        + "\"experiment\":{\"name\":\"exp\",\"params\":{\"limit\":5}}},"
                        + "{\"name\":\"mfe_pay_old\",\"allow\":0}]}").commit();
        Apollo.w(context);
        MFEApolloService service = new MFEApolloService();

        assertTrue(service.isSwitchOn("mfe_pay_new"));
        assertFalse(service.isSwitchOn("mfe_pay_old"));
        assertEquals(Integer.valueOf(5), service.getParam("mfe_pay_new", "limit", 0));
        assertEquals(Integer.valueOf(0), service.getParam("mfe_pay_old", "limit", 0));
    }

    /**
     * The pay loading view turns its arc while loading, plays the tick to its end on success
     * (ring fully grown, both lines at radius/2) and hides itself on HIDE_LOADING.
     */
    @Test
    public void loadingStateViewPlaysTheSuccessTickAndHides() {
        DidipayLoadingStateView view = new DidipayLoadingStateView(RuntimeEnvironment.getApplication());
        view.setText("paying");
        view.setState(DidipayLoadingStateView.State.LOADING_STATE);
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        DidipayLoadingAnimDelegate delegate = view.loadingBar.delegate;
        assertFalse(delegate.hasBitmap);
        assertEquals(View.VISIBLE, view.textView.getVisibility());

        view.setState(DidipayLoadingStateView.State.SUCCESS_STATE);
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        float radius = (int) (view.loadingBar.drawable.getBoundsRect().width()) / 2;
        assertTrue(delegate.hasBitmap);
        assertTrue(radius > 0);
        assertEquals(radius * 2f, delegate.ringValue, 0.01f);
        assertEquals(radius / 2f, delegate.expandValue, 0.01f);
        assertEquals(radius / 2f, delegate.shrinkValue, 0.01f);
        assertEquals(radius / 6f, delegate.getLinePaint(radius).getStrokeWidth(), 0.01f);

        view.setState(DidipayLoadingStateView.State.HIDE_LOADING);
        assertEquals(View.GONE, view.getVisibility());
    }
}
