/*
 * Finishes a phone-number change and opens the certification web page. checkResult builds one
 * set-cell request from the old and new codes, code types and cell numbers held on the shared
 * messenger, adds version and verify type only in certain scenes, and reacts to the response by
 * saving the new phone, moving to the code page, or returning. openCertification opens the
 * messenger's web URL with the temporary token, a two-letter language and the cell, ignoring
 * repeated taps.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.base.api.BaseListenerContainer;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.LoginNetParamListener;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.net.pojo.entity.PromptPageData;
import com.didi.unifylogin.base.net.pojo.request.SetCellParam;
import com.didi.unifylogin.base.net.pojo.response.SetCellResponse;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;
import com.didi.unifylogin.config.ConfigType;
import com.didi.unifylogin.presenter.ability.IPreCertificationPresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.CertificationController;
import com.didi.unifylogin.utils.LoginLog;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.RsaEncryptUtil;
import com.didi.unifylogin.utils.simplifycode.LoginServiceCallback;

public class SetPhoneCertificationPresenter extends LoginBasePresenter<ILoginBaseFragment> implements IPreCertificationPresenter {

    /**
     * Time of the last accepted openCertification call; it starts at 0, so the first tap always
     * gets through.
     */
    private long lastOepnTime = 0L;

    public SetPhoneCertificationPresenter(@NonNull ILoginBaseFragment view, @NonNull Context context) {
        super(view, context);
    }

    @Override
    public void checkResult() {
        view.showLoading(null);
        // Both the old pair (code, codeType) and the new pair (newCode, newCodeType) come from the
        // messenger, filled by earlier pages of the flow.
        SetCellParam param = new SetCellParam(context, getSceneNum()).setCheckChangeable(false)
                .setCode(messenger.getCode()).setCodeType(messenger.getCodeType())
                .setNewCode(messenger.getNewCode()).setNewCodeType(messenger.getNewCodeType())
                .setTicket(LoginStore.getInstance().getToken());

        // Version 1 and the verify type are sent only for the set-phone scene, or for retrieve
        // when the new-retrieve config is TREATMENT.
        if ((getScene() == LoginScene.SCENE_RETRIEVE && LoginPreferredConfig.isEnableNewRetrieve() == ConfigType.TREATMENT) ||
                (getScene() == LoginScene.SCENE_SET_PHONE)) {
            param.setVersion(1);
            param.setVerifyType(messenger.getVerifyType());
        }

        // Without an encrypted cell on the messenger, the cell goes plain or RSA-encoded according
        // to the config; with one, it is passed along with an RSA-encoded cell whatever the
        // config, and the plain cell is emptied.
        if (TextUtils.isEmpty(messenger.getEncryptedCell())) {
            param.setEncryptedCell("");
            if (LoginPreferredConfig.isSensitiveInfoEncrypt()) {
                param.setCellEncrypted(RsaEncryptUtil.getRSAData(context, messenger.getCell()));
            } else {
                param.setCell(messenger.getCell());
            }
        } else {
            param.setEncryptedCell(messenger.getEncryptedCell());
            param.setCell("");
            param.setCellEncrypted(RsaEncryptUtil.getRSAData(context, messenger.getCell()));
        }
        // The new cell follows the sensitive-info config by itself, whichever branch the old cell
        // took.
        if (LoginPreferredConfig.isSensitiveInfoEncrypt()) {
            param.setNewCellEncrypted(RsaEncryptUtil.getRSAData(context, messenger.getNewCell()));
        } else {
            param.setNewCell(messenger.getNewCell());
        }

        LoginModel.getNet(context).setCell(param, new LoginServiceCallback<SetCellResponse>(view) {

            @Override
            public boolean handleResponse(SetCellResponse response) {
                // Loading is hidden before the errno is checked, so every branch starts with it
                // gone.
                SetPhoneCertificationPresenter.this.view.hideLoading();
                switch (response.errno) {
                    case 0:
                        // On success the new number is saved in LoginStore before the flow
                        // finishes.
                        LoginStore.getInstance().setAndSavePhone(messenger.getNewCell());
                        SetPhoneCertificationPresenter.this.view.onFlowFinish(-1);
                        return true;
                    case 41033:
                        // This code counts as handled but does nothing else.
                        return true;
                    case 41000:
                        SetPhoneCertificationPresenter.this.transform(LoginState.STATE_CODE);
                        return true;
                    default:
                        break;
                }
                // Any other errno returns false.
                return false;
            }
        });
    }

    @Override
    public PromptPageData getPromptPageData() {
        return messenger.getPromptPageData();
    }

    @Override
    public void goFillNextInfo() {

    }

    @Override
    public void openCertification() {
        String url = messenger.getWebUrl();
        if (TextUtils.isEmpty(url)) {
            // An empty URL shows a network error and writes a log line instead of opening the
            // page.
            view.showError(R.string.login_unify_net_error);
            LoginLog.write(TAG + "openCertification() url is empty");
            return;
        }
        // ignore repeated taps within 500 ms
        if (System.currentTimeMillis() - lastOepnTime < 500) {
            return;
        }
        lastOepnTime = System.currentTimeMillis();
        // The language defaults to "zh" only when no listener is set; a listener value longer than
        // two characters is cut to two, e.g. "en-US" becomes "en", while an empty or null value is
        // passed on unchanged.
        String language = "zh";
        LoginNetParamListener paramListener = BaseListenerContainer.getNetParamListener();
        if (paramListener != null) {
            language = paramListener.getLanguage();
            if (!TextUtils.isEmpty(language) && language.length() > 2) {
                language = language.substring(0, 2);
            }
        }
        // The temporary token from LoginStore is used here, not the token sent as the ticket in
        // checkResult.
        CertificationController.openCertification(view.getBaseActivity(), url,
                LoginStore.getInstance().getTemporaryToken(), language, messenger.getCell());
    }
}
