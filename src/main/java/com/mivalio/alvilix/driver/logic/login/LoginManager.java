package com.mivalio.alvilix.driver.logic.login;

import com.didi.alvilix.driver.base.module.http.HttpManager;
import com.didi.alvilix.driver.base.module.http.request.LoginRequest;
import com.didi.alvilix.driver.base.proxy.DJDriverManager;
import com.didichuxing.kop.ErrorBean;
import com.didichuxing.kop.ResponseBean;
import com.didichuxing.kop.listener.IHttpListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.mivalio.alvilix.driver.bridge.manager.eventbus.EventBusHelper;
import com.mivalio.alvilix.driver.bridge.manager.http.base.model.HttpErrorEvent;
import com.mivalio.alvilix.driver.bridge.manager.http.face.model.FaceVerifyEvent;
import com.mivalio.alvilix.driver.bridge.manager.log.PLog;
import com.mivalio.alvilix.driver.logic.driver.DriverManager;
import com.mivalio.alvilix.driver.logic.login.event.AccountStateEvent;

import java.lang.reflect.Type;

/**
 * The older version's sign-in: the passport's ticket is exchanged for the driver's session
 * ({@value #API_LOGIN}), which may first ask for a face check; then the driver's status
 * ({@value #API_STATUS}) is fetched and stored as the signed-in driver. Answers go out on the bus:
 * {@link FaceVerifyEvent}, {@link AccountStateEvent}, or {@link HttpErrorEvent} on failure.
 */
public class LoginManager {

    static final String API_LOGIN = "lj.u.d.loginByTicket";
    static final String API_STATUS = "lj.c.d.getStatus";

    private static final String TAG = "LoginManager";
    private static final Type JSON_TYPE = new TypeToken<ResponseBean<JsonObject>>() {
    }.getType();

    private static final LoginManager INSTANCE = new LoginManager();

    private boolean loggingIn;
    private String ticket;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** True from a login's start until its status answer or error. */
    public boolean isLoggingIn() {
        return loggingIn;
    }

    /** Signs in with the passport's ticket. */
    public void login(String ticket) {
        this.ticket = ticket;
        LoginRequest request = new LoginRequest();
        request.ticket = ticket;
        send(request);
    }

    /**
     * Sends the face check's outcome with the pending login: result (0 failed), the check's
     * session and config, and why it failed. Without a pending login there is nothing to send.
     */
    public void reportFaceResult(String sessionId, long faceConfigId, int result, String reason) {
        if (ticket == null) {
            PLog.w(TAG, "[reportFaceResult] no login pending");
            return;
        }
        LoginRequest request = new LoginRequest();
        request.ticket = ticket;
        request.verifyFaceResult = result;
        request.verifyFaceSId = sessionId;
        request.configId = faceConfigId;
        request.failReason = reason;
        request.upload = true;
        send(request);
    }

    private void send(LoginRequest request) {
        loggingIn = true;
        post(request, API_LOGIN, new IHttpListener<JsonObject>() {
            @Override
            public void onHttpSuccess(JsonObject data) {
                onLoginAnswer(data);
            }

            @Override
            public void onHttpFailure(ErrorBean error) {
                onFailure(error);
            }
        });
    }

    /** A face check asked for holds the login until its result is reported; else the status follows. */
    void onLoginAnswer(JsonObject data) {
        FaceVerifyEvent face = data == null ? null : new Gson().fromJson(data, FaceVerifyEvent.class);
        if (face != null && face.verifyFace == 1) {
            EventBusHelper.post(face);
            return;
        }
        requestStatus();
    }

    /** Asks the server for the signed-in driver's status and account. */
    public void requestStatus() {
        post(new JsonObject(), API_STATUS, new IHttpListener<JsonObject>() {
            @Override
            public void onHttpSuccess(JsonObject data) {
                onStatus(data);
            }

            @Override
            public void onHttpFailure(ErrorBean error) {
                onFailure(error);
            }
        });
    }

    /** The status answer becomes the stored driver. */
    void onStatus(JsonObject data) {
        if (data == null) {
            onFailure(new ErrorBean<>(API_STATUS, -1, "empty status"));
            return;
        }
        loggingIn = false;
        ticket = null;
        DJDriverManager.saveDriver(data.toString());
        EventBusHelper.post(new AccountStateEvent(DriverManager.getInstance().getDriver()));
    }

    void onFailure(ErrorBean<?> error) {
        PLog.e(TAG, "[" + error.apiName + "] " + error.code + " " + error.msg);
        loggingIn = false;
        EventBusHelper.post(new HttpErrorEvent(error));
    }

    /** Forgets the pending login and the stored driver: the app is signed out. */
    public void clearLoginState() {
        loggingIn = false;
        ticket = null;
        DJDriverManager.clearDriver();
    }

    private static void post(Object body, String api, IHttpListener<JsonObject> listener) {
        HttpManager.getInstance().post(body, api, listener, JSON_TYPE, "1.0");
    }
}
