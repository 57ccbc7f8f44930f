/*
 * Sends the final set-cell request that binds a new phone number to the account, then routes the
 * user by the server's errno. setCell builds a SetCellParam from values that earlier pages left in
 * the shared messenger (codes, session id, verify type, old and new numbers) plus the stored
 * token, and hands it to the network model with a callback. Two responses lead back into setCell:
 * the change-confirmation dialog and a passing face check both call setCell(false, false), so
 * messenger must still hold the earlier data when they fire. Errno 0 stores the new number and
 * ends the flow with RESULT_OK; unhandled errnos return false to LoginServiceCallback.
 */
package com.didi.unifylogin.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.net.pojo.request.SetCellParam;
import com.didi.unifylogin.base.net.pojo.response.SetCellResponse;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.config.ConfigType;
import com.didi.unifylogin.listener.ListenerManager;
import com.didi.unifylogin.listener.pojo.FaceParam;
import com.didi.unifylogin.presenter.ability.IConfirmSnatchPresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.CertificationController;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.RsaEncryptUtil;
import com.didi.unifylogin.utils.simplifycode.LoginServiceCallback;
import com.didi.unifylogin.view.ability.IPromptView;

/**
 * 换绑手机号确认提示逻辑
 *
 */
public class ConfirmSnatchCellPresenter extends LoginBasePresenter<IPromptView> implements IConfirmSnatchPresenter {

    public ConfirmSnatchCellPresenter(@NonNull IPromptView view, @NonNull Context context) {
        super(view, context);
    }

    @Override
    public void setCell(final boolean isRealNameBack, boolean isReSet) {
        view.showLoading(null);
        // An empty encrypted cell in messenger means the old number is held in plain text (setting
        // a phone); a non-empty one means changing from a number known only in encrypted form.
        boolean isNormalCell = TextUtils.isEmpty(messenger.getEncryptedCell());
        SetCellParam setCellParam = new SetCellParam(context, getSceneNum())
                .setCheckChangeable(isReSet)
                .setCheckSnatchable(false)
                .setCode(messenger.getCode())
                .setCodeType(messenger.getCodeType())
                .setNewCode(messenger.getNewCode())
                .setNewCodeType(messenger.getNewCodeType())
                .setSessionId(messenger.getSessionId())
                .setTicket(LoginStore.getInstance().getToken());

        // Version 1 and the verify type are sent only for the retrieve scene when the new-retrieve
        // config is TREATMENT, or for the set-phone scene; other scenes send neither.
        if ((getScene() == LoginScene.SCENE_RETRIEVE && LoginPreferredConfig.isEnableNewRetrieve() == ConfigType.TREATMENT
        ) || getScene() == LoginScene.SCENE_SET_PHONE
        ) {
            setCellParam
                    .setVersion(1)
                    .setVerifyType(messenger.getVerifyType());
        }
        // When changing, the stored encrypted form is passed back and the plain cell is blanked,
        // and the old number is RSA-encrypted whatever isSensitiveInfoEncrypt returns.
        if (!isNormalCell) { // 换绑手机
            setCellParam.setEncryptedCell(messenger.getEncryptedCell());
            setCellParam.setCell("");
            String rsaData = RsaEncryptUtil.getRSAData(context, messenger.getCell());
            setCellParam.setCellEncrypted(rsaData);
        } else { // 设置手机
            setCellParam.setEncryptedCell("");
            if (LoginPreferredConfig.isSensitiveInfoEncrypt()) {
                setCellParam.setCellEncrypted(RsaEncryptUtil.getRSAData(context, messenger.getCell()));
            } else {
                setCellParam.setCell(messenger.getCell());
            }
        }
        // The new number follows the sensitive-info switch on its own, whichever branch handled
        // the old number.
        if (LoginPreferredConfig.isSensitiveInfoEncrypt()) {
            setCellParam.setNewCellEncrypted(RsaEncryptUtil.getRSAData(context, messenger.getNewCell()));
        } else {
            setCellParam.setNewCell(messenger.getNewCell());
        }
        LoginModel.getNet(context).setCell(setCellParam,
                new LoginServiceCallback<SetCellResponse>(view) {
                    @Override
                    public boolean handleResponse(SetCellResponse response) {
                        // Loading is hidden before the switch, so every errno, handled or not,
                        // leaves the view idle.
                        view.hideLoading();
                        if (isRealNameBack) { //实名认证回调
                            new LoginOmegaUtil("tone_p_x_real_name_auth_result_sw")
                                    .add("errno", response.errno).send();
                        }
                        switch (response.errno) {
                            case 0:
                                // 更新Store中手机号
                                LoginStore.getInstance().setAndSavePhone(messenger.getNewCell());
                                view.onFlowFinish(Activity.RESULT_OK);
                                return true;
                            case 41000:
                                transform(LoginState.STATE_CODE);
                                return true;
                            case 41017:
                                // The dialog shows response.text, falling back to response.error
                                // when text is empty.
                                showChangeDialog(TextUtils.isEmpty(response.text) ? response.error : response.text);
                                return true;
                            case 41030:
                                // The session id from the response is saved before the face check
                                // so that the retried setCell carries it.
                                messenger.setSessionId(response.sessionId);
                                openFace(response.sessionId, response.accessToken);
                                return true;
                            case 41033:
                                // Prompt data is read with no null check, so this branch expects
                                // the response to carry a prompt.
                                messenger.setWebUrl(response.prompt.getUrl());
                                messenger.setPromptPageData(response.prompt);
                                transform(LoginState.STATE_PRE_CERTIFICATION);
                                return true;
                            case 41003:
                                // On a real-name callback, 41003 is consumed without any action,
                                // which keeps the flow from re-entering the certification check.
                                if (!isRealNameBack) {
                                    CertificationController.checkFourElements(view.getBaseActivity(), messenger);
                                    new LoginOmegaUtil("tone_p_x_real_name_auth_sw").send();
                                }
                                return true;
                        }
                        // Returning false hands the errno back to LoginServiceCallback's own
                        // handling.
                        return false;
                    }
                });
    }


    /**
     * Confirming retries with setCell(false, false), a fresh request with no change check and no
     * real-name tracking; cancelling only closes the dialog.
     */
    private void showChangeDialog(String message) {
        view.showInfoDialog(context.getString(R.string.login_unify_confirm_set_phone), message,
                context.getString(R.string.login_unify_dialog_change_btn),
                context.getString(R.string.login_unify_str_cancel_btn),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setCell(false, false);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //不做操作
                    }
                });
    }

    /**
     * Uses the face listener's phone-change biz code; result codes 0 to 9 count as a pass, which
     * restores this session id and retries setCell, while any other code only logs a failure
     * event.
     */
    private void openFace(final String sessionId, String accessToken) {
        FaceParam faceParam = new FaceParam();
        faceParam.setSessionId(sessionId);
        faceParam.setAccessToken(accessToken);
        faceParam.setBizCode(ListenerManager.getFaceListener().getChangePhoneBizCode());
        ListenerManager.getFaceListener().callFaceListener(faceParam,
                code -> {
                    // 0-9 视为人脸识别通过
                    if (code >= 0 && code < 10) {
                        messenger.setSessionId(sessionId);
                        setCell(false, false);
                    } else {
                        LoginOmegaUtil.trackEvent("tone_p_x_login_face_failtoast");
                    }
                }
        );

    }
}
