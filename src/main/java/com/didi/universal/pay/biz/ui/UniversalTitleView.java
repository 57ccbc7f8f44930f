/*
 * Inflates a title bar layout into this RelativeLayout and keeps references to its close icon and
 * title text. Clicks on the close icon go to an optional listener set through
 * setCloseIconListener. The title can be set from a string or from a string resource.
 */
package com.didi.universal.pay.biz.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.didi.universal.pay.biz.R;

public class UniversalTitleView extends RelativeLayout {
    public View closeIcon;
    public TextView titleView;
    /**
     * Null until setCloseIconListener is called, so clicks before then do nothing.
     */
    public CardTitleCloseBtnListener closeIconListener;

    public UniversalTitleView(Context context) {
        super(context);
        initView();
    }

    public UniversalTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public final void initView() {
        // Passing true attaches the inflated layout to this view and returns this view itself, so
        // the lookups below search this title bar's children.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.universal_title, this, true);
        closeIcon = contentView.findViewById(R.id.universal_title_icon);
        titleView = (TextView) contentView.findViewById(R.id.universal_title_name);
        closeIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time, so a listener set after initView still receives
                // clicks.
                if (closeIconListener != null) {
                    closeIconListener.onCloseClick();
                }
            }
        });
    }

    public void setCloseIconListener(CardTitleCloseBtnListener listener) {
        this.closeIconListener = listener;
    }

    public interface CardTitleCloseBtnListener {
        public void onCloseClick();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitle(@StringRes int rid) {
        titleView.setText(rid);
    }

}
