package com.didi.unifylogin.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.CodeMtParam;
import com.didi.unifylogin.base.net.pojo.response.CodeMtResponse;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.utils.LoginChoicePopUtil;
import com.didi.unifylogin.utils.RsaEncryptUtil;
import com.didi.unifylogin.utils.simplifycode.LoginServiceCallback;
import com.didi.unifylogin.view.ability.IVerifyCodeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the code pages' presenters: the number the code went to and how it was sent (the flow's
 * number unless a page says otherwise), the other ways offered when no code came (a voice call
 * where the service supports one), and what the page does with the code typed ({@link #nextOperate}).
 */
public abstract class BaseCodePresenter extends LoginBasePresenter<IVerifyCodeView> {

    /** The ways offered when no code came, built once. */
    protected List<LoginChoicePopUtil.ChoiceItem> choiceItems;

    /** When the code was last sent (ms), 0 before it was. */
    protected long startGetSmsTime;

    public BaseCodePresenter(@NonNull IVerifyCodeView view, @NonNull Context context) {
        super(view, context);
    }

    /** What the page does with the code typed. */
    public abstract void nextOperate();

    /**
     * Sends the code to the page's number, as {@code codeType} asks (0 a text message, 1 a voice
     * call); once sent, the page counts down to offering it again.
     */
    public void requestSms(int codeType) {
        CodeMtParam param = new CodeMtParam(context, getSceneNum());
        param.codeType = codeType;
        if (LoginPreferredConfig.isSensitiveInfoEncrypt()) {
            param.cellEncrypted = RsaEncryptUtil.getRSAData(context, getPhone());
        } else {
            param.cell = getPhone();
        }
        LoginModel.getNet(context).codeMt(param, new LoginServiceCallback<CodeMtResponse>(view) {
            @Override
            public boolean handleResponse(CodeMtResponse response) {
                if (response.errno != 0) {
                    return false;
                }
                setCodeType(response.code_type);
                messenger.setPrompt(response.prompt);
                messenger.setVoiceSupport(response.voiceSupport);
                view.resetCodeStatus();
                startGetSmsTime = System.currentTimeMillis();
                return true;
            }
        });
    }

    /** The ways offered when no code came: a voice call (item 1) when the service supports one. */
    public List<LoginChoicePopUtil.ChoiceItem> getChoices() {
        if (choiceItems == null) {
            choiceItems = new ArrayList<>();
            if (messenger.isVoiceSupport()) {
                choiceItems.add(new LoginChoicePopUtil.ChoiceItem(1, context.getString(R.string.login_unify_choice_voice)));
            }
        }
        return choiceItems;
    }

    /** No code came: the page offers the other ways. */
    public void notReceiveCode() {
        view.showChoicePopupMenu();
    }

    public void setCodeType(int codeType) {
        messenger.setCodeType(codeType);
    }

    public String getPhone() {
        return messenger.getCell();
    }

    public int getCodeType() {
        return messenger.getCodeType();
    }
}
