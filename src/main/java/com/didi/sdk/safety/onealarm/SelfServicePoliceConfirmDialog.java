/*
 * Shows a confirmation popup from the self_service_dialog layout, with agree, disagree and close
 * controls. This class itself listens to all three controls, and every click dismisses the popup.
 * A tap on disagree or agree is also sent to the analytics tracker. The agree tap is forwarded to
 * a listener the caller sets beforehand.
 */
package com.didi.sdk.safety.onealarm;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.sdk.safety.util.Util;
import com.didi.sdk.view.SimplePopupBase;
import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;

import sdk.didi.com.safety.R;

public class SelfServicePoliceConfirmDialog extends SimplePopupBase implements View.OnClickListener {

    private Button agree;
    private Button disagree;
    private ImageView close;
    private TextView content;
    private View.OnClickListener agreeListener;

    @Override
    protected int getLayout() {
        return R.layout.self_service_dialog;
    }

    @Override
    protected void initView() {
        disagree = mRootView.findViewById(R.id.self_service_disagree_button);
        agree = mRootView.findViewById(R.id.self_service_agree_button);
        content = mRootView.findViewById(R.id.self_dialog_content);
        // The body text is loaded from a string resource and passed through Util.markTextOrange
        // before it is shown.
        content.setText(Util.markTextOrange(mRootView.getContext().getString(R.string.self_dialog_content_string)));
        close = mRootView.findViewById(R.id.self_dialog_close);
        close.setOnClickListener(this);
        agree.setOnClickListener(this);
        disagree.setOnClickListener(this);
    }

    public void setAgreeListener(View.OnClickListener agreeListener) {
        this.agreeListener = agreeListener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both tracked events carry the same is_common value of 2.
        HashMap<String, Object> map = new HashMap<>();
        map.put("is_common", 2);
        // The close icon only dismisses the popup, while disagree also records the deny event.
        if(id == R.id.self_service_disagree_button || id == R.id.self_dialog_close){
            dismissAllowingStateLoss();
            if(id == R.id.self_service_disagree_button){
                Omega.trackEvent("sos_gd_formdeny_ck", map);
            }
        }else if(id == R.id.self_service_agree_button){
            dismissAllowingStateLoss();
            // Without a listener set through setAgreeListener, the agree button just closes the
            // popup, with no tracking and no callback.
            if(agreeListener != null){
                Omega.trackEvent("sos_gd_formconfirm_ck", map);
                agreeListener.onClick(v);
            }
        }
    }
}
