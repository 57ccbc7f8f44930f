/*
 * Shows an error prompt screen that reuses its parent's prompt layout, binds a plain base
 * presenter and reports the set-cell error state. Its confirm button closes the screen and logs a
 * click event. The view update sets a themed or remote icon and a fixed title, and hides the user
 * phone row in the retrieve scene.
 */
package com.didi.unifylogin.view;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.Glide;
import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.presenter.ILoginBasePresenter;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.base.view.BaseViewUtil;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.LoginState;

public class SetCellErrorFragment extends AbsPromptFragment<ILoginBasePresenter> {
    @Override
    public ILoginBasePresenter bindPresenter() {
        return new LoginBasePresenter(this, context);
    }

    @Override
    public LoginState getNowState() {
        return LoginState.STATE_SETCELL_ERROR;
    }

    @Override
    public void initListener() {
        super.initListener();
        mNextButton.setOnClickListener(v -> {
            // The screen goes back first and the click event is sent afterwards.
            goBack();
            new LoginOmegaUtil("pub_login_confirm_ck").send();
        });
    }

    @Override
    public void updateView() {
        // The parent's setup runs first, so the icon and title set here replace whatever it put
        // there.
        super.updateView();
        Drawable drawable = BaseViewUtil.getThemeDrawable(context, R.attr.login_unify_set_cell_icon);
        if (drawable != null) {
            setTitleImageView(drawable);
        } else {
            // No themed icon available: fall back to the remote default image
            Glide.with(this).load("https://static.example/static/dpubimg/Gb9hxwPDqvTE65RZM1Rmy_login_unify_img_info_set_cell.png").into(mTitleImageView);
        }
        setTitle(getString(R.string.login_unify_unable_change_phone));
        // Only the retrieve scene hides the phone row; other scenes keep the visibility the parent
        // gave it.
        if (messenger.getScene() == LoginScene.SCENE_RETRIEVE) {
            userPhoneLayout.setVisibility(View.GONE);
        }
    }
}
