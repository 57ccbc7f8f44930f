/*
 * Drives the code-entry step for a new phone number. It copies the typed code into the messenger's
 * new-code slot and sends it with the new cell to the verify-code endpoint. The cell is
 * RSA-encrypted when the sensitive-info flag is on. On errno 0 it stores the returned access token
 * as the verify-code key and finishes the flow with RESULT_OK. Phone and code type go through the
 * messenger's "new" fields, the same new-cell field that the phone-entry presenter fills.
 */
package com.didi.unifylogin.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.VerifyCodeParam;
import com.didi.unifylogin.base.net.pojo.response.VerifyCodeResponse;
import com.didi.unifylogin.utils.LoginChoicePopUtil;
import com.didi.unifylogin.utils.RsaEncryptUtil;
import com.didi.unifylogin.utils.simplifycode.LoginServiceCallback;
import com.didi.unifylogin.view.ability.IVerifyCodeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 新手机号验证码输入页的逻辑处理
 */
public class VerifyCodeInputCodePresenter extends BaseCodePresenter {

    public VerifyCodeInputCodePresenter(@NonNull IVerifyCodeView view, @NonNull Context context) {
        super(view, context);
    }

    @Override
    public List<LoginChoicePopUtil.ChoiceItem> getChoices() {
        // The list is built once and cached in choiceItems, so later calls return the same list
        // even if voice support changes.
        if (choiceItems == null) {
            //追加获取语音验证码弹窗选项
            choiceItems = new ArrayList<>();
            // Only the voice-code option, with id 1, is added, and only when the messenger reports
            // voice support; otherwise the cached list stays empty.
            if (messenger.isVoiceSupport()) {
                choiceItems.add(new LoginChoicePopUtil.ChoiceItem(1,
                        context.getString(R.string.login_unify_choice_voice)));
            }
        }
        return choiceItems;
    }

    private void getKey() {
        // The code is copied from the view into the messenger first, so the request and later
        // steps read the same value.
        messenger.setNewCode(view.getCode());
        String cell = messenger.getNewCell();
        final String code = messenger.getNewCode();
        int sceneNum = messenger.getSceneNum();
        view.showLoading(null);
        VerifyCodeParam codeParams = new VerifyCodeParam(context,
                sceneNum).setCode(code);
        if (LoginPreferredConfig.isSensitiveInfoEncrypt()) {
            codeParams.setCellEncrypted(RsaEncryptUtil.getRSAData(context,
                    cell));
        } else {
            codeParams.setCell(cell);
        }

        LoginModel.getNet(context).verifyCode(codeParams,
                new LoginServiceCallback<VerifyCodeResponse>(view) {
                    @Override
                    public boolean handleResponse(VerifyCodeResponse response) {

                        switch (response.errno) {
                            case 0:
                                messenger.setVerifyCOdeKey(response.access_token);
                                view.onFlowFinish(Activity.RESULT_OK);
                                return true;
                            default:
                                // On any non-zero errno the entered code is cleared so the user
                                // types it again.
                                view.cleanCode();
                                return false;
                        }
                    }
                });

    }

    @Override
    public void updateView() {
        super.updateView();

        // The title is replaced only when the text adapter returns non-empty text; otherwise the
        // view keeps its current title.
        String title = LoginPreferredConfig.getTextAdapter(messenger).getInputCodeTitle(context);
        if (!TextUtils.isEmpty(title)) {
            view.setTitle(title);
        }
    }

    @Override
    public void nextOperate() {
        getKey();
    }

    @Override
    public void setCodeType(int codeType) {
        messenger.setNewCodeType(codeType);
    }

    @Override
    public String getPhone() {
        return messenger.getNewCell();
    }

    @Override
    public int getCodeType() {
        return messenger.getNewCodeType();
    }

}
