/*
 * Shows a page that recommends one third-party login channel. initView inflates this page's layout
 * into view fields that the base class shares. updateView logs the page view and registers a
 * global login-type callback. When the callback fires, it checks whether the channel stored in the
 * messenger is an available login type: if it is, the third-party view is shown; if not, the
 * presenter is told. setThirdChannel writes that channel, and onDestroy clears the callback again.
 */
package com.didi.unifylogin.view;

import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.view.AbsLoginHomeFragment;
import com.didi.unifylogin.callback.CallbackManager;
import com.didi.unifylogin.presenter.RecommendThirdBasePresenterAbs;
import com.didi.unifylogin.presenter.ability.IThirdLoginPresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.view.ability.IRecommendThirdView;

public class RecommendThirdFragment extends AbsLoginHomeFragment<IThirdLoginPresenter>
        implements IRecommendThirdView {

    @Override
    public LoginState getNowState() {
        return LoginState.STATE_RECOMMEND_THIRD;
    }

    @Override
    public View initView(LayoutInflater inflater, final ViewGroup container) {
        // attachToRoot is false, so the caller adds the view itself. Every id looked up below must
        // exist in this layout, or its field ends up null.
        View rootView = inflater.inflate(R.layout.login_unify_fragment_third_recommend, container, false);
        mThirdPartLoginView = rootView.findViewById(R.id.third_part_login);
        mNextButton = rootView.findViewById(R.id.btn_next);
        mLoginWithProblemText = rootView.findViewById(R.id.text_login_with_problem);
        mLoginTopInfoView = rootView.findViewById(R.id.login_top_view);
        homeContentView = rootView.findViewById(R.id.login_home_content_view);
        lawLayout = rootView.findViewById(R.id.law_layout);
        lawCheckRl = rootView.findViewById(R.id.rl_law);
        lawCbExtend = rootView.findViewById(R.id.ll_cb_extend);
        lawCb = rootView.findViewById(R.id.cb_law);
        lawLinkTv = rootView.findViewById(R.id.tv_law);
        lawTipView = rootView.findViewById(R.id.law_tip_view);
        optLawCheckRl = rootView.findViewById(R.id.rl_optional_law);
        optLawCbExtend = rootView.findViewById(R.id.ll_cb_optional_extend);
        optLawCb = rootView.findViewById(R.id.cb_optional_law);
        optLawLinkTv = rootView.findViewById(R.id.tv_optional_law);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the global callback set in updateView, so it no longer reaches this fragment's
        // messenger and presenter after destruction.
        CallbackManager.Companion.setLoginTypeCallback(null);
    }

    @Override
    public void setButtonTxt(String btnTxt) {
        // Setting any text also enables the button.
        mNextButton.setEnabled(true);
        mNextButton.setBtnText(btnTxt);
    }

    @Override
    public void setOtherClause(SpannableStringBuilder ssb) {
        super.setOtherClause(ssb);
        // The base class handles the clause first. A null value leaves the law layout's visibility
        // unchanged, while empty text hides it.
        if (ssb == null) {
            return;
        }
        lawLayout.setVisibility(ssb.toString().length() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setThirdChannel(String channel) {
        messenger.setChannel(channel);
    }

    @Override
    public void updateView() {
        super.updateView();
        new LoginOmegaUtil("pub_login_recommendpage_sw")
                .add("page", LoginOmegaUtil.getPageName(messenger.getChannel()))
                .add("source", LoginStore.getInstance().getSource())
                .send();
        // The channel is read when the callback runs, not when it is registered, so a later
        // setThirdChannel still takes effect. Each updateView replaces the earlier callback.
        CallbackManager.Companion.setLoginTypeCallback(() -> {
            if (!LoginStore.getInstance().getAvailableLoginType().contains(messenger.getChannel())) {
                presenter.loginTypeNotAvailable();
            } else {
                showThirdPartyView();
            }
        });
    }

    /**
     * 获取 Presenter 相应接口
     * @return IThirdLoginPresenter
     */
    @Override
    public IThirdLoginPresenter bindPresenter() {
        return new RecommendThirdBasePresenterAbs(this, getContext());
    }

}
