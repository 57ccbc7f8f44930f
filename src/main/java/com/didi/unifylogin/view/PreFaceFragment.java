package com.didi.unifylogin.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.view.AbsLoginBaseFragment;
import com.didi.unifylogin.presenter.PreFacePresenter;
import com.didi.unifylogin.presenter.ability.IPreFacePresenter;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.phone.PhoneUtils;

/**
 * Before the face sign-in (STATE_PRE_FACE), which the number page opens for a face account: its
 * button signs in by face; the other way the number page left (the messenger's type: 1 the code,
 * 2 back to the page before) shows below it.
 */
public class PreFaceFragment extends AbsLoginBaseFragment<IPreFacePresenter> {

    private TextView otherWayTv;

    @Override
    public LoginState getNowState() {
        return LoginState.STATE_PRE_FACE;
    }

    @Override
    public IPreFacePresenter bindPresenter() {
        return new PreFacePresenter(this, context);
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.login_unify_fragment_pre_face, container, false);
        mLoginTopInfoView = view.findViewById(R.id.login_top_view);
        mNextButton = view.findViewById(R.id.btn_next);
        otherWayTv = view.findViewById(R.id.tv_unify_login_change_way);
        return view;
    }

    @Override
    public void initListener() {
        super.initListener();
        mNextButton.setOnClickListener(v -> presenter.verifyFace());
        otherWayTv.setOnClickListener(v -> presenter.onOtherWayClick(messenger.getPreFaceOtherWayType()));
    }

    @Override
    public void updateView() {
        setTitle(getString(R.string.login_unify_verify_face));
        setTopViewSubTitle(PhoneUtils.hideMiddleDigital(messenger.getCell()));
        switch (messenger.getPreFaceOtherWayType()) {
            case 1:
                otherWayTv.setText(R.string.login_unify_login_by_code);
                otherWayTv.setVisibility(View.VISIBLE);
                break;
            case 2:
                otherWayTv.setText(R.string.login_unify_third_hint);
                otherWayTv.setVisibility(View.VISIBLE);
                break;
            default:
                otherWayTv.setVisibility(View.GONE);
                break;
        }
        super.updateView();
    }
}
