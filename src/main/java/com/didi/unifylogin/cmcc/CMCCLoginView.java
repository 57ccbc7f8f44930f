/*
 * Renders the carrier one-key login screen. It inflates its layout into itself, wires the tap
 * handlers, and sends back and login actions to mListenerHandler from the base class. Login goes
 * ahead only when the agreement checkbox is ticked; otherwise a toast explains why. The phone
 * number arrives through setPhone, and token failures are reported through showError(), which also
 * logs an analytics event.
 */
package com.didi.unifylogin.cmcc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.one.unifylogin.login.R;
import com.didi.sdk.util.ToastHelper;
import com.didi.thirdpartylogin.base.cmcc.CMCCLoginViewBase;
import com.didi.unifylogin.utils.CertificationController;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.customview.LoginTitleBar;

public class CMCCLoginView extends CMCCLoginViewBase {
    private LoginTitleBar titleBar;
    private TextView phoneTv;
    private Button nextBtn;
    CheckBox lawCb;
    private LinearLayout lawLl;
    private TextView lawTv;
    private TextView otherWayTv;
    Context mContext;

    /**
     * Every constructor ends in initView, so the view is ready whether it is built in code or
     * inflated from XML.
     */
    public CMCCLoginView(Context context) {
        super(context);
        initView(context);
    }

    public CMCCLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CMCCLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // Passing this as root attaches the layout to this view, so contentView is this view
        // itself and the lookups below search its new children.
        View contentView = LayoutInflater.from(context).inflate(R.layout.login_unify_view_cmcc_login, this);
        titleBar = (LoginTitleBar) contentView.findViewById(R.id.v_title_bar);
        phoneTv = (TextView) contentView.findViewById(R.id.tv_phone);
        nextBtn = (Button) contentView.findViewById(R.id.btn_next);
        lawCb = (CheckBox) contentView.findViewById(R.id.cb_law);
        lawLl = (LinearLayout) contentView.findViewById(R.id.ll_cb_law);
        lawTv = (TextView) contentView.findViewById(R.id.tv_law);
        otherWayTv = (TextView) contentView.findViewById(R.id.tv_other_way);
        // initListener dereferences the fields found above, so it must run after every lookup.
        initListener();
    }

    private void initListener() {
        // Tapping anywhere on the agreement row flips the checkbox, giving a larger target than
        // the box alone.
        lawLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                lawCb.setChecked(!lawCb.isChecked());
            }
        });

        nextBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the box unticked the login call is never made, and a toast asks the user to
                // agree first.
                if (lawCb.isChecked()) {
                    mListenerHandler.oneKeyLogin();
                } else {
                    showError(mContext.getString(R.string.login_unify_cmcc_need_agree_law));
                }
            }
        });

        // The title bar's back action and the other-way link both leave this screen through the
        // same goBack handler.
        titleBar.setLeftClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mListenerHandler.goBack();
            }
        });

        lawTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the carrier's service agreement page through CertificationController,
                // using the activity held by the base class.
                CertificationController.loadLawStatus(mActivity, "http://wap.cmpassport.com/resources/html/contract.html");
            }
        });

        otherWayTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mListenerHandler.goBack();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Sends the screen-exposure event every time the view is attached, so attaching it again
        // logs again.
        new LoginOmegaUtil("tone_p_x_onekeylogin_authorize_sw").send();
    }


    @Override
    public void showError() {
        // This no-argument version shows the fixed token-failure message and tags the failure
        // event with error_type getphone; the String overload below only shows a toast and logs
        // nothing.
        ToastHelper.showShortError(mActivity, R.string.login_unify_cmcc_get_token_error);
        new LoginOmegaUtil("tone_p_x_onekeylogin_fail")
                .add("error_type", "getphone")
                .send();
    }

    public void showError(String err) {
        ToastHelper.showShortError(mActivity, err);
    }

    @Override
    public void setPhone(String phone) {
        // Skipped while phoneTv is null; a phone value p is shown as "+86 " followed by p.
        if (phoneTv != null) {
            phoneTv.setText("+86 " + phone);
        }
    }
}
