package com.didi.unifylogin.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.utils.LoginChoicePopUtil;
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

    public BaseCodePresenter(@NonNull IVerifyCodeView view, @NonNull Context context) {
        super(view, context);
    }

    /** What the page does with the code typed. */
    public abstract void nextOperate();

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
