package com.didi.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.didi.commoninterfacelib.statuslightning.StatusBarLightingCompat;
import com.didi.sdk.io.FormSerializer;
import com.didi.sdk.io.JsonDeserializer;
import com.didi.sdk.logging.Level;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerConfig;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.util.SidConverter;
import com.didi.sdk.util.SystemUtil;
import com.didi.sdk.util.TextUtil;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didi.sdk.view.dialog.ProgressDialogFragment;

import androidx.fragment.app.FragmentActivity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** The shared helpers of sdk-core: toasts, device facts, main-thread work, logging, status bar. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkCoreUtilTest {

    @Test
    public void toastShowsTheKindOfMessageAndSkipsEmptyText() {
        Application app = RuntimeEnvironment.getApplication();
        ToastHelper.showShortError(app, "no network");
        assertEquals("✕ no network", ShadowToast.getTextOfLatestToast());
        ToastHelper.showShortInfo(app, "  ");
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void emptyChecksTreatNullAndBlankAsEmpty() {
        assertTrue(TextUtil.isEmpty(" \t"));
        assertFalse(TextUtil.isEmpty("a"));
        assertTrue(CollectionUtil.isEmpty((java.util.List<?>) null));
        assertTrue(CollectionUtil.isEmpty(Collections.emptyMap()));
        assertFalse(CollectionUtil.isEmpty(new Object[]{1}));
    }

    /** The map services get the driver service's key for its business id, and no key for a business the app doesn't serve. */
    @Test
    public void businessIdGivesItsAccessKey() {
        assertEquals("YOUR_ACC_KEY", SidConverter.bizIdToAcckey(261));
        assertEquals("", SidConverter.bizIdToAcckey(362));
    }

    @Test
    public void systemUtilReadsTheInstalledAppAndFallsBackFromARepeatedImei() {
        Application app = RuntimeEnvironment.getApplication();
        SystemUtil.init(app);
        assertTrue(SystemUtil.isAppInstalled(app, app.getPackageName()));
        assertFalse(SystemUtil.isAppInstalled(app, "no.such.app"));
        assertTrue(SystemUtil.isSameChar("000000"));
        assertFalse(SystemUtil.isSameChar("000100"));
        assertEquals(app.getResources().getDisplayMetrics().widthPixels, SystemUtil.getScreenWidth());
        assertFalse(SystemUtil.isSameChar(SystemUtil.getIMEI()));
    }

    /** The install id is made once and kept in the preferences, so later calls give it back. */
    @Test
    public void deviceUuidIsMadeOnceAndKept() {
        Application app = RuntimeEnvironment.getApplication();
        String uuid = com.didi.support.device.DeviceUtils.getUuid(app);
        assertTrue(uuid.matches("[0-9a-f]{32}"));
        assertEquals(uuid, com.didi.support.device.DeviceUtils.getUuid(app));
        assertEquals(uuid, app.getSharedPreferences("com.didi.support.device", 0).getString("uuid", null));
    }

    @Test
    public void postOnceDelayedRunsARunnableOnlyOnce() {
        AtomicInteger runs = new AtomicInteger();
        Runnable r = runs::incrementAndGet;
        UiThreadHandler.postOnceDelayed(r, 100);
        UiThreadHandler.postOnceDelayed(r, 100);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(1, runs.get());
    }

    @Test
    public void loggerFactoryKeepsTheConfigAndNamesLoggers() {
        LoggerConfig config = LoggerConfig.newBuilder().fileLogLevel(Level.TRACE).fileLogEnabled(true)
                .uid(() -> "42").build();
        LoggerFactory.init(RuntimeEnvironment.getApplication(), config);
        assertEquals(Level.TRACE, LoggerFactory.getConfig().getFileLogLevel());
        assertNull(LoggerFactory.getConfig().isLogcatLogEnabled());
        assertEquals("42", LoggerFactory.getConfig().getUid());
        Logger logger = LoggerFactory.getLogger("Net", "netlog");
        assertEquals("Net:netlog", logger.getName());
    }

    @Test
    public void lightStatusBarSetsTheColourAndDarkIcons() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StatusBarLightingCompat.setStatusBarLighting(activity, true, Color.WHITE);
        assertEquals(Color.WHITE, activity.getWindow().getStatusBarColor());
        View decor = activity.getWindow().getDecorView();
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        StatusBarLightingCompat.h(activity, false);
        assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @Test
    public void progressDialogShowsItsMessageAndCloses() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ProgressDialogFragment dialog = new ProgressDialogFragment();
        dialog.setContent("Loading", false);
        dialog.show(activity.getSupportFragmentManager(), "progress");
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(dialog.isAdded());
        assertFalse(dialog.isCancelable());
        ViewGroup panel = (ViewGroup) dialog.getView();
        assertEquals("Loading", ((TextView) panel.getChildAt(1)).getText().toString());
        dialog.dismiss();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertFalse(dialog.isAdded());
    }

    public static class Form {
        public String name = "a b";
        public java.util.List<String> tags = java.util.Arrays.asList("x", "y");
    }

    /** A request body is written as a form (arrays as repeated keys, values URL-encoded) and a JSON answer read as its declared type. */
    @Test
    public void formBodyIsWrittenAndJsonAnswerIsRead() throws Exception {
        java.io.InputStream body = new FormSerializer(Form.class).serialize(new Form());
        assertEquals("name=a+b&tags=x&tags=y", new String(readAll(body), "UTF-8"));
        Form form = (Form) new JsonDeserializer(Form.class)
                .deserialize(new java.io.ByteArrayInputStream("{\"name\":\"n\"}".getBytes("UTF-8")));
        assertEquals("n", form.name);
    }

    private static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[256];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
