/*
 * Shows the confirm step after a QR code scan, with a remote image and two actions. Confirm sends
 * a QR-login confirmation built from the presenter's scene number, the messenger's temp data as
 * code sign and the stored token as ticket; an errno of 0 ends the flow with RESULT_OK. Cancel
 * ends the flow with result 0. The click listeners use mNextButton and cancelTv, which initView
 * assigns, so initView must run before initListener.
 */
package com.didi.unifylogin.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.ConfirmQRParam;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.base.presenter.ILoginBasePresenter;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.base.view.AbsLoginBaseFragment;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.customview.LoginCustomButton;
import com.didi.unifylogin.utils.simplifycode.LoginServiceCallback;

/**
 *    描述：扫码登录后的确认登录fragment
 */
public class ConfirmQRCFragment extends AbsLoginBaseFragment  {

    /**
     * Assigned in initView; it stays null until then, so initListener would fail on it if called
     * first.
     */
    TextView cancelTv;

    @Override
    public LoginState getNowState() {
        return LoginState.STATE_CONFIRM_QRC;
    }

    @Override
    public void initListener() {
        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmQRC();
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Result 0 is the value of Activity.RESULT_CANCELED, so the caller sees a
                // cancelled flow.
                onFlowFinish(0);
            }
        });
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.login_unify_fragment_confirm_qrc, container, false);
        ImageView iv = view.findViewById(R.id.iv_qrc);
        Glide.with(this).load("https://static.example/img/login_unify_img_confirm_qrc.png").into(iv);
        mNextButton = (LoginCustomButton) view.findViewById(R.id.btn_next);
        cancelTv = (TextView) view.findViewById(R.id.tv_cancel);
        return view;
    }



    @Override
    public ILoginBasePresenter bindPresenter() {
        return new LoginBasePresenter<>(this, context);
    }

    @Override
    public void updateView() {
        super.updateView();
        // Called after super.updateView() so the base class cannot show the left title item again
        // within this update.
        setTitleBarLeftVisible(false);
    }

    private void confirmQRC(){// 确认登录
        showLoading(null);
        // The code sign comes from the messenger's temp data and the ticket from the login store's
        // token; either may be whatever an earlier step left there.
        LoginModel.getNet(context).confirmQRCodeLogin(new ConfirmQRParam(context, presenter.getSceneNum()).setCodeSign(messenger.getTempData()).setTicket(LoginStore.getInstance().getToken()), new LoginServiceCallback<BaseResponse>(this){

            @Override
            public boolean handleResponse(BaseResponse data) {
                // Only errno 0 finishes the flow and returns true. Any other errno returns false,
                // and the screen stays open.
                if(data.errno == 0){
                    onFlowFinish(Activity.RESULT_OK);
                    return true;
                }
                return false;
            }
        });
    }



}
