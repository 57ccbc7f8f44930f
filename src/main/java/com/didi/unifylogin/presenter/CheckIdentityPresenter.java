/*
 * Runs the identity checks of a phone change and then submits the new number. checkIdentity sends
 * the user's name, ID number and the messenger's cell, and on success hands off to
 * VerifyFacePresenter. verifyIdentity sends the same data plus the chosen verify type, and on
 * success calls setCell. setCell sends the old and new cells with the session ID and login token:
 * success saves the new phone and ends the flow, 41000 moves to the code step, and 41030 starts
 * face recognition through openFace. The messenger carries the cell, new cell, session ID and
 * verify type between these requests.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.CheckIdentityParam;
import com.didi.unifylogin.base.net.pojo.request.SetCellParam;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.base.net.pojo.response.SetCellResponse;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.listener.ListenerManager;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.listener.pojo.FaceParam;
import com.didi.unifylogin.presenter.ability.ICheckIdentityPresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.RsaEncryptUtil;
import com.didi.unifylogin.utils.simplifycode.LoginServiceCallback;
import com.didi.unifylogin.view.ability.ICheckIdentityView;

public class CheckIdentityPresenter extends LoginBasePresenter<ICheckIdentityView> implements ICheckIdentityPresenter {

    public CheckIdentityPresenter(@NonNull ICheckIdentityView view, @NonNull Context context) {
        super(view, context);
    }

    @Override
    public void checkIdentity() {
        view.showBtnLoading();
        CheckIdentityParam param = new CheckIdentityParam(context, messenger.getSceneNum())
                .setName(view.getUserName());
        // With sensitive-info encryption on, the cell and ID number go RSA-encrypted into their
        // own fields; otherwise they are sent as plain text, so only one pair of fields is filled.
        if (LoginPreferredConfig.isSensitiveInfoEncrypt()) {
            param.setCellEncrypted(RsaEncryptUtil.getRSAData(context, messenger.getCell()));
            param.setIdNoEncrypted(RsaEncryptUtil.getRSAData(context, view.getUserId()));
        } else {
            param.setCell(messenger.getCell());
            param.setIdNo(view.getUserId());
        }
        LoginModel.getNet(context).checkUserIdentity(param, new LoginServiceCallback<BaseResponse>(view) {
            @Override
            public boolean handleResponse(BaseResponse response) {
                switch (response.errno) {
                    case 0:
                        // 身份比对成功，进入人脸识别流程
                        VerifyFacePresenter faceOpenPresenter = new VerifyFacePresenter(view, context);
                        faceOpenPresenter.verifyFace();
                        return true;
                    case 41010:
                        // 身份比对失败
                        view.showTitleDialog(context.getString(R.string.login_unify_check_identity_fail), context.getString(R.string.login_unify_str_know_btn), v -> {
                        });
                        // This event is sent as the failure dialog is shown, not on a tap.
                        new LoginOmegaUtil("pub_real_name_login_typewrg_sw").send();
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    /**
     * Starts face recognition through the registered face listener, using the session, token and
     * biz code from a 41030 setCell response, and reacts to the integer result it reports.
     */
    private void openFace(String sessionId, String accessToken, int bizCode) {
        FaceParam faceParam = new FaceParam();
        faceParam.setSessionId(sessionId);
        faceParam.setAccessToken(accessToken);
        faceParam.setBizCode(bizCode);
        ListenerManager.getFaceListener().callFaceListener(faceParam, new LoginListeners.FaceCallback() {
            @Override
            public void onResult(int result) {
                // Results 0 to 9 count as passed; for example, 3 stores the session ID and moves
                // to the new-phone state. 101 shows a timeout error, and any other value, such as
                // 10 or -1, gets no reaction here.
                if (result >= 0 && result < 10) {
                    messenger.setSessionId(sessionId);
                    transform(LoginState.STATE_NEW_PHONE);
                } else if (result == 101) {
                    // 人脸识别超时
                    view.showError(R.string.login_unify_request_timeout);
                }
            }
        });
    }

    /**
     * Sends the phone change itself. It reads the cell, new cell, session ID and verify type from
     * the messenger, so earlier steps must have set them.
     */
    public void setCell() {
        view.showLoading(null);
        SetCellParam param = new SetCellParam(context, getSceneNum()).setCheckSnatchable(true).setSessionId(messenger.getSessionId())
                .setTicket(LoginStore.getInstance().getToken()).setVersion(1).setVerifyType(messenger.getVerifyType());
        // The same encryption switch as in the identity checks, applied here to both the old and
        // the new cell.
        if (LoginPreferredConfig.isSensitiveInfoEncrypt()) {
            param.setCellEncrypted(RsaEncryptUtil.getRSAData(context, messenger.getCell()));
            param.setNewCellEncrypted(RsaEncryptUtil.getRSAData(context, messenger.getNewCell()));
        } else {
            param.setCell(messenger.getCell());
            param.setNewCell(messenger.getNewCell());
        }
        LoginModel.getNet(context).setCell(param, new LoginServiceCallback<SetCellResponse>(view) {
            @Override
            public boolean handleResponse(SetCellResponse response) {
                // hideLoading runs before the errno switch, so it happens for every code this
                // callback receives.
                view.hideLoading();
                switch (response.errno) {
                    case 0:
                        // The saved phone is the messenger's new cell, sent in this request
                        // beside the old one.
                        LoginStore.getInstance().setAndSavePhone(messenger.getNewCell());
                        view.onFlowFinish(-1);
                        return true;
                    case 41000:
                        // 跳转输验证码页面
                        transform(LoginState.STATE_CODE);
                        return true;
                    case 41030:
                        // 跳转至人脸识别认证
                        messenger.setSessionId(response.sessionId);
                        openFace(response.sessionId, response.accessToken, response.bizCode);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    @Override
    public void verifyIdentity() {
        view.showBtnLoading();
        CheckIdentityParam param = new CheckIdentityParam(context, messenger.getSceneNum()).setName(view.getUserName());
        if (LoginPreferredConfig.isSensitiveInfoEncrypt()) {
            param.setCellEncrypted(RsaEncryptUtil.getRSAData(context, messenger.getCell()));
            param.setIdNoEncrypted(RsaEncryptUtil.getRSAData(context, view.getUserId()));
        } else {
            param.setCell(messenger.getCell());
            param.setIdNo(view.getUserId());
        }
        // Unlike checkIdentity, this request also carries the verify type, converted to a string.
        param.setVerifyType(String.valueOf(messenger.getVerifyType()));
        LoginModel.getNet(context).verifyIdentity(param, new LoginServiceCallback<BaseResponse>(view) {
            @Override
            public boolean handleResponse(BaseResponse response) {
                // Only errno 0 chains into setCell, so the phone change is sent only after the
                // identity check passes.
                if (response.errno == 0) {
                    setCell();
                    return true;
                }
                return false;
            }
        });
    }

}
