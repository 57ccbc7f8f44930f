/*
 * A card row inflated from a layout resource, holding an icon, a content line, a status line in a
 * colour the caller picks, an optional detail line and an arrow. Every constructor runs init,
 * which inflates the layout into this LinearLayout and caches the child views. The setters only
 * write to those cached views.
 */
package com.didi.sdk.pay.sign.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.didi.sdk.payment.R;

@Deprecated
public class SignCardView extends LinearLayout {

    private ImageView mCardIcon;

    private TextView mCardContext;

    private TextView mCardStatusInfo;

    private TextView mCardSignDetailInfo;

    private View mCardArrowIcon;

    public SignCardView(Context context) {
        super(context);
        init(context);
    }

    public SignCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SignCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // attachToRoot is true, so the returned view is this container and the lookups search its
        // inflated children. A layout without one of these ids leaves that field null, and its
        // setter then throws a NullPointerException.
        View view = LayoutInflater.from(context).inflate(R.layout.act_df_appeal_result_layout, this, true);
        mCardIcon = (ImageView) view.findViewById(R.id.sign_card_icon);
        mCardContext = (TextView) view.findViewById(R.id.sign_card_content);
        mCardStatusInfo = (TextView) view.findViewById(R.id.sign_card_status_info);
        mCardSignDetailInfo = (TextView) view.findViewById(R.id.sign_card_detail_info);
        mCardArrowIcon = view.findViewById(R.id.sign_card_arrow_icon);
    }

    public void setCardArrowIconVisibility(int visibility) {
        mCardArrowIcon.setVisibility(visibility);
    }

    public void setCardIcon(int resId) {
        mCardIcon.setImageResource(resId);
    }

    public void setCardIcon(String iconUrl) {
        // Glide loads the image asynchronously, bound to this view's context, so it may appear
        // after the call returns.
        Glide.with(getContext()).load(iconUrl).into(mCardIcon);
    }

    public void setCardContent(String content) {
        mCardContext.setText(content);
    }

    public void setCardDetailInfo(CharSequence info) {
        // Null or empty text hides the line with GONE so it takes no space. Any other text is
        // shown, and a later non-empty call makes the line visible again.
        if (info == null || TextUtils.isEmpty(info.toString())) {
            mCardSignDetailInfo.setVisibility(GONE);
        } else {
            mCardSignDetailInfo.setText(info);
            mCardSignDetailInfo.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置签约状态
     *
     * @param statusInfo 签约的状态文字描述
     * @param color      状态文字颜色
     */
    public void setCardStatusInfo(String statusInfo, int color) {
        mCardStatusInfo.setText(statusInfo);
        mCardStatusInfo.setTextColor(color);
    }
}
