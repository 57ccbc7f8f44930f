/*
 * Base presenter for filler fragments that implements the no-argument advance by passing the
 * view's current state to the state-taking goFillNextInfo overload.
 */
package com.didi.unifylogin.base.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.didi.unifylogin.base.view.ability.ILoginBaseFillerFragment;

public class LoginBaseFillerPresenter<V extends ILoginBaseFillerFragment> extends LoginBasePresenter<V> implements ILoginBaseFillerPresenter{

    public LoginBaseFillerPresenter(@NonNull V iLoginBaseFillerFragment, @NonNull Context context) {
        super(iLoginBaseFillerFragment, context);
    }

    @Override
    public void goFillNextInfo() {
        // The state is read from the view at call time, so the next step follows what the screen
        // reports now.
        goFillNextInfo(view.getNowState());
    }
}
