/*
 * Placeholder card that inflates view_no_reward_card into itself as a vertical LinearLayout, shows
 * an icon from a fixed image URL, and passes taps on the whole card to a replaceable listener.
 * Each constructor runs initView once, so the child views and the forwarding click handler exist
 * before any caller sets a listener.
 */
package com.didi.daijia.reward.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.daijia.driver.R;
import com.didi.daijia.reward.utils.GlideUtil;

/**
 * 无奖励卡片视图
 */
public class NoRewardCardView extends LinearLayout {

    public static final String DEFAULT_IMAGE_URL="https://cdn.example/img/right_icon.png";
    public ImageView iconView;
    public TextView titleView;
    public TextView subtitleView;
    public View.OnClickListener cardClickListener;

    public NoRewardCardView(Context context) {
        super(context);
        initView(context);
    }

    public NoRewardCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NoRewardCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The id lookups must come after the inflate with attachToRoot true, because the children only
     * exist inside this view from then on. No text is set on the title or subtitle here.
     */
    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_no_reward_card, this, true);
        setOrientation(VERTICAL);

        iconView = findViewById(R.id.iv_right_icon);
        titleView = findViewById(R.id.tv_main_title);
        subtitleView = findViewById(R.id.tv_sub_title);

        GlideUtil.loadImage(iconView, DEFAULT_IMAGE_URL);

        // This forwarder is installed once and reads cardClickListener at tap time, so a listener
        // set later still takes effect. A null listener makes the tap do nothing. Calling
        // setOnClickListener on this card directly would replace the forwarder.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cardClickListener != null) {
                    cardClickListener.onClick(NoRewardCardView.this);
                }
            }
        });
    }


    public void setOnCardClickListener(OnClickListener listener) {
        this.cardClickListener = listener;
    }
}
