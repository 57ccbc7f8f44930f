/*
 * Shows a small passenger panel for an order: a level icon, a line with either the passenger's
 * served count or the vehicle info, and a new-reminder marker. bindOrder decides from the order's
 * biz type, level and tag bits whether the panel shows at all, and sets the reminder first so it
 * does not depend on that choice. The reminder is suppressed for the one order whose id is stored
 * in PrefGlobal under LAST_PASS_INFO_REMINDER_ORDER_ID, and orderId, set by bindOrder, is what
 * both reminder methods compare against.
 */
package com.mivalio.alvilix.driver.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivalio.alvilix.driver.App;
import com.mivalio.alvilix.driver.R;
import com.mivalio.alvilix.driver.bridge.manager.db.model.Order;
import com.mivalio.alvilix.driver.logic.setting.SettingManager;
import com.mivalio.alvilix.driver.ui.support.HighlightText;
import com.didi.alvilix.driver.base.utils.PrefGlobal;

public class PassengerInfoView extends LinearLayout {
    private ImageView levelImage;
    private TextView carTypeText;
    private View reminderView;
    private View mRootView;
    static final String LAST_PASS_INFO_REMINDER_ORDER_ID = "LAST_PASS_INFO_REMINDER_ORDER_ID";

    long orderId;
    Context mContext;

    public PassengerInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PassengerInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        mRootView = inflate(context, R.layout.layout_passenger_panel, this);
        levelImage = (ImageView) mRootView.findViewById(R.id.img_passenger_level);
        carTypeText = (TextView) mRootView.findViewById(R.id.tv_passenger_car_type);
        reminderView = mRootView.findViewById(R.id.new_reminder);
    }

    public void bindOrder(final Order order, final String orderMd5) {
        if (order == null) {
            return;
        }

        // Must be stored before the reminder check below, since showReminder compares against it.
        orderId = order.oid;

        // 订单标签含 0x2 或 0x200 时显示新提醒
        if ((order.getOrderTagTypeExt0() & 0x2) == 0x2
                || (order.getOrderTagTypeExt0() & 0x200) == 0x200) {
            showReminder();
        } else {
            hideReminder();
        }

        // The panel hides for biz types 7 and 8, and for level 0 unless the 0x200 tag bit is set;
        // level 0 with that bit shows the panel with image level 10.
        if ((7 == order.bizType) || (8 == order.bizType)
                || (order.passLevel == 0 && (order.getOrderTagTypeExt0() & 0x200) != 0x200)) {
            mRootView.setVisibility(GONE);
        } else {
            mRootView.setVisibility(VISIBLE);
            levelImage.setImageLevel(order.passLevel);
            if ((order.getOrderTagTypeExt0() & 0x200) == 0x200) {
                levelImage.setImageLevel(10);
            }
            if (SettingManager.getInstance().getConfig().showVehicleInfo == 0) {
                // Counts above 999 use a fixed string instead of the number.
                if (order.passServedTimes > 999) {
                    carTypeText.setText(R.string.tv_passenger_use_dajia_times_more_than_999);
                } else {
                    carTypeText.setText(App.getContext().getString(R.string.tv_passenger_use_dajia_times, order.passServedTimes));
                }
            } else if (order.vehicleInfo != null && !com.didi.dqr.common.StringUtils.isEmpty(order.vehicleInfo.trim())) {
                HighlightText hText = new HighlightText(order.vehicleInfo + " D " + App.getContext().getString(R.string.tv_car_usual_type_tag));
                // The image span covers the char four from the end, which is the D placeholder
                // only when the tag string is two chars long.
                hText.setImageSpan(R.drawable.ic_grey_dot_4dp, hText.length() - 4, hText.length() - 3);
                carTypeText.setText(hText);
            }
            // Only bound in the visible branch; a hidden panel keeps its previous listener.
            mRootView.setOnClickListener(new PassengerPanelClickListener(this, orderMd5, order));
        }
    }

    /**
     * Returns false while the reminder is already visible, otherwise true unless the stored id
     * matches this order; before any bindOrder orderId is 0, the same as the stored default.
     */
    public boolean shouldShowReminder() {
        if (reminderView.getVisibility() == View.VISIBLE) {
            return false;
        }
        return PrefGlobal.getLong(LAST_PASS_INFO_REMINDER_ORDER_ID, 0L) != orderId;
    }

    public void showReminder() {
        if (PrefGlobal.getLong(LAST_PASS_INFO_REMINDER_ORDER_ID, 0L) != orderId) {
            reminderView.setVisibility(VISIBLE);
        } else {
            hideReminder();
        }
    }

    public void hideReminder() {
        // INVISIBLE keeps the reminder's space in the layout, so the panel does not shift when it
        // toggles.
        reminderView.setVisibility(INVISIBLE);
    }
}
