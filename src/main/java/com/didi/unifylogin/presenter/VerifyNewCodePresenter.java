/*
 * Drives the step that checks a code sent to a new phone number and then asks the server to bind
 * that number to the account. nextOperate may clear the session id, then calls setCell. setCell
 * saves the typed code in the shared messenger, builds a SetCellParam from the old and new cells
 * and codes, and sends it. The errno in the reply picks the next move: save the new phone and
 * finish, switch to another login state, show a confirm dialog, start a real-name check or open a
 * face check. The dialog and face-check paths call setCell again with checkChangeable set to
 * false.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.presenter.ability.IConfirmSnatchPresenter;
import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.net.pojo.request.SetCellParam;
import com.didi.unifylogin.base.net.pojo.response.SetCellResponse;
import com.didi.unifylogin.config.ConfigType;
import com.didi.unifylogin.listener.ListenerManager;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.listener.pojo.FaceParam;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.CertificationController;
import com.didi.unifylogin.utils.LoginChoicePopUtil;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.RsaEncryptUtil;
import com.didi.unifylogin.utils.simplifycode.LoginServiceCallback;
import com.didi.unifylogin.view.ability.IVerifyCodeView;

import java.util.ArrayList;
import java.util.List;

public class VerifyNewCodePresenter extends BaseCodePresenter implements IConfirmSnatchPresenter {
    public VerifyNewCodePresenter(@NonNull IVerifyCodeView view, @NonNull Context context) {
        super(view, context);
    }

    /**
     * The phone shown for this step is the new cell, not the account's current one.
     */
    @Override
    public String getPhone() {
        return messenger.getNewCell();
    }

    /**
     * Reads the code type of the new cell's code, which setCodeType below also writes.
     */
    @Override
    public int getCodeType() {
        return messenger.getNewCodeType();
    }

    @Override
    public void nextOperate() {
        // Any verify type other than 1 drops the stored session id, so the request sends none;
        // with type 1 the id is kept.
        if (messenger.getVerifyType() != 1) {
            messenger.setSessionId(null);
        }
        // The first submit asks the server to check both that the phone can be changed and that it
        // can be snatched.
        setCell(false, true);
    }

    /**
     * checkChangeable goes straight into the request. isRealNameBack only adds a tracking event
     * and turns off the four-element check on errno 41003.
     */
    @Override
    public void setCell(boolean isRealNameBack, boolean checkChangeable) {
        view.showLoading(null);
        // The code is stored before the param is built, so setNewCode below sends the value just
        // typed.
        messenger.setNewCode(view.getCode());
        // Decides below whether the old cell is sent in its stored encrypted form or as plain or
        // RSA-encrypted text.
        boolean isEmptyCell = TextUtils.isEmpty(messenger.getEncryptedCell());
        SetCellParam param = new SetCellParam(context, getSceneNum())
                .setCheckChangeable(checkChangeable)
                .setCheckSnatchable(true)
                .setCode(messenger.getCode())
                .setCodeType(messenger.getCodeType())
                .setNewCode(messenger.getNewCode())
                .setNewCodeType(messenger.getNewCodeType())
                .setSessionId(messenger.getSessionId())
                .setTicket(LoginStore.getInstance().getToken());

        // && binds tighter than ||, so set-phone always sends version 1 and the verify type.
        // Retrieve sends them only when the new-retrieve config is TREATMENT.
        if (getScene() == LoginScene.SCENE_RETRIEVE && LoginPreferredConfig.isEnableNewRetrieve() == ConfigType.TREATMENT
                || getScene() == LoginScene.SCENE_SET_PHONE) {
            param.setVersion(1);
            param.setVerifyType(messenger.getVerifyType());
        }
        // With an encrypted cell on hand the plain cell is left empty and only sent RSA-encrypted
        if (!isEmptyCell) {
            param.setEncryptedCell(messenger.getEncryptedCell());
            param.setCell("");
            param.setCellEncrypted(RsaEncryptUtil.getRSAData(context, messenger.getCell()));
        } else {
            // With no stored encrypted cell, the old cell goes out RSA-encrypted when
            // sensitive-info encryption is on, and in plain text otherwise.
            param.setEncryptedCell("");
            if (LoginPreferredConfig.isSensitiveInfoEncrypt()) {
                param.setCellEncrypted(RsaEncryptUtil.getRSAData(context, messenger.getCell()));
            } else {
                param.setCell(messenger.getCell());
            }
        }
        // The new cell follows the same encryption switch, whatever isEmptyCell is.
        if (LoginPreferredConfig.isSensitiveInfoEncrypt()) {
            param.setNewCellEncrypted(RsaEncryptUtil.getRSAData(context, messenger.getNewCell()));
        } else {
            param.setNewCell(messenger.getNewCell());
        }

        LoginModel.getNet(context).setCell(param, new LoginServiceCallback<SetCellResponse>(view) {
            @Override
            public boolean handleResponse(SetCellResponse response) {
                view.hideLoading();
                // This extra event fires only on the call made after the real-name flow. The
                // general result event below fires on every reply.
                if (isRealNameBack) {
                    new LoginOmegaUtil("tone_p_x_real_name_auth_result_sw").add("errno", response.errno).send();
                }
                new LoginOmegaUtil("pub_phoechange_new_sms_result_sw").add("errno", response.errno).send();
                switch (response.errno) {
                    case 0:
                        // On success the new cell becomes the saved account phone before the flow
                        // ends with -1.
                        LoginStore.getInstance().setAndSavePhone(messenger.getNewCell());
                        view.onFlowFinish(-1);
                        break;
                    case 41000:
                        transform(LoginState.STATE_CODE);
                        break;
                    // These three errnos share the snatch-confirm page, and the errno is stored
                    // next to the prompt data.
                    case 41018:
                    case 41094:
                    case 41095:
                        messenger.setPromptPageData(response.prompt);
                        messenger.setErrorCode(response.errno);
                        transform(LoginState.STATE_CONFIRM_SNATCH);
                        break;
                    case 41017:
                        // Uses the error field when the text field is empty.
                        String errorText = TextUtils.isEmpty(response.text) ? response.error : response.text;
                        showChangeDialog(errorText);
                        break;
                    case 41003:
                        // After the real-name flow, a repeat 41003 starts no second four-element
                        // check.
                        if (!isRealNameBack) {
                            CertificationController.checkFourElements(view.getBaseActivity(), messenger);
                            new LoginOmegaUtil("tone_p_x_real_name_auth_sw").send();
                        }
                        break;
                    case 41030:
                        // The session id is stored before the face check, so the retry in openFace
                        // sends it.
                        messenger.setSessionId(response.sessionId);
                        openFace(response.sessionId, response.accessToken);
                        break;
                    case 41033:
                        // Reads the URL straight from the prompt, so this branch depends on the
                        // reply having a prompt.
                        messenger.setWebUrl(response.prompt.getUrl());
                        messenger.setPromptPageData(response.prompt);
                        transform(LoginState.STATE_PRE_CERTIFICATION);
                        break;
                    case 41023:
                        messenger.setPromptPageData(response.prompt);
                        transform(LoginState.STATE_SETCELL_ERROR);
                        break;
                    default:
                        // Any errno not listed shows a code error and returns false. Every listed
                        // case returns true.
                        view.showCodeError();
                        return false;
                }
                return true;
            }
        });
    }

    /**
     * Starts the face check with the given session id and token, using the change-phone biz code
     * from the face listener. A passing result submits setCell again.
     */
    private void openFace(String sessionId, String accessToken) {
        FaceParam param = new FaceParam();
        param.setSessionId(sessionId);
        param.setAccessToken(accessToken);
        param.setBizCode(ListenerManager.getFaceListener().getChangePhoneBizCode());
        ListenerManager.getFaceListener().callFaceListener(param, new LoginListeners.FaceCallback() {

            @Override
            public void onResult(int errno) {
                // Result codes 0 to 9 count as a pass. For example, 3 stores the session id again
                // and resubmits with checkChangeable false, while -1 or 10 only logs a fail-toast
                // event.
                if (errno >= 0 && errno < 10) {
                    messenger.setSessionId(sessionId);
                    setCell(false, false);
                } else {
                    LoginOmegaUtil.trackEvent("tone_p_x_login_face_failtoast");
                }
                // The code field is cleared on every result, after any retry request has read the
                // code.
                view.cleanCode();
            }
        });
    }

    /**
     * Shows a confirm dialog with the server's error text. Confirming resubmits with
     * checkChangeable false, and cancelling only clears the code; each choice logs its own event.
     */
    private void showChangeDialog(String errorInfo) {
        view.showInfoDialog(context.getString(R.string.login_unify_confirm_set_phone),
                errorInfo,
                context.getString(R.string.login_unify_dialog_change_btn),
                context.getString(R.string.login_unify_str_cancel_btn),
                v -> {
                    setCell(false, false);
                    new LoginOmegaUtil("pub_change_phone_number_popconfirmok_ck").send();
                }, v -> {
                    view.cleanCode();
                    new LoginOmegaUtil("pub_change_phone_number_popconfirmcancel_ck").send();
                });
        // The show event is logged once the dialog has been requested.
        new LoginOmegaUtil("pub_change_phone_number_popconfirm_sw").send();
    }

    @Override
    public void setCodeType(int codeType) {
        // A code-type change on this page updates the new cell's code type, which setCell sends as
        // newCodeType.
        messenger.setNewCodeType(codeType);
    }

    @Override
    public List<LoginChoicePopUtil.ChoiceItem> getChoices() {
        // The list is built only once and then cached. It holds a voice option with id 1 when
        // voice is supported and is empty otherwise, and later changes to voice support leave the
        // cached list as it was.
        if (choiceItems == null) {
            choiceItems = new ArrayList<>();
            if (messenger.isVoiceSupport()) {
                choiceItems.add(new LoginChoicePopUtil.ChoiceItem(1,
                        context.getString(R.string.login_unify_choice_voice)));
            }
        }
        return choiceItems;
    }
}
