package com.didi.daijia.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didi.alvilix.driver.R;
import com.didi.alvilix.driver.logic.safety.DJAudioRecordServiceImpl;
import com.didi.alvilix.driver.ui.spi.NavTtsBroadcastProviderImpl;
import com.didi.daijia.driver.base.module.login.LoginManager;
import com.didi.daijia.driver.drn.turbomodules.auth.DJAuth;
import com.didi.nav.sdk.common.data.DiDiTtsText;
import com.didi.onekeylogin.OneKeyAliLoginHelper;
import com.didi.thirdpartylogin.base.ThirdPartyLoginManager;
import com.didi.tools.ultron.loader.UltronInitializer;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.base.net.LoginEnvironment;
import com.facebook.react.bridge.BridgeReactContext;
import com.tools.ultron.soloader_library.Logger;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/** The app's service providers and DRN modules. */
@RunWith(RobolectricTestRunner.class)
public class AppDriverModulesTest {

    @Test
    public void recorderProcessSetUpStartsUltronWithTheAppsSilentLogger() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try {
            WorkManager.getInstance(app);
        } catch (IllegalStateException notYet) { // the host's startup provider does this in the app
            WorkManager.initialize(app, new Configuration.Builder().build());
        }
        // a new recorder process: Ultron not yet started there
        Field started = UltronInitializer.class.getDeclaredField("initStarted");
        started.setAccessible(true);
        ((AtomicBoolean) started.get(null)).set(false);

        new DJAudioRecordServiceImpl().init(app);

        Logger logger = UltronInitializer.INSTANCE.getConfiguration().getLogger();
        assertSame(logger, Logger.getInstance());
        assertSame(DJAudioRecordServiceImpl.class, logger.getClass().getEnclosingClass());
    }

    @Test
    public void naviVoiceIsSpokenFromAfterTheExcludedTip() {
        String tip = RuntimeEnvironment.getApplication().getString(R.string.tts_exclude_tip);
        DiDiTtsText text = new DiDiTtsText("ad words " + tip + "turn left in 200 m" + tip + "then right");
        new NavTtsBroadcastProviderImpl().broadcastNaviVoice(text, null);
        assertEquals("turn left in 200 m" + tip + "then right", text.text);
    }

    @Test
    public void drnAuthRegistersOneKeyLoginOnceAndLogsOut() {
        Application app = RuntimeEnvironment.getApplication();
        DJAuth auth = new DJAuth(new BridgeReactContext(app));
        ThirdPartyLoginManager.loginList = null;
        assertTrue(auth.registerOneClickLogin());
        assertTrue(auth.registerOneClickLogin());
        assertTrue(ThirdPartyLoginManager.getOneKeyLogin() instanceof OneKeyAliLoginHelper);
        assertEquals(1, ThirdPartyLoginManager.loginList.size());
        assertSame(ThirdPartyLoginManager.getOneKeyLogin(), ThirdPartyLoginManager.loginList.get(0));

        LoginManager.getInstance().init(app, 20005, LoginEnvironment.DEBUG);
        OneLoginFacade.getStore().setAndSaveToken("token");
        OneLoginFacade.getStore().setAndSaveUid(7L);
        assertTrue(LoginManager.isLoginNow());
        List<String> heard = new ArrayList<>();
        auth.logout(args -> heard.add("ok"), args -> heard.add("fail"));
        ShadowLooper.idleMainLooper();
        assertEquals(1, heard.size());
        assertEquals("ok", heard.get(0));
        assertFalse(LoginManager.isLoginNow());
    }
}
