/*
 * Shows the current phone number, masked, before the user changes it, and sends them to the next
 * step based on which verification types the server offers. updateView fills the title, image,
 * button text and masked number, then asks the presenter for the verify types. The presenter's
 * answer comes back through refreshResponse, which stores it in the response field and turns its
 * set-cell description into warning text. The next-button handler reads that stored response, so
 * what a tap does depends on whether the answer has arrived yet.
 */
package com.didi.unifylogin.view;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.net.pojo.response.GetVerifyTypesResponse;
import com.didi.unifylogin.base.view.BaseViewUtil;
import com.didi.unifylogin.base.view.FragmentBgStyle;
import com.didi.unifylogin.presenter.ChangePhonePresenter;
import com.didi.unifylogin.presenter.ability.IChangePhonePresenter;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.phone.PhoneUtils;
import com.didi.unifylogin.view.ability.IChangePhoneView;

import java.util.List;
import java.util.Map;

/**
 * 预设验证手机号页面
 */
public class PreSetCellFragment extends AbsPromptFragment<IChangePhonePresenter> implements IChangePhoneView {

    /**
     * Stays null until refreshResponse runs; the click handler treats null as "no answer yet".
     */
    private GetVerifyTypesResponse response;

    @Override
    public FragmentBgStyle getFragmentBgStyle() {
        return FragmentBgStyle.INFO_STYLE;
    }

    @Override
    public LoginState getNowState() {
        return LoginState.STATE_PRE_SET_CELL;
    }

    @Override
    public void initListener() {
        super.initListener();
        mNextButton.setOnClickListener(v -> {
            new LoginOmegaUtil("pub_login_confirm_ck").send();
            // A tap before the verify-types answer arrives, or when none ever arrives, ends the
            // flow with code 0 instead of routing.
            if (response == null) {
                onFlowFinish(0);
                return;
            }
            switch (response.errno) {
                // no verify way available: go set a new phone directly
                case 41077:
                    presenter.transform(LoginState.STATE_NEW_PHONE);
                    break;
                // errno 0 means the server returned verify types, so the user goes on to choose
                // one.
                case 0:
                    presenter.transform(LoginState.STATE_SELECT_VERIFY_TYPE);
                    break;
                // Any other errno leaves the user on this page; the tap only sends the tracking
                // event.
                default:
                    break;
            }
        });
    }

    @Override
    public void refreshResponse(GetVerifyTypesResponse response) {
        // The response is stored before the description check, so the button still routes when
        // there is no description to show.
        this.response = response;
        Map<String, List<String>> desc = response.getSetCellDesc();
        if (desc == null || desc.isEmpty()) {
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        // Joins every non-empty line from all map values, each followed by a newline, in the map's
        // own iteration order; for example {"a":["x",""],"b":null} gives "x\n".
        for (List<String> list : desc.values()) {
            if (list == null) continue;
            for (String s : list) {
                if (TextUtils.isEmpty(s)) continue;
                stringBuilder.append(s);
                stringBuilder.append("\n");
            }
        }
        setWarnTxt(false, stringBuilder.toString());
    }

    @Override
    public void setNextBtn(String text) {
        if (mNextButton != null) {
            mNextButton.setBtnText(text);
        }
    }

    @Override
    public void setWarnTxt(boolean isHideWarnIcon, String text) {
        if (warnTv != null) {
            // The text is turned into rich text together with the theme's warn-icon attribute. The
            // null check covers calls made before the view exists.
            warnTv.setText(BaseViewUtil.getRichText(context, text, R.attr.login_unify_prompt_warn_icon));
        }
    }

    @Override
    public void updateView() {
        super.updateView();
        Drawable img = BaseViewUtil.getThemeDrawable(context, R.attr.login_unify_set_cell_icon);
        // A drawable from the theme takes priority; only when the theme has none is the remote
        // image loaded into the title image view.
        if (img != null) {
            setTitleImageView(img);
        } else {
            Glide.with(PreSetCellFragment.this).load("https://img.example/static/login_unify_img_info_set_cell.png")
                    .into(mTitleImageView);
        }
        setTitle(getString(R.string.login_unify_pre_change_cell_title));
        setNextBtn(getString(R.string.login_unify_pre_change_cell_next));
        mPhoneText.setText(PhoneUtils.hideMiddleDigital(messenger.getCell()));
        desLv.setVisibility(View.GONE);
        // The request goes out last. Its answer arrives later through refreshResponse.
        presenter.getVerifyTypes();
    }

    @Override
    public boolean canSlide() {
        return false;
    }

    @Override
    public IChangePhonePresenter bindPresenter() {
        return new ChangePhonePresenter(this, context);
    }
}
