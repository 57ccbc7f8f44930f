package com.didi.map.element.card.parking;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.map.element.card.MapFlowSceneParam;
import com.didi.map.element.card.entity.MapFlowControllCallback;
import com.didi.map.element.card.entity.MapFlowInputConfig;
import com.didi.map.element.draw.R;
import com.didi.map.element.utils.MapFlowOmegaUtils;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.PickUpShiftBoxInfo;

/**
 * 上车点 热区蓝点卡片: names the departure point the scene holds, with a close button. The
 * scene's callback closes the card, and is told when the scene has no departure address. The
 * box info only decides whether the departure page shows the card at all.
 */
public class DepartureRecCardView extends LinearLayout {

    /** The card style the departure page tracks this card under. */
    private static final int CARD_STYLE = 1;

    private final TextView mTopTitle;
    private final TextView mCloseButton;
    private MapFlowSceneParam mSceneParam;
    private MapFlowInputConfig mInputConfig;
    private ObjectAnimator mAnimator;

    public DepartureRecCardView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setBackgroundColor(0xFFFFFFFF);
        mTopTitle = new TextView(context);
        mTopTitle.setTextColor(0xFF333333);
        mTopTitle.setTextSize(18);
        addView(mTopTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mCloseButton = new TextView(context);
        mCloseButton.setText(R.string.map_departure_rec_card_close);
        mCloseButton.setTextColor(0xFF219E81);
        mCloseButton.setOnClickListener(v -> {
            MapFlowControllCallback callback = getControllCallback();
            if (callback != null) {
                callback.onCloseCardDialog();
            }
        });
        addView(mCloseButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void updateViewAndData(PickUpShiftBoxInfo shiftBoxInfo, MapFlowSceneParam sceneParam) {
        mSceneParam = sceneParam;
        mTopTitle.setText(getDepartureName());
    }

    public void setMapFlowInputConfig(MapFlowInputConfig inputConfig) {
        mInputConfig = inputConfig;
        mCloseButton.setVisibility(inputConfig != null && inputConfig.isHideCloseButton() ? View.GONE : View.VISIBLE);
    }

    public String getTopTitle() {
        return mTopTitle.getText().toString();
    }

    /**
     * The departure may have moved since the data came in, so the title is read again. With no
     * departure address the scene is told, and the card is not tracked as shown.
     */
    public void notifyCardDialogShow() {
        String name = getDepartureName();
        if (TextUtils.isEmpty(name)) {
            MapFlowControllCallback callback = getControllCallback();
            if (callback != null) {
                callback.onAddressNotExists();
            }
            return;
        }
        mTopTitle.setText(name);
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.cancel();
        }
        mAnimator = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f);
        mAnimator.setDuration(200);
        mAnimator.start();
    }

    public void notifyDialogClose() {
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.cancel();
        }
        setAlpha(1f);
        MapFlowOmegaUtils.trackMapFlowCardLeave(getTopTitle(), CARD_STYLE, mSceneParam);
    }

    private String getDepartureName() {
        if (mSceneParam == null || mSceneParam.sceneInfo == null) {
            return "";
        }
        RpcPoi departure = mSceneParam.sceneInfo.getDepartureAddress();
        if (departure == null || departure.base_info == null || departure.base_info.displayname == null) {
            return "";
        }
        return departure.base_info.displayname;
    }

    private MapFlowControllCallback getControllCallback() {
        return mInputConfig != null ? mInputConfig.getMapFlowControllCallback() : null;
    }
}
