/*
 * Help screen for login problems: a fixed list of common-problem texts, plus entry rows whose
 * visibility depends on LoginPreferredConfig flags. updateView builds the list, uses Glide to load
 * icons only for rows that are shown, and chooses a feedback web page by language. initListener
 * forwards row taps to an ILoginWithProblemPresenter. onResume resets the messenger's scene to
 * login.
 */
package com.didi.unifylogin.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.base.api.BaseListenerContainer;
import com.didi.unifylogin.base.net.LoginNetParamListener;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.view.AbsLoginBaseFragment;
import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;
import com.didi.unifylogin.presenter.LoginWithProblemPresenter;
import com.didi.unifylogin.presenter.ability.ILoginWithProblemPresenter;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.LoginWebUtil;
import com.didi.unifylogin.view.adpter.LoginProblemListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录遇到问题Fragment.
 */
public class LoginWithProblemFragment extends AbsLoginBaseFragment<ILoginWithProblemPresenter> implements ILoginBaseFragment {

    /**
     * Row containers: the no-code row and the no-use row are toggled by config flags, while the
     * common-problem row is always present.
     */
    private RelativeLayout mNoCodeLayout, mNoUseLayout, mCommonProblemLayout;
    private RecyclerView mProblemList;
    /**
     * The divider sits between the two optional rows, the phone view holds both of them, and the
     * feedback view is hidden for one language.
     */
    private View mDividerView, mProblemPhoneView, mProblemFeedBackView;
    private ImageView mNoCodeIcon, mPhoneIcon, mProblemIcon, mFeedBackIcon;

    @Override
    public LoginState getNowState() {
        return LoginState.STATE_LOGIN_PROBLEM;
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.login_unify_fragment_login_with_problem, container, false);
        mNoCodeLayout = (RelativeLayout) view.findViewById(R.id.login_problem_no_code);
        mNoUseLayout = (RelativeLayout) view.findViewById(R.id.login_problem_no_use);
        mCommonProblemLayout = (RelativeLayout) view.findViewById(R.id.login_problem_common);
        mProblemList = (RecyclerView) view.findViewById(R.id.login_unify_problem_list);
        mDividerView = view.findViewById(R.id.login_unify_problem_divider);
        mProblemPhoneView = view.findViewById(R.id.login_problem_phone_layout);
        mProblemFeedBackView = view.findViewById(R.id.login_problem_feedback_layout);
        mNoCodeIcon = view.findViewById(R.id.login_unify_problem_icon);
        mPhoneIcon = view.findViewById(R.id.login_unify_problem_icon1);
        mProblemIcon = view.findViewById(R.id.login_unify_problem_icon2);
        mFeedBackIcon = view.findViewById(R.id.login_unify_problem_feedback_icon);
        return view;
    }

    @Override
    public void updateView() {
        super.updateView();
        setTitleBarCenterMsg(getString(R.string.login_unify_login_problem_title));
        setTitleBarCenterVisible(true);
        // The list order here is the display order, since the adapter gets the list as built.
        List<String> list = new ArrayList<>();
        list.add(getString(R.string.login_unify_problem_common_phone_error));
        list.add(getString(R.string.login_unify_problem_common_exist_risk));
        list.add(getString(R.string.login_unify_problem_common_net_error));
        list.add(getString(R.string.login_unify_problem_common_no_code));
        mProblemList.setLayoutManager(new LinearLayoutManager(context));
        mProblemList.setAdapter(new LoginProblemListAdapter(list));
        // Freezing the RecyclerView stops it from scrolling or re-laying out, so the four items
        // behave as static content in the page.
        mProblemList.setLayoutFrozen(true);

        // The common-problem icon is loaded unconditionally; the other icons are loaded only in
        // the branches that make their rows visible.
        Glide.with(this).load("https://static.example/img/login_unify_icon_common_problem.png").into(mProblemIcon);

        if (!LoginPreferredConfig.isShowRealNameEntrance()) {
            mNoCodeLayout.setVisibility(View.GONE);
        } else {
            mNoCodeLayout.setVisibility(View.VISIBLE);
            Glide.with(this).load("https://static.example/img/login_unify_img_problem_no_code.png").into(mNoCodeIcon);
        }
        if (LoginPreferredConfig.isCloseRetrieve()) {
            mNoUseLayout.setVisibility(View.GONE);
        } else {
            mNoUseLayout.setVisibility(View.VISIBLE);
            Glide.with(this).load("https://static.example/img/login_unify_img_problem_phone.png").into(mPhoneIcon);
        }
        // The divider is needed only when both optional rows show; INVISIBLE keeps its space
        // instead of collapsing it.
        if (LoginPreferredConfig.isShowRealNameEntrance() && !LoginPreferredConfig.isCloseRetrieve()) {
            mDividerView.setVisibility(View.VISIBLE);
        } else {
            mDividerView.setVisibility(View.INVISIBLE);
        }

        // The phone container collapses only when both rows inside it are hidden. For example, the
        // real-name entrance off and retrieve closed gives GONE; any other combination keeps it
        // visible.
        if (!LoginPreferredConfig.isShowRealNameEntrance() && LoginPreferredConfig.isCloseRetrieve()) {
            mProblemPhoneView.setVisibility(View.GONE);
        } else {
            mProblemPhoneView.setVisibility(View.VISIBLE);
        }

        LoginNetParamListener netParamListener = BaseListenerContainer.getNetParamListener();
        // Feedback is hidden only when a net-param listener exists and reports exactly "zh-CN";
        // with no listener it is shown.
        if (netParamListener != null && "zh-CN".equals(netParamListener.getLanguage())) {
            mProblemFeedBackView.setVisibility(View.GONE);
        } else {
            mProblemFeedBackView.setVisibility(View.VISIBLE);
            Glide.with(this).load("https://static.example/img/login_unify_img_problem_feedback.png").into(mFeedBackIcon);
        }
        mProblemFeedBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The language is read again at click time, and one of three feedback pages is
                // picked: "zh-HK", "ko-KR", or the default for everything else, including a null
                // listener.
                LoginNetParamListener netParamListener = BaseListenerContainer.getNetParamListener();
                if (netParamListener != null && "zh-HK".equals(netParamListener.getLanguage())) {
                    LoginWebUtil.showWebView(baseActivity, "https://links.example/feedback-hk", null, null, false);
                } else if (netParamListener != null && "ko-KR".equals(netParamListener.getLanguage())) {
                    LoginWebUtil.showWebView(baseActivity, "https://links.example/feedback-ko", null, null, false);
                } else {
                    LoginWebUtil.showWebView(baseActivity, "https://links.example/feedback", null, null, false);
                }
            }
        });
    }

    @Override
    public void initListener() {
        // Each row only delegates to the presenter, which handles the navigation for that row.
        mNoCodeLayout.setOnClickListener(view -> presenter.gotoCertificationPage());

        mNoUseLayout.setOnClickListener(view -> presenter.gotoRetrievePhone());

        mCommonProblemLayout.setOnClickListener(view -> presenter.gotoProblemWeb());
    }

    @Override
    public void onResume() {
        super.onResume();

        // The scene is set back to login on every resume, so it is restored when returning from a
        // page this screen opened.
        messenger.setScene(LoginScene.SCENE_LOGIN);
    }

    @Override
    public ILoginWithProblemPresenter bindPresenter() {
        return new LoginWithProblemPresenter(this, context);
    }
}
