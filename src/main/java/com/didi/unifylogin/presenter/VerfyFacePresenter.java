/*
 * Signs the user in with a phone number and a face check. verifyFace sends the sign-in request.
 * When the server answers 41030, toVerifyFace stores the new session id and starts the face flow
 * through the registered face listener. A passing result calls verifyFace again, which reads that
 * stored session id, so the two methods can loop until the server returns a different code.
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
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.RsaEncryptUtil;
import com.didi.unifylogin.utils.simplifycode.LoginServiceCallback;
import com.google.gson.JsonArray;

public class VerfyFacePresenter extends LoginBasePresenter<ILoginBaseFragment> {

    /**
     * This code is passed as the business code of every face check that this presenter starts.
     */
    public final static int LOGIN_BIZCODE = 30008;

    public VerfyFacePresenter(@NonNull ILoginBaseFragment view, @NonNull Context context) {
        super(view, context);
    }

    private void toVerifyFace(SignInByFaceResponse response) {
        // The session id must be stored before the face flow starts, because the retry in
        // verifyFace reads it back from messenger.
        messenger.setSessionId(response.sessionId);
        FaceParam faceParam =new FaceParam();
        faceParam.setAccessToken(response.accessToken);
        faceParam.setSessionId(response.sessionId);
        faceParam.setBizCode(LOGIN_BIZCODE);//登录用30008
        ListenerManager.getFaceListener().callFaceListener(faceParam, new LoginListeners.FaceCallback() {
            @Override
            public void onResult(int errorCode) {
                // Only error codes 0 through 9 count as a pass and trigger the retry. Any other
                // code, including a negative one, only records a tracking event.
                if ((errorCode >=0) && (errorCode < 10)) {
                    //人脸验证通过，重新登录
                    verifyFace();
                } else {//其余为失败
                    LoginOmegaUtil.trackEvent("tone_p_x_login_face_failtoast");
                }
            }
        });
    }

    /**
     * 人脸验证
     */
    public void verifyFace() {
        SignInByFaceParam signInByFaceParam = new SignInByFaceParam(context, getSceneNum())
                .setSessionId(messenger.getSessionId());
        // Depending on the config flag, the cell number is sent either as RSA-encrypted data or as
        // plain text, never as both.
        if(LoginPreferredConfig.isSensitiveInfoEncrypt()){
            signInByFaceParam.setCellEncrypted(RsaEncryptUtil.getRSAData(context, messenger.getCell()));
        }else{
            signInByFaceParam.setCell(messenger.getCell());
        }
        JsonArray jsonArray = new JsonArray();
        // A clause id of -1 means absent, so the policy list can hold zero, one or two ids.
        if(LoginPreferredConfig.getChildClauseId() != -1){
            jsonArray.add(LoginPreferredConfig.getChildClauseId());
        }
        if(LoginPreferredConfig.getLawClauseId() != -1){
            jsonArray.add(LoginPreferredConfig.getLawClauseId());
        }
        signInByFaceParam.setPolicy_id_list(jsonArray);
        view.showBtnLoading();
        LoginModel.getNet(context).signInByFace(signInByFaceParam, new LoginServiceCallback<SignInByFaceResponse>(view) {
            @Override
            public boolean handleResponse(SignInByFaceResponse response) {
                switch (response.errno) {
                    case 0:
                        //登录成功
                        LoginStore.getInstance().setAndSaveBizStatus(response.getStatusData());
                        handToken(response);
                        break;
                    case 41000:
                        //转验证码登录
                        transform(LoginState.STATE_CODE);
                        break;
                    case 41030:
                        //需要人脸验证
                        toVerifyFace(response);
                        break;
                    default:
                        LoginOmegaUtil.trackEvent("tone_p_x_login_face_failtoast");
                        // Every handled code returns true. Only an unknown errno returns false,
                        // after a tracking event.
                        return false;
                }
                return true;
            }

        });
    }
}
