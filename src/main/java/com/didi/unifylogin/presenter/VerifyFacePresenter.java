/*
 * Signs in by face. verifyFace sends the cell, the messenger's session id and the policy list to
 * the face sign-in endpoint. Errno 0 saves the business status and passes the response to
 * handToken, and 41000 moves to the code state. Errno 41030 starts a face check through the face
 * listener with the returned token and session id. When that check reports a status from 0 to 9,
 * verifyFace runs again with the stored session id. Other errnos and failed checks only log a
 * tracking event.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.SignInByFaceParam;
import com.didi.unifylogin.base.net.pojo.response.SignInByFaceResponse;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;
import com.didi.unifylogin.listener.ListenerManager;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.listener.pojo.FaceParam;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginLawClauseUtil;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.RsaEncryptUtil;
import com.didi.unifylogin.utils.simplifycode.SignInServiceCallback;

/**
 * 人脸验证登录
 */

public class VerifyFacePresenter extends LoginBasePresenter<ILoginBaseFragment> {

    public VerifyFacePresenter(@NonNull ILoginBaseFragment view, @NonNull Context context) {
        super(view, context);
    }

    private void toVerifyFace(SignInByFaceResponse response) {
        // The session id is saved before the face check so that the repeated verifyFace call sends
        // it.
        messenger.setSessionId(response.sessionId);
        FaceParam param = new FaceParam();
        param.setAccessToken(response.accessToken);
        param.setSessionId(response.sessionId);
        param.setBizCode(ListenerManager.getFaceListener().getLoginBizCode());
        ListenerManager.getFaceListener().callFaceListener(param, new LoginListeners.FaceCallback() {
            @Override
            public void onResult(int status) {
                // 0-9 表示人脸识别通过,重新调用登录接口
                if (status >= 0 && status < 10) {
                    // A passing status sends the sign-in request again, so the check repeats for
                    // as long as the server keeps answering 41030.
                    verifyFace();
                } else {
                    // Any status outside 0 to 9, such as -1 or 10, only logs the failure event,
                    // and no further call is made here.
                    LoginOmegaUtil.trackEvent("tone_p_x_login_face_failtoast");
                }
            }
        });
    }

    /**
     * 人脸登录接口
     */
    public void verifyFace() {

        SignInByFaceParam faceParam = new SignInByFaceParam(context,
                getSceneNum()).setSessionId(messenger.getSessionId());

        if (LoginPreferredConfig.isSensitiveInfoEncrypt()) {
            faceParam.setCellEncrypted(RsaEncryptUtil.getRSAData(context, messenger.getCell()));
        } else {
            faceParam.setCell(messenger.getCell());
        }

        faceParam.setPolicyNameList(LoginLawClauseUtil.INSTANCE.getSceneArray(false));
        view.showBtnLoading();
        LoginModel.getNet(context).signInByFace(faceParam,
                new SignInServiceCallback<SignInByFaceResponse>(view, this, true) {
                    @Override
                    public boolean handleResponse(SignInByFaceResponse response) {
                        switch (response.errno) {
                            case 0:
                                // The business status is saved before handToken runs, so it is
                                // already in the store when the token is processed.
                                LoginStore.getInstance().setAndSaveBizStatus(response.getStatusData());
                                handToken(response);
                                return true;
                            case 41000:
                                transform(LoginState.STATE_CODE);
                                return true;
                            case 41030:
                                toVerifyFace(response);
                                return true;
                            default:
                                // Returning false marks the response as not handled by this
                                // method.
                                LoginOmegaUtil.trackEvent("tone_p_x_login_face_failtoast");
                                return false;
                        }
                    }
                });
    }
}
