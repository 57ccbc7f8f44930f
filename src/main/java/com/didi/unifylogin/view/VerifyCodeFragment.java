package com.didi.unifylogin.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.model.FragmentMessenger;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.view.AbsLoginExtendedFragment;
import com.didi.unifylogin.presenter.BaseCodePresenter;
import com.didi.unifylogin.presenter.CancelCodePresenter;
import com.didi.unifylogin.presenter.ForgetPwdCodePresenter;
import com.didi.unifylogin.presenter.LoginCodePresenter;
import com.didi.unifylogin.presenter.LoginSecondaryNumberPresenter;
import com.didi.unifylogin.presenter.MultiFactorPresenter;
import com.didi.unifylogin.presenter.VerifyCodeInputCodePresenter;
import com.didi.unifylogin.utils.KeyboardHelper;
import com.didi.unifylogin.utils.LoginChoicePopUtil;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.TimerCount;
import com.didi.unifylogin.utils.customview.CodeInputView;
import com.didi.unifylogin.view.ability.IVerifyCodeView;

import java.util.ArrayList;
import java.util.List;

/**
 * The code page (STATE_CODE): the code sent to the flow's number is typed in its boxes and handed
 * to the scene's presenter; it can be sent again once the count down ends, and the ways offered
 * when no code came are listed on request.
 */
public class VerifyCodeFragment extends AbsLoginExtendedFragment<BaseCodePresenter> implements IVerifyCodeView,
        TimerCount.TimerListener {

    /** Seconds before a code can be asked for again. */
    private static final int COUNT_DOWN_SECONDS = 60;

    private CodeInputView codeInputView;
    private TextView codeStatusTv;
    private TextView notReceiveTv;
    private TextView codeErrorTv;
    private TimerCount timer;
    private String code = "";

    /** Whether the flow's scene has a code page (a presenter for its code). */
    public static boolean hasPage(FragmentMessenger messenger) {
        return messenger != null && (messenger.isSecondaryNumberLogin() || getCodeScenes().contains(messenger.getScene()));
    }

    private static List<LoginScene> getCodeScenes() {
        List<LoginScene> scenes = new ArrayList<>();
        scenes.add(LoginScene.SCENE_MULTI_FACTOR);
        scenes.add(LoginScene.SCENE_FORGETPWD);
        scenes.add(LoginScene.SCENE_CANCEL_ACCOUNT);
        scenes.add(LoginScene.SCENE_VERIFY_CODE);
        scenes.add(LoginScene.SCENE_CODE_LOGIN);
        scenes.add(LoginScene.SCENE_FACE_LOGIN);
        return scenes;
    }

    @Override
    public LoginState getNowState() {
        return LoginState.STATE_CODE;
    }

    @Override
    public BaseCodePresenter bindPresenter() {
        if (messenger.isSecondaryNumberLogin()) {
            return new LoginSecondaryNumberPresenter(this, context);
        }
        switch (messenger.getScene()) {
            case SCENE_MULTI_FACTOR:
                return new MultiFactorPresenter(this, context);
            case SCENE_FORGETPWD:
                return new ForgetPwdCodePresenter(this, context);
            case SCENE_CANCEL_ACCOUNT:
                return new CancelCodePresenter(this, context);
            case SCENE_CODE_LOGIN:
            case SCENE_FACE_LOGIN:
                return new LoginCodePresenter(this, context);
            default:
                return new VerifyCodeInputCodePresenter(this, context);
        }
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.login_unify_fragment_verify_code, container, false);
        mLoginTopInfoView = view.findViewById(R.id.login_top_view);
        codeInputView = view.findViewById(R.id.login_unify_code_input);
        codeStatusTv = view.findViewById(R.id.tv_code_status);
        notReceiveTv = view.findViewById(R.id.tv_code_not_receive);
        codeErrorTv = view.findViewById(R.id.login_unify_code_error_text);
        return view;
    }

    @Override
    public void initListener() {
        codeInputView.setInputCompleteListener(new CodeInputView.InputCompleteListener() {
            @Override
            public void onInputComplete(String typed) {
                code = typed;
                codeErrorTv.setVisibility(View.GONE);
                presenter.nextOperate();
            }
        });
        codeStatusTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.requestSms(presenter.getCodeType());
            }
        });
        notReceiveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.notReceiveCode();
            }
        });
        super.initListener();
    }

    @Override
    public void updateView() {
        setTitle(getString(R.string.login_unify_input_code_title));
        String prompt = messenger.getPrompt();
        setTopViewSubTitle(!TextUtils.isEmpty(prompt) ? prompt : getString(R.string.login_unify_code_sent_to, presenter.getPhone()));
        super.updateView();
        // the multi-factor check's way page sent the code before opening this page; elsewhere it
        // is sent from here
        if (messenger.getScene() == LoginScene.SCENE_MULTI_FACTOR) {
            resetCodeStatus();
        } else {
            presenter.requestSms(presenter.getCodeType());
        }
        showKeyBoardDelay(codeInputView.getCodeView(0), false);
    }

    @Override
    public void onDestroyView() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public void showCodeError() {
        codeErrorTv.setVisibility(View.VISIBLE);
        cleanCode();
    }

    @Override
    public void setCountDownTime(int duration) {
        if (timer != null) {
            timer.cancel();
        }
        codeStatusTv.setEnabled(false);
        codeStatusTv.setText(getString(R.string.login_unify_code_count_down, duration));
        // the page itself listens: the timer holds its listener weakly
        timer = new TimerCount(duration * 1000L, 1000, this);
        timer.start();
    }

    @Override
    public void onTick(long left) {
        if (isViewAlive()) {
            codeStatusTv.setText(getString(R.string.login_unify_code_count_down, (int) ((left + 999) / 1000)));
        }
    }

    @Override
    public void onFinish() {
        if (isViewAlive()) {
            showRetryGetCode();
        }
    }

    @Override
    public void resetCodeStatus() {
        codeErrorTv.setVisibility(View.GONE);
        setCountDownTime(COUNT_DOWN_SECONDS);
    }

    @Override
    public void hideKeyBoard() {
        KeyboardHelper.hideInputMethod(context, contentView);
    }

    @Override
    public void showRetryGetCode() {
        codeStatusTv.setEnabled(true);
        codeStatusTv.setText(R.string.login_unify_code_retry);
    }

    @Override
    public void showChoicePopupMenu() {
        final List<LoginChoicePopUtil.ChoiceItem> items = presenter.getChoices();
        List<String> texts = new ArrayList<>();
        for (LoginChoicePopUtil.ChoiceItem item : items) {
            texts.add(item.text);
        }
        LoginChoicePopUtil.showPopMenu(baseActivity, texts, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (items.get(position).id) {
                    case 1:
                        voiceDialog();
                        break;
                    case 2:
                        presenter.setScene(LoginScene.SCENE_RETRIEVE);
                        presenter.transform(LoginState.STATE_CONFIRM_PHONE);
                        break;
                }
            }
        }, null);
    }

    @Override
    public void setNotReceiveVisibility(int visibility) {
        notReceiveTv.setVisibility(visibility);
    }

    @Override
    public void showNoCodeDialog() {
        showInfoDialog(getString(R.string.login_unify_problem_no_code), getString(R.string.login_unify_no_code_message),
                getString(R.string.login_unify_str_know_btn), null);
    }

    /** Asks before the code comes by a voice call, then has it sent so. */
    @Override
    public void voiceDialog() {
        showInfoDialog(getString(R.string.login_unify_choice_voice), getString(R.string.login_unify_voice_code_message),
                getString(R.string.login_unify_law_dialog_agree), getString(R.string.login_unify_third_party_cancel_btn),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.requestSms(1);
                    }
                }, null);
    }

    @Override
    public void showIdentityAuthPromptInfo() {
        showInfoDialog(getString(R.string.login_unify_identity_auth_title), getString(R.string.login_unify_identity_auth_message),
                getString(R.string.login_unify_verify_dialog_know_button), null);
    }

    /** The boxes take one typed character each, so a code is never pasted in. */
    @Override
    public Boolean getCopyed() {
        return Boolean.FALSE;
    }

    @Override
    public void cleanCode() {
        code = "";
        codeInputView.clearCode();
    }
}
