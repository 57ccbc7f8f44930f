/*
 * Confirms a cell-number change on a prompt screen. Next sends three tracking events, then
 * branches on the messenger's error code. For 41095 it clears the login state, saves the new cell,
 * notifies any set-cell listener and finishes the activity. Any other code shows a warning dialog
 * whose continue action calls presenter.setCell(false, true). onResume calls setCell(true, false)
 * once the certification check has been done. updateView picks the title image and hides the phone
 * row in the retrieve scene.
 */
package com.didi.unifylogin.view;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.Glide;
import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.view.BaseViewUtil;
import com.didi.unifylogin.listener.ListenerManager;
import com.didi.unifylogin.presenter.ConfirmSnatchCellPresenter;
import com.didi.unifylogin.presenter.ability.IConfirmSnatchPresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.CertificationController;
import com.didi.unifylogin.utils.LoginLog;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.LoginState;

public class ConfirmSnatchCellFragment extends AbsPromptFragment<IConfirmSnatchPresenter> {

    @Override
    public LoginState getNowState() {
        return LoginState.STATE_CONFIRM_SNATCH;
    }

    @Override
    public void initListener() {
        super.initListener();
        mNextButton.setOnClickListener(v -> {
            new LoginOmegaUtil("tone_p_x_phoechge_change_ck").send();
            new LoginOmegaUtil("pub_login_confirm_ck").send();
            new LoginOmegaUtil("pub_modify_logout_page_button_ck").send();
            // No request is sent on this branch; the change is applied locally from the
            // messenger's new cell.
            if (messenger.getErrorCode() == 41095) {
                // Runs before setAndSavePhone, so saving the new phone is the last write to the
                // store.
                LoginStore.getInstance().loginOutClean();
                LoginStore.getInstance().setAndSavePhone(messenger.getNewCell());
                // The listener is optional; when it is null, this step is skipped and the activity
                // still finishes.
                if (ListenerManager.getSetCellListener() != null) {
                    ListenerManager.getSetCellListener().onSuccess(this.baseActivity);
                }
                // baseActivity can be null, for example once the fragment is detached, so finish
                // is guarded.
                if (this.baseActivity != null) {
                    this.baseActivity.finish();
                }
            } else {
                BaseViewUtil.showInfoDialog(this.baseActivity, getString(R.string.login_unify_set_cell_warning),
                        getString(R.string.login_unify_set_cell_warning_msg),
                        getString(R.string.login_unify_set_cell_continue),
                        getString(R.string.login_unify_set_cell_cancel),
                        v1 -> {
                            new LoginOmegaUtil("pub_modify_logout_popup_continue_ck").send();
                            // On the dialog path the flags are (false, true); onResume uses (true,
                            // false) after certification.
                            presenter.setCell(false, true);
                        },
                        null);
                // Sent right after the dialog is requested, so it records that the popup was
                // shown, not a choice.
                new LoginOmegaUtil("pub_modify_logout_popup_sw").send();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, including a return from the certification step, and resends setCell
        // while the check flag is set.
        if (CertificationController.isAlreadyCheck()) {
            LoginLog.write(TAG + " onResume handleIdentityBack");
            presenter.setCell(true, false);
        }
    }

    @Override
    public void updateView() {
        super.updateView();
        Drawable drawable = BaseViewUtil.getThemeDrawable(context, R.attr.login_unify_set_cell_icon);
        // A drawable set by the theme attribute takes priority; the remote image loads only when
        // none is set.
        if (drawable != null) {
            setTitleImageView(drawable);
        } else {
            Glide.with(this).load("https://static.example/img/login_unify_img_info_set_cell.png").into(mTitleImageView);
        }
        // Only the retrieve scene hides the user phone row; other scenes keep what the base class
        // set.
        if (messenger.getScene() == LoginScene.SCENE_RETRIEVE) {
            userPhoneLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public IConfirmSnatchPresenter bindPresenter() {
        return new ConfirmSnatchCellPresenter(this, context);
    }
}
