/*
 * Bottom card for confirming a departure point. Construction inflates its layout, caches the
 * button and three text views, and reads two theme colors. Callers then pass a DepartureAddress to
 * setBottomCardAddress, which stores its POI and lets the POI's extend info drive the top and
 * bottom texts through refreshTextView and the button style through updateConfirmButton. The hint
 * stored by setButtonHint is state shared with updateConfirmButton, which reuses it as the button
 * text. onTouchEvent consumes touches above a fixed band at the bottom of the screen.
 */
package com.sdk.address.address.confirm.departure;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.didi.sdk.util.SystemUtil;
import com.sdk.address.R;
import com.sdk.address.util.PoiSelectUtils;
import com.sdk.poibase.model.ContentAndColor;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiExtendInfo;

public class DepartureConfirmBottomButtonLayout extends ConstraintLayout {

    public static final String layoutTag = "DeparBottomButtonLayout";

    // 按钮文案，为空时使用默认文案
    public String buttonHint = null;
    // 底部主按钮
    public Button confirmButton = null;
    // 上车点底卡上部的TextView
    public TextView titleView = null;
    // 上车点的名字
    public TextView nameView = null;
    // 底部的TextView
    public TextView changeView = null;
    /**
     * A 55dp band converted to pixels; field initializers run after the super constructor, so
     * getContext() already returns the context here.
     */
    public int hintHeight = PoiSelectUtils.dp2px(getContext(), 55.0F);
    /**
     * Read once at construction and never updated by this class, so onTouchEvent keeps using this
     * value.
     */
    public int screenHeight = SystemUtil.getScreenHeight();

    @ColorInt
    public int textColorNormal;
    @ColorInt
    public int textColorDisabled;

    public RpcPoi confirmAddress;

    /**
     * Collapses the card to the name alone: the title and change texts are hidden and the name
     * gets a 20dp bottom margin.
     */
    public void setOnlyShowPoiDisplayText(String displayText) {
        nameView.setText(displayText);
        titleView.setVisibility(GONE);
        changeView.setVisibility(GONE);
        setViewBottomMargin(nameView, 20);
    }

    /**
     * 更新起点信息。
     */
    public void setBottomCardAddress(DepartureAddress departureAddress) {

        // A null departure or a missing POI leaves every view and confirmAddress as they were.
        if (departureAddress != null && departureAddress.getAddress() != null) {

            //  起点的实体信息更新
            confirmAddress = departureAddress.getAddress();

            //  起点的文本信息更新
            nameView.setText(departureAddress.getDepartureDisplayName());
            nameView.setTextColor(getResources().getColor(R.color.poi_address_text_normal));

            RpcPoiExtendInfo extendInfo = departureAddress.getAddress().extend_info;
            // Cleared before the branches run, so text from an earlier departure does not stay in
            // changeView whichever branch follows.
            changeView.setText("");
            if (extendInfo != null) {
                if (extendInfo.startBottonCardInfo != null) {
                    //  起点上部文本信息更新
                    refreshTextView(extendInfo.startBottonCardInfo.cardTop, titleView);
                    //  起点下部的点击文本信息更新
                    refreshTextView(extendInfo.startBottonCardInfo.cardBottom, changeView);
                } else {
                    titleView.setVisibility(GONE);
                    changeView.setVisibility(GONE);
                }
                // Without button info, the button keeps the text and colors it got from earlier
                // calls.
                if (extendInfo.startConfirmButtonInfo != null) {
                    //  底部按钮文案和颜色信息更新
                    updateConfirmButton(extendInfo.startConfirmButtonInfo);
                }
            } else {
                titleView.setVisibility(GONE);
                changeView.setVisibility(GONE);
            }
        }
    }

    /**
     *  底部按钮可点击的状态或非可点击的状态
     */
    public void setConfirmButtonClickableAndEnable(boolean result) {
        confirmButton.setClickable(result);
        confirmButton.setEnabled(result);
    }

    /**
     *  设置底部上车点按钮的文案
     */
    public void setButtonHint(String buttonHint) {
        // Also stored, so later updateConfirmButton calls show this text instead of the default
        // string.
        confirmButton.setText(buttonHint);
        this.buttonHint = buttonHint;
    }

    public DepartureConfirmBottomButtonLayout(Context context) {
        this(context, null);
    }

    public DepartureConfirmBottomButtonLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DepartureConfirmBottomButtonLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating with this view as root attaches the children here, so the findViewById calls
        // below must come after this line to find them.
        LayoutInflater.from(getContext()).inflate(R.layout.departure_confirm_bottom_layout, this);
        setBackgroundResource(R.drawable.departure_shadow_bg);
        confirmButton = (Button) findViewById(R.id.confirm_departure);
        titleView = (TextView) findViewById(R.id.departure_title);
        nameView = (TextView) findViewById(R.id.departure_name);
        changeView = (TextView) findViewById(R.id.click_change_departure);
        // Read once; refreshTextView falls back to textColorNormal whenever no color string is
        // given.
        textColorNormal = getResources().getColor(R.color.poi_address_confirm_view_text_color);
        textColorDisabled = getResources().getColor(R.color.poi_address_confirm_disable_color);

    }

    /**
     * The margin is given in dp and converted by dp2px. The cast throws ClassCastException if the
     * view's layout params are not ConstraintLayout params.
     */
    public final void setViewBottomMargin(View view, int bottomMargin) {
        ConstraintLayout.LayoutParams layoutParams =  (ConstraintLayout.LayoutParams) view.getLayoutParams();
        layoutParams.bottomMargin = PoiSelectUtils.dp2px(getContext(), bottomMargin);
        view.setLayoutParams(layoutParams);
    }

    /**
     * 更新底部按钮的文案和颜色
     */
    public void updateConfirmButton(ContentAndColor confirmButtonInfo) {
        if (confirmButtonInfo != null) {
            String buttonTextColor = confirmButtonInfo.contentColor;
            String buttonBgColor = confirmButtonInfo.backgroundColor;

            // A null or empty hint falls back to the default string resource, so setButtonHint("")
            // brings the default text back on the next update.
            if (TextUtils.isEmpty(buttonHint)) {
                confirmButton.setText(R.string.poi_one_address_departure_confirm_bottom_button);
            } else {
                confirmButton.setText(buttonHint);
            }

            if (!TextUtils.isEmpty(buttonTextColor)) {
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // and nothing here catches it.
                confirmButton.setTextColor(Color.parseColor(buttonTextColor));
            }

            if (!TextUtils.isEmpty(buttonBgColor)) {
                confirmButton.setBackgroundColor(Color.parseColor(buttonBgColor));
            }
        }
    }

    public void disableConfirmButton() {
        setConfirmButtonClickableAndEnable(false);
    }

    /**
     * A non-empty content string is shown and made visible; an empty one hides the view. A missing
     * color resets to textColorNormal, so a color set by an earlier call does not carry over. A
     * null argument resets the color and hides the view.
     */
    public void refreshTextView(ContentAndColor contentAndColor, TextView targetTextView) {

        if (contentAndColor != null) {
            String textViewContent = contentAndColor.content;
            String nameTextColor = contentAndColor.contentColor;

            if (!TextUtils.isEmpty(textViewContent)) {
                targetTextView.setText(textViewContent);
                targetTextView.setVisibility(VISIBLE);
            } else {
                targetTextView.setVisibility(GONE);
            }

            if (!TextUtils.isEmpty(nameTextColor)) {
                targetTextView.setTextColor(Color.parseColor(nameTextColor));
            } else {
                targetTextView.setTextColor(textColorNormal);
            }
        } else {
            targetTextView.setTextColor(textColorNormal);
            targetTextView.setVisibility(GONE);
        }

    }

    public RpcPoi getConfirmAddress() {
        return confirmAddress;
    }

    /**
     * getRawY is in screen coordinates. For example, with a 2000px screen and a 165px band, any
     * touch above y=1835 returns true here and never reaches super, so only touches inside the
     * band get the default handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 触摸点位于底部区域以上时直接消费事件
        if (event.getRawY() < screenHeight - hintHeight) {
            return true;
        }
        return super.onTouchEvent(event);
    }
}
