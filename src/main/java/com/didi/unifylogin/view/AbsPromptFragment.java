/*
 * Base fragment for the generic prompt page. initView inflates the layout and binds its views.
 * updateView then fills them from the messenger's cell number and PromptPageData, and setClause
 * may add a terms row whose checkbox gates the next button. The bound views are used without null
 * checks in initListener, updateView and setClause, so those must run after initView.
 */
package com.didi.unifylogin.view;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.base.net.pojo.entity.PromptContent;
import com.didi.unifylogin.base.net.pojo.entity.PromptLawInfo;
import com.didi.unifylogin.base.net.pojo.entity.PromptPageData;
import com.didi.unifylogin.base.presenter.ILoginBasePresenter;
import com.didi.unifylogin.base.view.AbsLoginBaseFragment;
import com.didi.unifylogin.base.view.BaseViewUtil;
import com.didi.unifylogin.base.view.FragmentBgStyle;
import com.didi.unifylogin.utils.LoginWebUtil;
import com.didi.unifylogin.utils.phone.PhoneUtils;
import com.didi.unifylogin.view.ability.IPromptView;
import com.didi.unifylogin.view.adpter.HintDesListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用 prompt 页面
 */
public abstract class AbsPromptFragment<P extends ILoginBasePresenter> extends AbsLoginBaseFragment<P> implements IPromptView {
    protected TextView mPhoneHintText;
    protected TextView mPhoneText;
    protected TextView warnTv;
    protected View userPhoneLayout;
    /**
     * Lists each PromptContent entry through HintDesListAdapter.
     */
    ListView desLv;

    protected RelativeLayout mLawRl;
    protected CheckBox mLawCb;
    protected TextView mLawTv;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public FragmentBgStyle getFragmentBgStyle() {
        return FragmentBgStyle.INFO_STYLE;
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.login_unify_fragment_prompt, parent, false);
        mTitleImageView = root.findViewById(R.id.login_unify_info_image);
        titleTv = root.findViewById(R.id.login_unify_tv_title);

        mPhoneHintText = root.findViewById(R.id.user_phone_hint);
        mPhoneText = root.findViewById(R.id.login_user_phone);
        warnTv = root.findViewById(R.id.login_warning_text);
        userPhoneLayout = root.findViewById(R.id.userPhoneLayout);

        desLv = root.findViewById(R.id.lv_des);

        mLawRl = root.findViewById(R.id.rl_law);
        mLawCb = root.findViewById(R.id.cb_law);
        mLawTv = root.findViewById(R.id.tv_law);

        mNextButton = root.findViewById(R.id.btn_next);
        return root;
    }

    @Override
    public void initListener() {
        super.initListener();
        // Re-evaluated on every click, so the next button is enabled exactly while the terms box
        // is checked; setClause starts it unchecked and disabled.
        mLawCb.setOnClickListener(v -> mNextButton.setBtnEnable(mLawCb.isChecked()));
    }

    @Override
    public void setNextBtn(String text) {
        if(null != mNextButton){
            mNextButton.setBtnText(text);
        }
    }

    public void setPhoneHintVisible(boolean isVisible) {
        if (null != mPhoneHintText) {
            mPhoneHintText.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setWarnTxt(boolean isAlert, String context) {
        if (null == warnTv) {
            return;
        }
        // Alert text gets a fixed alert color; otherwise the text is built by
        // BaseViewUtil.getRichText with the prompt warning-icon attribute.
        if (isAlert) {
            warnTv.setTextColor(Color.parseColor("#FF4340"));
            warnTv.setText(context);
        } else {
            warnTv.setText(BaseViewUtil.getRichText(this.context, context, R.attr.login_unify_prompt_warn_icon));
        }
    }

    @Override
    public void updateView() {
        super.updateView();
        // The cell number is shown masked by PhoneUtils.hideMiddleDigital, and this happens even
        // when there is no page data.
        mPhoneText.setText(PhoneUtils.hideMiddleDigital(messenger.getCell()));
        PromptPageData promptPageData = messenger.getPromptPageData();
        if (promptPageData == null) {
            return;
        }

        setTitle(promptPageData.getTitle());

        List<PromptContent> contents = promptPageData.getContents();
        if (contents != null) {
            desLv.setAdapter(new HintDesListAdapter(context, contents));
            // The warning uses the alert style only when the first content entry has type 1, and
            // an empty list gives the plain style; with no contents list at all the subtitle is
            // never set.
            setWarnTxt(contents.size() > 0 && contents.get(0).getType() == 1, promptPageData.getSubTitle());
        }

        setClause(promptPageData.getLawInfoList());

        setNextBtn(promptPageData.getBtnStr());
    }

    /**
     * Builds the agree text followed by each usable link, joined by "、", and makes each link's
     * text colored and clickable. Example: if the agree string were 4 characters, links of 5 and 3
     * characters get spans 4–9 and 10–13, because the separator at index 9 lies outside both.
     */
    private void setClause(List<PromptLawInfo> lawInfoList) {
        if (lawInfoList == null || lawInfoList.isEmpty())
            return;
        
        List<PromptLawInfo.Link> links = new ArrayList<>();
        for (PromptLawInfo lawInfo: lawInfoList) {
            // Null entries, entries without link items, and links missing text or URL are skipped;
            // if none remain, the method returns and the row and button are left untouched.
            if (lawInfo != null && lawInfo.getLinkItems() != null && !lawInfo.getLinkItems().isEmpty()) {
                for (PromptLawInfo.Link link: lawInfo.getLinkItems()) {
                    if (link != null && link.getText() != null && link.getLink() != null) {
                        links.add(link);
                    }
                }
            }
        }

        if (links.size() == 0) {
            return;
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(getString(R.string.login_unify_str_agree));

        for (int i = 0; i < links.size(); i++) {
            PromptLawInfo.Link link = links.get(i);
            if (i != 0) {
                spannableStringBuilder.append("、");
            }

            // The offset is taken after the separator is appended, so both spans cover only the
            // link text.
            int start = spannableStringBuilder.toString().length();

            spannableStringBuilder.append(link.getText());
            spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(LoginPreferredConfig.getLawHintTextColorId())),
                    start, spannableStringBuilder.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Each click opens that link's URL through LoginWebUtil; the anonymous span captures
            // its own loop variable, so each span opens its own link.
            spannableStringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // 页面跳转
                    LoginWebUtil.showWebView(baseActivity, link.getLink(), null, null, false);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // Suppresses the default underline, leaving the color span as the only link
                    // styling.
                    ds.setUnderlineText(false);
                }
            }, start , spannableStringBuilder.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // LinkMovementMethod is what lets the ClickableSpans receive taps; the transparent
        // highlight hides the pressed-text background.
        mLawTv.setMovementMethod(LinkMovementMethod.getInstance());
        mLawTv.setHighlightColor(getResources().getColor(R.color.transparent));
        mLawTv.setText(spannableStringBuilder);

        // Starts unchecked with the button disabled, so the user must tick the box before the
        // listener in initListener enables continuing.
        mLawCb.setChecked(false);
        mLawRl.setVisibility(View.VISIBLE);
        mNextButton.setBtnEnable(false);
    }
}
