/*
 * Detail-screen version of the passenger panel that shows the level as text and the vehicle info
 * in its own row. bindOrder uses the same biz type, level and tag-bit rule as the compact panel to
 * hide the whole view, then maps the level through LEVEL_TEXT_RES. The click listener is set
 * separately by setDetailClickListener, so callers can bind an order without making the panel
 * clickable.
 */
package com.mivalio.alvilix.driver.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivalio.alvilix.driver.R;
import com.mivalio.alvilix.driver.bridge.manager.db.model.Order;
import com.mivalio.alvilix.driver.logic.setting.SettingManager;

public class PassengerInfoView4DetailView extends LinearLayout {
    private TextView levelText;
    private TextView carTypeText;
    private LinearLayout carTypeLayout;

    private Context mContext;
    private View mRootView;

    /**
     * Maps a level number to its string; a key not in the map reads back as 0 from
     * SparseIntArray.get.
     */
    private static final SparseIntArray LEVEL_TEXT_RES = new SparseIntArray();

    static {
        LEVEL_TEXT_RES.put(1, R.string.passenger_level_silver);
        LEVEL_TEXT_RES.put(2, R.string.passenger_level_gold);
        LEVEL_TEXT_RES.put(3, R.string.passenger_level_platinum);
        LEVEL_TEXT_RES.put(10, R.string.passenger_level_vip);
    }

    public PassengerInfoView4DetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PassengerInfoView4DetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    protected void init(Context context, AttributeSet attrs) {
        mContext = context;
        mRootView = inflate(context, R.layout.layout_passenger_panel_for_detail_view, this);
        levelText = (TextView) mRootView.findViewById(R.id.img_passenger_level);
        carTypeLayout = (LinearLayout) mRootView.findViewById(R.id.ll_passenger_car_type_layout);
        carTypeText = (TextView) mRootView.findViewById(R.id.tv_passenger_car_type);
    }

    public void bindOrder(final Order order, final String orderMd5) {
        if (order == null) return;

        if ((7 == order.bizType) || (8 == order.bizType)
                || (order.passLevel == 0 && (order.getOrderTagTypeExt0() & 0x200) != 0x200)) {
            mRootView.setVisibility(GONE);
        } else {
            mRootView.setVisibility(VISIBLE);
            // Levels above 3 are clamped to 3 and the 0x200 tag bit overrides to 10; passLevel 5
            // shows the platinum string, and passLevel 0 with the bit shows the VIP string.
            int levelNum = order.passLevel > 3 ? 3 : order.passLevel;
            if ((order.getOrderTagTypeExt0() & 0x200) == 0x200) {
                levelNum = 10;
            }
            // Levels with no entry, such as negative values, leave levelText unchanged.
            if (LEVEL_TEXT_RES.get(levelNum) > 0) {
                levelText.setText(LEVEL_TEXT_RES.get(levelNum));
            }

            // The vehicle row is shown only when the config value is non-zero and vehicleInfo has
            // non-blank text.
            if (SettingManager.getInstance().getConfig().showVehicleInfo == 0) {
                carTypeLayout.setVisibility(GONE);
            } else if (carTypeText != null && order.vehicleInfo != null && !com.didi.dqr.common.StringUtils.isEmpty(order.vehicleInfo.trim())) {
                carTypeText.setText(order.vehicleInfo);
                carTypeLayout.setVisibility(VISIBLE);
            } else {
                carTypeLayout.setVisibility(GONE);
            }

        }
    }

    public void setDetailClickListener(final Activity activity, final String orderMd5) {
        // An empty or null md5 leaves any earlier listener in place.
        if (!TextUtils.isEmpty(orderMd5)) {
            mRootView.setOnClickListener(new PassengerDetailClickListener(this, activity, orderMd5));
        }
    }
}
