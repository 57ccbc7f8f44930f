/*
 * Shows a dialog with a title, a subtitle and either one button or a left/right pair of buttons.
 * The caller first sets texts and listeners through updateSingleButton or updateDoubleButton.
 * getRootView then inflates the layout, and initView reads those fields once to pick the visible
 * button row and bind each text. Texts must therefore be set before the view is built. Listeners
 * are looked up only when a button is tapped, so a listener set later still takes effect.
 */
package com.didi.payment.wallet.china.signlist.view.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.didi.payment.wallet.R;
import com.didi.sdk.view.dialog.AlertDialogBase;

public class CommonDialogFragment extends AlertDialogBase{

    /**
     * Null and empty differ here: the button-row choice in initView tests for null, while bindText
     * hides a view for null or "". For example, singleText "" with both side texts null shows the
     * single row with its button hidden.
     */
    public String titleText;
    public String subtitleText;
    public String leftText;
    public String rightText;
    public String singleText;

    public TextView titleView;
    public TextView subtitleView;
    public TextView leftButton;
    public TextView rightButton;
    public TextView singleButton;

    public LinearLayout singleButtonLayout;
    public LinearLayout doubleButtonLayout;

    /**
     * Each is read at click time; while one is null, tapping its button does nothing.
     */
    public OnClickLeft leftListener;
    public OnClickRight rightListener;
    public OnClickBtn singleListener;

    public View contentView;

    /**
     * 左边点击回调
     */
    public interface OnClickLeft{

        /**
         * 点击
         */
        void onClick8();
    }

    /**
     * 右边点击回调
     */
    public interface OnClickRight{

        /**
         * 点击
         */
        void onClick9();
    }

    /**
     * 单个按钮点击回调
     */
    public interface OnClickBtn{

        /**
         * 点击
         */
        void onClick7();
    }

    /**
     * Needs contentView already inflated, which getRootView guarantees by calling this right after
     * inflating.
     */
    private void initView(){
        titleView = (TextView) contentView.findViewById(R.id.wallet_common_dialog_title);
        subtitleView = (TextView) contentView.findViewById(R.id.wallet_common_dialog_subtitle);
        singleButton = (TextView) contentView.findViewById(R.id.wallet_common_dialog_btn1);
        leftButton = (TextView) contentView.findViewById(R.id.wallet_common_dialog_btn2_left);
        rightButton = (TextView) contentView.findViewById(R.id.wallet_common_dialog_btn2_right);
        singleButtonLayout = (LinearLayout) contentView.findViewById(R.id.wallet_common_dialog_btn1_ll);
        doubleButtonLayout = (LinearLayout) contentView.findViewById(R.id.walet_common_dialog_btn2_ll);

        singleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(singleListener != null){
                    singleListener.onClick7();
                }
            }
        });

        singleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(singleListener != null){
                    singleListener.onClick7();
                }
            }
        });

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(leftListener != null){
                    leftListener.onClick8();
                }
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(rightListener != null){
                    rightListener.onClick9();
                }
            }
        });
        // With single null and both side texts set, the pair shows; with single set and either
        // side null, the single row shows. Any other mix hides both rows, e.g. updateDoubleButton
        // with a null right text, which leaves both side checks and the single check failing.
        if(singleText == null && leftText != null && rightText != null){
            singleButtonLayout.setVisibility(View.GONE);
            doubleButtonLayout.setVisibility(View.VISIBLE);
        }else if(singleText != null && (leftText == null || rightText == null)){
            singleButtonLayout.setVisibility(View.VISIBLE);
            doubleButtonLayout.setVisibility(View.GONE);
        }else{
            singleButtonLayout.setVisibility(View.GONE);
            doubleButtonLayout.setVisibility(View.GONE);
        }

        // Runs after the row choice, so a row can be visible while its empty-text button is
        // hidden.
        bindText(titleView,titleText);
        bindText(subtitleView,subtitleText);
        bindText(leftButton,leftText);
        bindText(rightButton,rightText);
        bindText(singleButton,singleText);
    }

    /**
     * Null and "" both hide the view instead of showing blank text.
     */
    private void bindText(TextView tv, String content){
        if(!TextUtils.isEmpty(content)){
            tv.setVisibility(View.VISIBLE);
            tv.setText(content);
        }else{
            tv.setVisibility(View.GONE);
        }
    }

    @Override
    public View getRootView(LayoutInflater inflater, @Nullable ViewGroup container) {
        // With a non-null container, LayoutInflater attaches the layout to it and returns the
        // container, so contentView may be the container; findViewById still finds the dialog
        // views within it.
        contentView = inflater.inflate(R.layout.wallet_common_dialog,container);
        initView();
        return contentView;
    }

    /**
     * 需要展示一个按钮的弹框，调用该方法，必须传入点击的回调
     */
    public void updateSingleButton(String title, String subtitle, String btn1text, OnClickBtn listener){
        this.titleText = title;
        this.subtitleText = subtitle;
        // Clearing both side texts lets initView choose the single-button row whenever btn1text is
        // non-null.
        this.leftText = null;
        this.rightText = null;
        this.singleText = btn1text;
        // A null listener keeps whatever listener was set before rather than clearing it.
        if(listener != null){
            this.singleListener = listener;
        }
    }

    /**
     * 需要展示两个按钮的弹框，调用该方法，必须传入左右点击的回调
     */
    public void updateDoubleButton(String title, String subtitle, String btn1text, String btn2text, OnClickLeft leftlistener, OnClickRight rightlistener){
        this.titleText = title;
        this.subtitleText = subtitle;
        this.leftText = btn1text;
        this.rightText = btn2text;
        // Clearing the single text lets initView choose the pair when both texts are non-null.
        this.singleText = null;
        // As in updateSingleButton, null listeners leave earlier ones in place.
        if(leftlistener != null){
            this.leftListener = leftlistener;
        }

        if(rightlistener != null){
            this.rightListener = rightlistener;
        }
    }
}
