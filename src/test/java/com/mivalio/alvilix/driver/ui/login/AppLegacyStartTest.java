package com.mivalio.alvilix.driver.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.didi.alvilix.driver.base.proxy.DJDriverManager;
import com.didi.daijia.driver.RestoredStatics;
import com.didi.alvilix.voice.tts.DidiTTS;
import com.didichuxing.kop.ErrorBean;
import com.mivalio.alvilix.driver.R;
import com.mivalio.alvilix.driver.bridge.manager.bridgekeep.BridgeLifeCycleSetKeeper;
import com.mivalio.alvilix.driver.bridge.manager.db.model.Order;
import com.mivalio.alvilix.driver.bridge.manager.http.base.model.HttpErrorEvent;
import com.mivalio.alvilix.driver.bridge.manager.socket.model.push.info.base.Info;
import com.mivalio.alvilix.driver.bridge.manager.socket.model.push.PushDiscardOrder;
import com.mivalio.alvilix.driver.bridge.manager.socket.model.push.PushOffWorkEvent;
import com.mivalio.alvilix.driver.common.AppGlobals;
import com.mivalio.alvilix.driver.common.config.AppConstants;
import com.mivalio.alvilix.driver.logic.ValetService;
import com.mivalio.alvilix.driver.logic.init.AppInitializer;
import com.mivalio.alvilix.driver.ui.home.HomeFragment;
import com.mivalio.alvilix.driver.ui.home.IndexActivity;
import com.mivalio.alvilix.driver.ui.info.FullScreenInfoActivity;
import com.mivalio.alvilix.driver.ui.info.InfoController;
import com.mivalio.alvilix.driver.ui.info.PageTag;
import com.mivalio.alvilix.driver.ui.more.WebViewActivity;
import com.mivalio.alvilix.driver.ui.order.OrderFragmentFactory;
import com.mivalio.alvilix.driver.ui.order.common.DiscardOrderWebActivity;
import com.mivalio.alvilix.driver.ui.order.OrderStepFragment;
import com.mivalio.alvilix.driver.ui.order.process.ForceOrderFragment;
import com.mivalio.alvilix.driver.ui.support.AlertDialogActivity;
import com.mivalio.alvilix.driver.ui.support.LockScreenActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The older version's start: splash, guide, login, the home page and its order pages, the web page. */
@RunWith(RobolectricTestRunner.class)
public class AppLegacyStartTest {

    private Application app;

    /** The speech engine: this start makes its own, and an earlier one is put back after. */
    @Rule
    public final RestoredStatics tts = new RestoredStatics(DidiTTS.class, "instance").cleared();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppInitializer.getInstance().initialize();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
    }

    /** The pages a test opened: closed after it, so that none stays on the bus for a later test. */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    private <T extends Activity> ActivityController<T> open(Class<T> page, Intent... intent) {
        ActivityController<T> controller = intent.length == 0 ? Robolectric.buildActivity(page)
                : Robolectric.buildActivity(page, intent[0]);
        opened.add(controller);
        return controller;
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        InfoController.getInstance().unlock();
        // the start's database and speech engine
        BridgeLifeCycleSetKeeper.getInstance().onDestroy();
        DJDriverManager.clearDriver();
    }

    private static String startedClass(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void aFreshInstallGoesFromTheSplashToTheGuideAndFromItsLastPageToTheLogin() {
        SplashActivity splash = open(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        GuideActivity guide = open(GuideActivity.class, next).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewpager);
        ((ViewGroup) pager).getChildAt(1).performClick();

        assertEquals(LoginActivity.class.getName(), startedClass(guide));
        assertTrue(guide.isFinishing());
        // the guide is not shown again: the splash now routes past it
        SplashActivity again = open(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(IndexActivity.class.getName(), startedClass(again));
    }

    @Test
    public void anOffWorkPushIsSpokenAndShownAsAnAlert() throws InterruptedException {
        // The start made the speech engine; its synthesizer comes 500 ms later on a thread of its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        for (int i = 0; i < 100 && !DidiTTS.instance.isEngineReady(); i++) {
            Thread.sleep(50);
        }
        ServiceController<ValetService> service = Robolectric.buildService(ValetService.class).create();
        try {
            PushOffWorkEvent push = new PushOffWorkEvent();
            push.content = "You are off work";
            service.get().onEventMainThread(push);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));

            assertEquals("You are off work", DidiTTS.instance.currentContent.getText());
            Intent alert = shadowOf(app).getNextStartedActivity();
            assertEquals(AlertDialogActivity.class.getName(), alert.getComponent().getClassName());
            assertEquals("You are off work", alert.getStringExtra(AlertDialogActivity.ARG_ALERT_MSG));
        } finally {
            service.destroy();
        }
    }

    @Test
    public void aFrozenAccountShowsItsMessageWithTheDetailButton() {
        LoginActivity login = open(LoginActivity.class).setup().get();
        login.onEventMainThread(new HttpErrorEvent(new ErrorBean<>("lj.u.d.loginByTicket", 620014, "a&b")));

        Intent shown = shadowOf(login).getNextStartedActivity();
        assertEquals(FullScreenInfoActivity.class.getName(), shown.getComponent().getClassName());
        Info info = shown.getParcelableExtra(FullScreenInfoActivity.EXTRA_INFO_ENTITY);
        assertEquals(login.getString(R.string.tv_account_disabled), info.getContent().title);
        assertEquals("a&b", info.getContent().summary);
        assertEquals(1, info.getContent().buttonInfos.size());
        assertTrue(info.getContent().buttonInfos.get(0).jumpTo.endsWith("content=a%26b"));
    }

    @Test
    public void theHomePageShowsTheOfflineHomeForAnIdleDriver() {
        DJDriverManager.saveDriver("{\"did\":5,\"workState\":0}");
        IndexActivity index = open(IndexActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment shown = index.getFragmentManager().findFragmentById(R.id.fragment_container);
        assertEquals(HomeFragment.class, shown.getClass());
        assertEquals(index.getString(R.string.legacy_home_offline),
                ((TextView) shown.getView().findViewById(R.id.home_state)).getText().toString());
        assertEquals(PageTag.A1_HOMEPAGE_OFFLINE, index.getPageTag());
    }

    @Test
    public void backOnTheHomePageClosesItAndKeepsItsPage() {
        DJDriverManager.saveDriver("{\"did\":5,\"workState\":0}");
        IndexActivity index = open(IndexActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        index.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(index.isFinishing());
        assertEquals(HomeFragment.class, index.getFragmentManager().findFragmentById(R.id.fragment_container).getClass());
    }

    @Test
    public void theHomePageWithoutADriverCloses() {
        IndexActivity index = open(IndexActivity.class).setup().get();
        assertTrue(index.isFinishing());
    }

    @Test
    public void eachServedOrderStateHasItsPageAndOthersNone() {
        Order order = new Order();
        order.oid = 9;
        assertEquals(OrderStepFragment.GoTarget.class, OrderFragmentFactory.create(4, order).getClass());
        assertEquals(OrderStepFragment.SubmittingFee.class, OrderFragmentFactory.create(8, order).getClass());
        assertEquals(OrderStepFragment.FeeDetail.class, OrderFragmentFactory.create(10, order).getClass());
        assertNull(OrderFragmentFactory.create(9, order));
        assertNull(OrderFragmentFactory.create(4, null));
    }

    @Test
    public void theLockScreenShowsTheNamedOrderPageOrCloses() {
        Order order = new Order();
        order.oid = 77;
        Intent intent = new Intent(app, LockScreenActivity.class)
                .putExtra(LockScreenActivity.ARG_ORDER, order)
                .putExtra(LockScreenActivity.FRAGMENT_CLASS, ForceOrderFragment.class.getCanonicalName());
        LockScreenActivity page = open(LockScreenActivity.class, intent).setup().get();
        TextView title = page.findViewById(R.id.order_step_title);
        assertEquals(page.getString(R.string.legacy_order_forced), title.getText().toString());
        assertEquals(page.getString(R.string.legacy_order_id, 77L),
                ((TextView) page.findViewById(R.id.order_step_order)).getText().toString());

        LockScreenActivity bare = open(LockScreenActivity.class).setup().get();
        assertTrue(bare.isFinishing());
    }

    @Test
    public void aWebPathIsOpenedOnTheH5HostAndTheMorePageIsTagged() {
        Intent intent = new Intent(app, WebViewActivity.class)
                .putExtra(WebViewActivity.EXTRA_URL, "/driver/more");
        WebViewActivity page = open(WebViewActivity.class, intent).setup().get();

        assertEquals(AppConstants.MORE_PAGE_URL, shadowOf(
                (android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals(PageTag.B1_MORE, page.getPageTag());
    }

    @Test
    public void theCancelledOrdersPageClosesOnItsOrdersDiscardPushOnly() {
        Intent intent = new Intent(app, DiscardOrderWebActivity.class).putExtra(DiscardOrderWebActivity.EXTRA_OID, 31L);
        DiscardOrderWebActivity page = open(DiscardOrderWebActivity.class, intent).setup().get();
        assertTrue(AppGlobals.isDiscardOrderPageShowing);
        PushDiscardOrder other = new PushDiscardOrder();
        other.oid = 32;
        page.onEvent(other);
        assertTrue(!page.isFinishing());

        PushDiscardOrder mine = new PushDiscardOrder();
        mine.oid = 31;
        page.onEvent(mine);
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals(PageTag.A8_ORDER_DISCARD, page.getPageTag());
    }
}
