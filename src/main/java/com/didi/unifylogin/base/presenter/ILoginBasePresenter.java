package com.didi.unifylogin.base.presenter;

import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse;
import com.didi.unifylogin.utils.LoginState;

/**
 * What every login page's presenter does: know its flow's scene and move the flow on.
 */
public interface ILoginBasePresenter {

    LoginScene getScene();

    int getSceneNum();

    void setScene(LoginScene scene);

    void onResume();

    void updateView();

    /** Moves the flow from this page to the page of the given state. */
    void transform(LoginState state);

    void goFillInfo();

    void goFillNextInfo(LoginState nowState);

    void goOwnAccountLogin();

    void goOtherAccountLogin();

    /** Keeps the session a sign-in gave and finishes the flow (after the pages still to fill). */
    void handToken(BaseLoginSuccessResponse response);

    /** Asks the user about a number that was another user's. */
    void showSecondaryNumberDialog(BaseLoginSuccessResponse response);
}
