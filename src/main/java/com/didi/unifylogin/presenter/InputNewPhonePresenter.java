/*
 * Handles the page where the user types the new phone number while changing the bound phone.
 * verifyPhone rejects a number equal to the old plain-text one, stores the normalized new number
 * in messenger, and sends a set-cell request with setCheckSnatchable(true). The errno then picks
 * which code page follows. ConfirmSnatchCellPresenter later reads the same messenger values when
 * it sends its own set-cell request.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.net.pojo.request.SetCellParam;
import com.didi.unifylogin.base.net.pojo.response.SetCellResponse;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.config.ConfigType;
import com.didi.unifylogin.presenter.ability.IInputNewPhonePresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.RsaEncryptUtil;
import com.didi.unifylogin.utils.phone.PhoneUtils;
import com.didi.unifylogin.utils.simplifycode.LoginServiceCallback;
import com.didi.unifylogin.view.ability.IInputNewPhoneView;

/**
 * 解决换绑手机流程中输入手机号逻辑
 *
 */
public class InputNewPhonePresenter extends LoginBasePresenter<IInputNewPhoneView> implements IInputNewPhonePresenter {

    public InputNewPhonePresenter(@NonNull IInputNewPhoneView view, @NonNull Context context) {
        super(view, context);
    }

    @Override
    public void verifyPhone() {
        // The same-number check runs only when the old number is in plain text; an encrypted old
        // number cannot be compared. An empty old cell is also rejected with the same message.
        if (TextUtils.isEmpty(messenger.getEncryptedCell())) { // 原手机号为手机号明文
            // The typed input is normalized by PhoneUtils.toNormalPhone before comparing, so a
            // formatting difference does not hide a match with the old number.
            if (TextUtils.isEmpty(messenger.getCell())
                    || messenger.getCell().equals(PhoneUtils.toNormalPhone(view.getPhone()))) {
                view.showShortError(R.string.login_unify_old_new_cell_consistent);
                return;
            }
        }

        view.showBtnLoading();
        // The normalized form is what gets stored and later sent as the new cell.
        getMessenger().setNewCell(PhoneUtils.toNormalPhone(view.getPhone()));
        SetCellParam setCellParam = new SetCellParam(context, getSceneNum())
                // 检验新手机号是否占坑
                .setCheckSnatchable(true)
                .setTicket(LoginStore.getInstance().getToken()).setSessionId(messenger.getSessionId());

        // Same version rule as ConfirmSnatchCellPresenter: version 1 and verify type only for the
        // treated retrieve scene or the set-phone scene.
        if ((getScene() == LoginScene.SCENE_RETRIEVE && LoginPreferredConfig.isEnableNewRetrieve() == ConfigType.TREATMENT
        ) || getScene() == LoginScene.SCENE_SET_PHONE
        ) {
            setCellParam
                    .setVersion(1)
                    .setVerifyType(messenger.getVerifyType());
        }

        // Verify type 1 sends the session id, already set above; type 4 sends the verification
        // code and its type; other types add neither.
        if (messenger.getVerifyType() == 1) {
            setCellParam.setSessionId(messenger.getSessionId());
        } else if (messenger.getVerifyType() == 4) {
            setCellParam.setCode(messenger.getCode());
            setCellParam.setCodeType(messenger.getCodeType());
        }
        // Old-number handling matches ConfirmSnatchCellPresenter: a plain old number follows the
        // sensitive-info switch, while an encrypted one sends the encrypted form, a blank cell and
        // an RSA copy regardless of config.
        if (TextUtils.isEmpty(messenger.getEncryptedCell())) { // 原手机号为手机号明文
            setCellParam.setEncryptedCell("");
            if (LoginPreferredConfig.isSensitiveInfoEncrypt()) {
                setCellParam.setCellEncrypted(RsaEncryptUtil.getRSAData(context, messenger.getCell()));
            } else {
                setCellParam.setCell(messenger.getCell());
            }
        } else { // 原手机号为手机号密文
            setCellParam.setEncryptedCell(messenger.getEncryptedCell());
            setCellParam.setCell("");
            String rsaData = RsaEncryptUtil.getRSAData(context, messenger.getCell());
            setCellParam.setCellEncrypted(rsaData);
        }
        if (LoginPreferredConfig.isSensitiveInfoEncrypt()) {
            setCellParam.setNewCellEncrypted(RsaEncryptUtil.getRSAData(context, messenger.getNewCell()));
        } else {
            setCellParam.setNewCell(messenger.getNewCell());
        }

        LoginModel.getNet(context).setCell(setCellParam, new LoginServiceCallback<SetCellResponse>(view) {
            @Override
            public boolean handleResponse(SetCellResponse response) {
                view.hideLoading();

                switch (response.errno) {
                    // 41019 opens the new-code page and 41000 the code page; any other errno
                    // returns false to LoginServiceCallback.
                    case 41019:
                        view.showBtnLoading();
                        transform(LoginState.STATE_NEW_CODE);
                        return true;
                    case 41000:
                        view.showBtnLoading();
                        transform(LoginState.STATE_CODE);
                        return true;
                }

                return false;
            }
        });

    }
}
