/*
 * Builds a dialog that offers two ways to place a call, plus a cancel button, and logs when it is
 * closed by an outside touch. The nested Builder only stores texts, a title colour and listeners.
 * create() inflates the call layout, wires the listeners and fills in only the values that were
 * given, so the layout's own values stay for the rest. onTouchEvent turns an ACTION_OUTSIDE touch
 * into a tracked dismiss.
 */
package com.didi.sdk.numsecurity.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.sdk.numsecurity.R;
import com.didi.sdk.numsecurity.track.TrackManager;

import java.util.HashMap;
import java.util.Map;

public class NsCallDialog extends Dialog {
    public NsCallDialog(Context context) {
        super(context);
    }

    public NsCallDialog(Context context, int theme) {
        super(context, theme);
    }

    public NsCallDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Only ACTION_OUTSIDE is intercepted. It logs "numpt_cancel_ck" with type "1" through
     * TrackManager, then calls dismiss rather than cancel, so an OnCancelListener passed to the
     * third constructor does not run, and it returns false. Every other action falls through to
     * Dialog's default handling.
     */
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (motionEvent.getAction() != MotionEvent.ACTION_OUTSIDE) {
            return super.onTouchEvent(motionEvent);
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("type", "1");
        TrackManager.trackEvent("numpt_cancel_ck", "", map, false);
        this.dismiss();
        return false;
    }

    /**
     * Setters only store values and no view is touched until create(), so settings must come
     * before create(). Each create() call builds a fresh dialog from the current values. Only
     * setCancelListener returns the builder for chaining.
     */
    public static class Builder {
        private Context context;
        // 第一种拨打电话的title
        private String firstBtnTitle;
        // 第一种拨打电话的提示文字
        private String firstBtnHint;
        // 第二种拨打电话的title
        private String secondBtnTitle;
        // 第二种拨打电话的提示文字
        private String secondBtnHint;
        // 第一种拨打电话按钮文本color
        private int firstBtnTitleColor = -1;
        // 第一种拨打电话按钮监听函数
        private View.OnClickListener onFirstBtnClickListener;
        // 第二种拨打电话按钮监听函数
        private View.OnClickListener onSecondBtnClickListener;
        //取消按钮监听函数
        private View.OnClickListener onCancelClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public void setFirstBtnTitle(String firstBtnTitle) {
            this.firstBtnTitle = firstBtnTitle;
        }

        public void setFirstBtnHint(String firstBtnHint) {
            this.firstBtnHint = firstBtnHint;
        }

        public void setSecondBtnTitle(String secondBtnTitle) {
            this.secondBtnTitle = secondBtnTitle;
        }

        public void setSecondBtnHint(String secondBtnHint) {
            this.secondBtnHint = secondBtnHint;
        }

        public void setFirstBtnTitleColor(int color) {
            this.firstBtnTitleColor = color;
        }

        public void setOnFirstBtnClickListener(
                View.OnClickListener onFirstBtnClickListener) {
            this.onFirstBtnClickListener = onFirstBtnClickListener;
        }

        public void setOnSecondBtnClickListener(
                View.OnClickListener onSecondBtnClickListener) {
            this.onSecondBtnClickListener = onSecondBtnClickListener;
        }

        /**
         * 设置取消按钮的监听函数
         */
        public Builder setCancelListener(View.OnClickListener listener) {
            onCancelClickListener = listener;
            return this;
        }

        /**
         * The layout is inflated without a parent and added full-width and wrap-height to a dialog
         * using the Ns_Dialog_NoTitle style.
         */
        public NsCallDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final NsCallDialog dialog = new NsCallDialog(context, R.style.Ns_Dialog_NoTitle);
            View layout = inflater.inflate(R.layout.v_ns_call_dialog, null);
            // set the dialog layout
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView firstBtnTitleTv = (TextView) layout.findViewById(R.id.tv_first_title);
            TextView firstBtnHintTv = (TextView) layout.findViewById(R.id.tv_first_hint);
            TextView secondBtnTitleTv = (TextView) layout.findViewById(R.id.tv_second_title);
            TextView secondBtnHintTv = (TextView) layout.findViewById(R.id.tv_second_hint);
            LinearLayout firstBtn = (LinearLayout) layout.findViewById(R.id.ll_first_btn);
            LinearLayout secondBtn = (LinearLayout) layout.findViewById(R.id.ll_second_btn);
            Button cancelBtn = (Button) layout.findViewById(R.id.btn_cancel);
            // A caller-supplied cancel listener replaces the default dismiss entirely, so that
            // listener must dismiss the dialog itself if the dialog should close.
            if (onCancelClickListener != null) {
                cancelBtn.setOnClickListener(onCancelClickListener);
            } else {
                cancelBtn.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
            }
            // Button listeners are attached as given and never dismiss the dialog. When a listener
            // is null, no click handler is set on that row in code.
            if (onFirstBtnClickListener != null) {
                firstBtn.setOnClickListener(onFirstBtnClickListener);
            }
            if (onSecondBtnClickListener != null) {
                secondBtn.setOnClickListener(onSecondBtnClickListener);
            }
            //赋值
            if (!TextUtils.isEmpty(firstBtnTitle)) {
                firstBtnTitleTv.setText(firstBtnTitle);
            }
            if (!TextUtils.isEmpty(firstBtnHint)) {
                firstBtnHintTv.setText(firstBtnHint);
            }
            if (!TextUtils.isEmpty(secondBtnTitle)) {
                secondBtnTitleTv.setText(secondBtnTitle);
            }
            if (!TextUtils.isEmpty(secondBtnHint)) {
                secondBtnHintTv.setText(secondBtnHint);
            }
            // -1 means "unset". As an ARGB int, -1 is opaque white (0xFFFFFFFF), so passing that
            // colour also keeps the layout's colour.
            if(firstBtnTitleColor != -1){
                firstBtnTitleTv.setTextColor(firstBtnTitleColor);
            }
            // This turns off the Dialog default of cancelling on an outside tap. Outside touches
            // then close the dialog only through the ACTION_OUTSIDE branch of onTouchEvent, which
            // also logs the event.
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }
}
