/*
 * Puts TimePicker into the shared popup layout, with a title bar, close button and subtitle above
 * the wheels and a confirm bar below. Setters store their values and push them to the views when
 * those exist. initView inflates the views and applies the stored title, message, background and
 * title line limit. getBottomLayout and initBottomLayout let a subclass swap the bottom bar, as
 * long as the confirm view is still found in it.
 */
package com.didi.sdk.view.picker;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.didi.sdk.base.privatelib.R;
import com.didi.sdk.util.TextUtil;

public class CommonTimePicker extends TimePicker {
    protected String title;
    protected String message;
    protected String confirmText;
    protected TextView mTitleView;
    protected TextView mSubtitleView;
    protected Drawable confirmBg;
    protected TextView mConfirmView;
    private OnCloseClickListener onCloseClickListener;
    private Drawable rootBg;
    /**
     * Applied to the title only in initView. The default is one line.
     */
    private int maxLines = 1;

    /**
     * A subclass may return another layout. It must contain a TextView with id tv_dialog_confirm,
     * which initBottomLayout looks up.
     */
    public int getBottomLayout() {
        return R.layout.v_unified_popup_bottom;
    }

    public void initBottomLayout(View bottomView) {
        View view = bottomView;
        // With a null view, mConfirmView stays null, and the confirm setters then only store their
        // values.
        if (view != null) {
            mConfirmView = (TextView) view.findViewById(R.id.tv_dialog_confirm);
            setConfirmBgDrawable(confirmBg);
            mConfirmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmSelectAndCallback();
                    dismiss();
                }
            });
        }
    }

    @Override
    public void initView() {
        View headView = LayoutInflater.from(getContext()).inflate(R.layout.v_unified_popup_titlebar, null);
        setHeadView(headView);

        View bottomView = LayoutInflater.from(getContext()).inflate(getBottomLayout(), null);
        setBottomView(bottomView);

        mTitleView = (TextView) headView.findViewById(R.id.tv_dialog_title);
        mSubtitleView = (TextView) headView.findViewById(R.id.tv_dialog_subtitle);
        headView.findViewById(R.id.iv_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onCloseClickListener != null) {
                    onCloseClickListener.onCloseClick();
                }
            }
        });
        initBottomLayout(bottomView);
        // Falls back to the R.string.confirm text. The default is written into the field, so
        // CustomTimerPicker restores this text after a booked time is left.
        if(TextUtils.isEmpty(confirmText)){
            confirmText = getString(R.string.confirm);
        }
        // Runs after initBottomLayout because setConfirmText needs mConfirmView.
        setConfirmText();
        super.initView();
        setRootBackground(rootBg);
        setTitle();
        setMessage();
        setTitleMaxLines();
    }


    public void setConfirmBgDrawable(Drawable confirmBg) {
        this.confirmBg = confirmBg;
        if (mConfirmView != null && confirmBg != null) {
            mConfirmView.setBackgroundDrawable(confirmBg);
        }
    }


    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        setConfirmText();
    }

    public void setMessage(String message) {
        this.message = message;
        setMessage();
    }

    public void setOnCloseClickListener(OnCloseClickListener listener) {
        this.onCloseClickListener = listener;
    }

    public void setRootBackground(Drawable drawable) {
        rootBg = drawable;
        if (mRootView != null && drawable != null) {
            mRootView.setBackground(drawable);
        }
    }

    public void setTitle(String title) {
        this.title = title;
        setTitle();
    }

    /**
     * Only stores the limit. It takes effect on the next initView.
     */
    public void setTitleMaxLines(int lines){
        this.maxLines = lines;
    }

    private void setTitleMaxLines(){
        if(mTitleView != null){
            mTitleView.setMaxLines(maxLines);
        }
    }


    private void setConfirmText() {
        if (mConfirmView != null && !TextUtil.isEmpty(confirmText)) {
            mConfirmView.setText(confirmText);
        }
    }

    private void setMessage() {
        if (mSubtitleView != null) {
            if (!TextUtil.isEmpty(message)) {
                mSubtitleView.setText(message);
            } else {
                // Once the subtitle is hidden, a later non-empty message updates the text but does
                // not make the subtitle visible again.
                mSubtitleView.setVisibility(View.GONE);
            }
        }
    }

    private void setTitle() {
        if (mTitleView != null && !TextUtil.isEmpty(title)) {
            mTitleView.setText(title);
        }
    }


}
