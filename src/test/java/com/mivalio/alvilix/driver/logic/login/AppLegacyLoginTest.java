package com.mivalio.alvilix.driver.logic.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.didi.alvilix.driver.base.utils.PrefGlobal;
import com.didichuxing.kop.ErrorBean;
import com.google.gson.JsonObject;
import com.mivalio.alvilix.driver.bridge.manager.eventbus.EventBusHelper;
import com.mivalio.alvilix.driver.bridge.manager.http.base.model.HttpErrorEvent;
import com.mivalio.alvilix.driver.bridge.manager.http.face.model.FaceVerifyEvent;
import com.mivalio.alvilix.driver.logic.AppState;
import com.mivalio.alvilix.driver.logic.driver.DriverManager;
import com.mivalio.alvilix.driver.logic.login.event.AccountStateEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The older version's sign-in: the login and status answers, and signing out. */
@RunWith(RobolectricTestRunner.class)
public class AppLegacyLoginTest {

    private final List<Object> events = new ArrayList<>();

    public void onEvent(AccountStateEvent event) {
        events.add(event);
    }

    public void onEvent(FaceVerifyEvent event) {
        events.add(event);
    }

    public void onEvent(HttpErrorEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        PrefGlobal.init(RuntimeEnvironment.getApplication(), "valet");
        EventBusHelper.register(this);
    }

    @After
    public void tearDown() {
        EventBusHelper.unregister(this);
        LoginManager.getInstance().clearLoginState();
    }

    @Test
    public void statusAnswerSignsTheDriverInAndClearingSignsOut() {
        LoginManager manager = LoginManager.getInstance();
        manager.login("ticket-1");
        assertTrue(manager.isLoggingIn());
        manager.onLoginAnswer(new JsonObject());
        JsonObject status = new JsonObject();
        status.addProperty("did", "42");
        status.addProperty("accountState", 4);
        manager.onStatus(status);

        assertFalse(manager.isLoggingIn());
        AccountStateEvent event = (AccountStateEvent) events.get(0);
        assertEquals(42L, event.accountInfo.did);
        assertTrue(DriverManager.getInstance().isAccountTerminating(event.accountInfo.accountState));
        assertFalse(DriverManager.getInstance().isAccountTerminated(event.accountInfo.accountState));
        assertTrue(AppState.isLoggedIn());

        manager.clearLoginState();
        assertFalse(AppState.isLoggedIn());
    }

    @Test
    public void faceCheckHoldsTheLoginAndAFailureEndsIt() {
        LoginManager manager = LoginManager.getInstance();
        manager.login("ticket-2");
        JsonObject answer = new JsonObject();
        answer.addProperty("verifyFace", 1);
        answer.addProperty("sessionId", "s1");
        manager.onLoginAnswer(answer);
        assertEquals("s1", ((FaceVerifyEvent) events.get(0)).sessionId);
        assertTrue(manager.isLoggingIn());

        manager.onFailure(new ErrorBean<>(LoginManager.API_LOGIN, -1000, "offline"));
        HttpErrorEvent error = (HttpErrorEvent) events.get(1);
        assertEquals(-1000, error.code);
        assertEquals("lj.u.d.loginByTicket", error.apiName);
        assertFalse(manager.isLoggingIn());
        assertFalse(AppState.isLoggedIn());
    }
}
