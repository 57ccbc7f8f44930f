/*
 * Shows the passenger safety dashboard dialog. initView binds the views and, when a dashboard
 * response is cached under this dialog's cache key, renders it at once. The presenter from
 * createPresenter fetches fresh data and hands it back through updateView, and onSuccess then
 * fills the notice bar, the tool grid and the alarm ripple. mIsCache decides how much is drawn.
 * Cached data gets grid titles, icons and notice text, but no status or action text, no click
 * handlers and no tracking, and the ripple stays stopped. The close paths track way2close as 1
 * (close button), 2 (outside touch), 3 (closeDashboard) or 4 (back).
 */
package com.didi.sdk.safetyguard.ui.passenger;

import android.graphics.drawable.Drawable;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.didi.sdk.safetyguard.R;
import com.didi.sdk.safetyguard.api.SceneRichEventListener;
import com.didi.sdk.safetyguard.business.SafetyGuardCore;
import com.didi.sdk.safetyguard.net.BaseResponse;
import com.didi.sdk.safetyguard.net.passenger.bean.NoticeBean;
import com.didi.sdk.safetyguard.net.passenger.bean.ToolsBean;
import com.didi.sdk.safetyguard.net.passenger.respone.DashboardResponse;
import com.didi.sdk.safetyguard.ui.base.BaseDialogFragment;
import com.didi.sdk.safetyguard.ui.base.BaseDialogInterface;
import com.didi.sdk.safetyguard.ui.view.RippleBackground;
import com.didi.sdk.safetyguard.util.OmegaUtil;
import com.didi.sdk.safetyguard.util.SgLog;
import com.didi.sdk.safetyguard.util.SgUtil;
import com.didi.sdk.safetyguard.util.UiUtil;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

public class PsgMainDialog extends BaseDialogFragment<DashboardResponse> implements View.OnClickListener {

    private static final String TAG = "PsgMainDialog";

    private ImageView mClose;
    private TextView mToSetting;

    private ImageView mRedPoint;
    /**
     * Left action button; clickButtonLeft sends it to the safety-service action for business id
     * 309 and to login or route sharing otherwise.
     */
    private View mToButtonLeft;
    private View mToAlarm;
    private GridLayout mGridLayout;

    private ImageView mButtonLeftBg;
    private TextView mButtonLeftText;

    /**
     * Ripple drawn behind the alarm button; only live data with alarmAnimation equal to 1 starts
     * it.
     */
    private RippleBackground mAlarmAnimBg;

    /**
     * Notice bar; handleNoticeClick shows mNoticeImage only when a click action could be attached.
     */
    private View mNoticeLayout;
    private TextView mNoticeContent;
    private ImageView mNoticeImage;

    @Override
    @LayoutRes
    protected int getContentRes() {
        return R.layout.sg_psg_dialog;
    }

    @Override
    protected void initView(View view) {
        mClose = view.findViewById(R.id.sg_main_close);
        mToSetting = view.findViewById(R.id.sg_main_tosetting);
        mRedPoint = view.findViewById(R.id.sg_red_point);
        mToButtonLeft = view.findViewById(R.id.sg_main_trip_sharing);
        mToAlarm = view.findViewById(R.id.sg_main_alarm);
        mGridLayout = view.findViewById(R.id.sg_main_bottom_grid);
        mButtonLeftBg = view.findViewById(R.id.sg_button_left);
        mButtonLeftText = view.findViewById(R.id.sg_button_left_text);
        mAlarmAnimBg = view.findViewById(R.id.sg_main_alarm_anim);
        mNoticeLayout = view.findViewById(R.id.sg_main_notice_layout);
        mNoticeContent = view.findViewById(R.id.sg_main_notice_text);
        mNoticeImage = view.findViewById(R.id.sg_main_notice_image);
        // Grid items and the notice bar get their own listeners later, in handleItemSetClick and
        // handleNoticeClick.
        mToButtonLeft.setOnClickListener(this);
        mClose.setOnClickListener(this);
        mToSetting.setOnClickListener(this);
        mToAlarm.setOnClickListener(this);

        // Both refresh calls return early while mSceneParametersCallback is null, so they must run
        // after the base class has set it.
        refreshSettingView();

        refreshButtonLeftBackground();

        // Draws the cached response first so the dialog is not empty while the network request is
        // pending.
        if (mSceneParametersCallback != null) {
            DashboardResponse response = SafetyGuardCore.getInstance().getDashboardResponseFromCache(SgUtil.getCacheKey(this));
            if (response != null) {
                SgLog.d(TAG, " onDialogShowed use cache!");
                updateView(response, true);
            }
        }
    }

    @Override
    protected boolean onBackPressed() {
        if (mSceneParametersCallback != null) {
            Map<String, Object> params = OmegaUtil.generalValues(mSceneParametersCallback);
            params.put("way2close", 4);
            OmegaUtil.track("safeguard_db_close_ck", params);
        }

        return super.onBackPressed();
    }

    @Override
    protected void onTouchOutside() {
        if (mSceneParametersCallback != null) {
            Map<String, Object> params = OmegaUtil.generalValues(mSceneParametersCallback);
            params.put("way2close", 2);
            OmegaUtil.track("safeguard_db_close_ck", params);
        }

        super.onTouchOutside();
    }

    /**
     * response.data is dereferenced without a check, so it must be non-null whenever this is
     * reached.
     */
    @Override
    protected void onSuccess(DashboardResponse response) {
        inflateNoticeView(response.data.notice);
        refreshGridlayout(response.data.tools);
        handleAlarmAnimation(response.data.alarmAnimation);
    }

    @NonNull
    @Override
    protected BaseDialogInterface.Presenter createPresenter() {
        return new PsgMainDialogPresenter(this);
    }

    @Override
    public void closeDashboard() {
        if (mSceneParametersCallback != null) {
            Map<String, Object> params = OmegaUtil.generalValues(mSceneParametersCallback);
            params.put("way2close", 3);
            OmegaUtil.track("safeguard_db_close_ck", params);
        }
        super.closeDashboard();
    }

    @Override
    public void updateView(BaseResponse response, boolean fromCache) {
        super.updateView(response, fromCache);

        // The alarm exposure is tracked only for live data. anim is 1 only when alarmAnimation is
        // exactly 1, so a value of 2, a null response or null data each send 0.
        if (!mIsCache) {
            DashboardResponse dashboardResponse = (DashboardResponse) response;
            int drawAlarmAnim = 0;
            if (dashboardResponse != null && dashboardResponse.data != null) {
                drawAlarmAnim = dashboardResponse.data.alarmAnimation == 1 ? 1 : 0;
            }
            Map<String, Object> params = OmegaUtil.generalValues(mSceneParametersCallback);
            params.put("anim", drawAlarmAnim);
            OmegaUtil.track("safeguard_db_alarm_btn_sw", params);
        }
    }

    @Override
    public void onClick(View view) {
        // Without both listeners the click is ignored and the dialog stays open.
        if (mSafetyEventListener == null || mSceneParametersCallback == null) {
            return;
        }

        // Every click that gets past the guard closes the dialog, even one on an unmatched view.
        // Only the close button uses the animated dismissal.
        boolean dismissAnim = false;
        if (view == mToSetting) {
            OmegaUtil.track("safeguard_db_safety_settings_ck", mSceneParametersCallback);
            mSafetyEventListener.onSafetySettingClickEvent();
            // Sets the same mNeedRefreshData flag that the tool and notice clicks set after
            // running their action.
            mNeedRefreshData = true;
        } else if (view == mToAlarm) {
            OmegaUtil.track("safeguard_db_alarm_btn_ck", mSceneParametersCallback);
            mSafetyEventListener.onEmergencyClickEvent(mSceneParametersCallback.getOrderId());
        } else if (view == mToButtonLeft) {
            clickButtonLeft();
        } else if (view == mClose) {
            Map<String, Object> params = OmegaUtil.generalValues(mSceneParametersCallback);
            params.put("way2close", 1);
            OmegaUtil.track("safeguard_db_close_ck", params);
            dismissAnim = true;
        }

        if (dismissAnim) {
            dismissWithAnimation();
        } else {
            this.dismiss();
        }
    }

    private void clickButtonLeft() {
        // For business id 309 the event fires only if the listener is a SceneRichEventListener.
        // Otherwise nothing is called, but onClick still dismisses the dialog.
        if (mSceneParametersCallback.getBusinessId() == 309) {
            if (mSceneEventListener instanceof SceneRichEventListener) {
                OmegaUtil.track("safeguard_db_bikecs_btn_ck", mSceneParametersCallback);
                ((SceneRichEventListener) mSceneEventListener).onSafetyServiceClickEvent();
            }
        } else {
            OmegaUtil.track("safeguard_db_travelshare_btn_ck", mSceneParametersCallback);
            // A user who is not logged in is sent to login instead of route sharing, so route
            // sharing never gets an order id without a session.
            if (!mSceneParametersCallback.isLogin()) {
                mSceneEventListener.onLoginEvent();
            } else {
                mSceneEventListener.onRouteShareClickEvent(mSceneParametersCallback.getOrderId());
            }
        }
    }

    private void refreshButtonLeftBackground() {
        if (mSceneParametersCallback == null || mButtonLeftBg == null || mButtonLeftText == null) {
            return;
        }
        // Only business id 309 swaps the image and text. Other ids keep the layout's defaults, but
        // an exposure event is tracked in both branches.
        if (mSceneParametersCallback.getBusinessId() == 309) {
            mButtonLeftBg.setImageResource(R.drawable.sg_safety_service);
            mButtonLeftText.setText(R.string.sg_safety_service);
            OmegaUtil.track("safeguard_db_bikecs_btn_sw", mSceneParametersCallback);
        } else {
            OmegaUtil.track("safeguard_db_travelshare_btn_sw", mSceneParametersCallback);
        }
    }

    private void refreshSettingView() {
        if (mToSetting == null || mSceneParametersCallback == null) {
            return;
        }

        // Puts a 12 by 12 arrow drawable on the right side of the setting text.
        Drawable drawable = UiUtil.getTextDrawable(mActivity, R.drawable.sg_enter, 12, 12);
        mToSetting.setCompoundDrawables(null, null, drawable, null);

        // For business ids 261, 309 and 259 the entry is hidden before the red point and the
        // toggle are looked at. INVISIBLE keeps its layout space.
        if (mSceneParametersCallback.getBusinessId() == 261
                || mSceneParametersCallback.getBusinessId() == 309
                || mSceneParametersCallback.getBusinessId() == 259) {
            mToSetting.setVisibility(View.INVISIBLE);
            return;
        }

        // The red point is shown only when the callback asks for it and supplies a drawable. It is
        // never hidden here, so otherwise it keeps its layout visibility.
        if (SafetyGuardCore.getInstance().getSafetyRequestCallback() != null
                && SafetyGuardCore.getInstance().getSafetyRequestCallback().needDisplayRedPoint()
                && SafetyGuardCore.getInstance().getSafetyRequestCallback().getRedPointDrawable() != null) {
            mRedPoint.setImageDrawable(SafetyGuardCore.getInstance().getSafetyRequestCallback().getRedPointDrawable());
            mRedPoint.setVisibility(View.VISIBLE);
        }

        // When the toggle fetched under "security_center_switch" exists and its adu() returns
        // true, the setting entry is hidden.
        IToggle toggle = Apollo.x("security_center_switch", false);
        if (toggle != null && toggle.adu()) {
            mToSetting.setVisibility(View.INVISIBLE);
            SgLog.d(TAG, " View of MORE, visible:" + toggle.adu());
        }
    }

    private void refreshGridlayout(List<ToolsBean> list) {
        // A null or empty list returns before the grid is cleared, so the items already shown stay
        // in place.
        if (list == null || list.isEmpty()) {
            return;
        }

        if (mGridLayout == null) {
            return;
        }

        // Clearing first makes a live response replace the items drawn from cache instead of
        // adding to them.
        if (mGridLayout.getChildCount() > 0) {
            mGridLayout.removeAllViews();
        }

        for (int i = 0; i < list.size(); i++) {
            RelativeLayout itemView = (RelativeLayout) (LayoutInflater.from(
                    mActivity).inflate(R.layout.sg_psg_item, mGridLayout, false));

            ImageView imageView = itemView.findViewById(R.id.sg_main_item_image);
            TextView titleView = itemView.findViewById(R.id.sg_main_item_title);
            TextView descView = itemView.findViewById(R.id.sg_main_item_desc);
            TextView actionView = itemView.findViewById(R.id.sg_main_item_action);
            ImageView endImageView = itemView.findViewById(R.id.sg_main_item_end_image);

            final ToolsBean bean = list.get(i);

            // An item with an empty title is skipped, and its inflated view is dropped without
            // being added.
            if (TextUtils.isEmpty(bean.title)) {
                continue;
            }

            // Glide is given the application context and shows the default protect icon both while
            // loading and on error.
            Glide.with(mActivity.getApplicationContext()).load(bean.iconLink)
                    .placeholder(R.drawable.sg_default_protect).error(R.drawable.sg_default_protect)
                    .into(imageView);
            titleView.setText(bean.title);

            // Status text, action text, click handling and exposure tracking are added only for
            // live data.
            if (!mIsCache) {
                if (bean.showDesc && !TextUtils.isEmpty(bean.statusDesc)) {
                    descView.setText(bean.statusDesc);
                    if (bean.showFrame) {
                        descView.setBackgroundResource(R.drawable.sg_main_item_des_bg);
                        descView.getPaint().setFakeBoldText(true);
                    }
                    descView.setVisibility(View.VISIBLE);
                }

                if (!TextUtils.isEmpty(bean.actionDesc)) {
                    actionView.setText(bean.actionDesc);
                    // If the color cannot be turned into a color value, the exception is logged
                    // and the text keeps its default color.
                    try {
                        actionView.setTextColor(UiUtil.transformColor(mActivity, bean.actionDescColor, R.color.sg_passenger_click_action_color_def));
                    } catch (IllegalArgumentException e) {
                        SgLog.e(TAG, "refreshGridlayout", e);
                    }
                    actionView.setVisibility(View.VISIBLE);
                }

                handleItemSetClick(itemView, endImageView, bean);
                Map<String, Object> params = OmegaUtil.generalValues(mSceneParametersCallback);
                params.put("type", bean.id);
                // For item id 6 the action text is also sent as status. For example, id 6 with
                // actionDesc "On" tracks type 6 and status "On".
                if (bean.id == 6) {
                    params.put("status", bean.actionDesc);
                }
                OmegaUtil.track("safeguard_db_strategy_list_sw", params);
            }

            mGridLayout.addView(itemView);
        }
    }

    private void handleItemSetClick(RelativeLayout itemView, ImageView endImageView, final ToolsBean bean) {
        // linkType 0 means the item gets no click listener and no end arrow.
        if (bean.linkType == 0) {
            return;
        }

        // The result holds the target object, the Method and its argument array at indexes 0, 1
        // and 2. Null, or a null target or method, leaves the item unclickable.
        Object[] objects = SgUtil.handleClickMethod(this, TAG, bean.linkType, bean.functionKey, bean.link, bean.title, bean.id);
        if (objects == null) {
            return;
        }
        final Object targetObj = objects[0];
        final Method method = (Method) objects[1];
        final Object[] args = (Object[]) objects[2];

        if (targetObj == null || method == null) {
            return;
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    method.invoke(targetObj, args);
                    // The flag is set only when invoke returns normally. A failed call is logged
                    // and the tracking below still runs.
                    mNeedRefreshData = true;
                } catch (IllegalAccessException e) {
                    SgLog.e(TAG, "handleItemSetClick", e);
                } catch (InvocationTargetException e) {
                    SgLog.e(TAG, "handleItemSetClick", e);
                }

                // The click is tracked only while mSafetyEventListener is set, using the same type
                // and status rule as the exposure event.
                if (mSafetyEventListener != null) {
                    Map<String, Object> params = OmegaUtil.generalValues(mSceneParametersCallback);
                    params.put("type", bean.id);
                    if (bean.id == 6) {
                        params.put("status", bean.actionDesc);
                    }
                    OmegaUtil.track("safeguard_db_strategy_list_ck", params);
                }
            }
        });

        // The end arrow appears only after a listener was attached, so it marks items that respond
        // to clicks.
        endImageView.setVisibility(View.VISIBLE);
    }

    private void inflateNoticeView(NoticeBean noticeBean) {
        // The bar is hidden when the bean is null, showNotice is false or the text is empty.
        if (noticeBean == null || !noticeBean.showNotice || TextUtils.isEmpty(noticeBean.noticeDesc)) {
            mNoticeLayout.setVisibility(View.GONE);
            return;
        }

        mNoticeContent.setText(noticeBean.noticeDesc);

        // If the text color throws, the background color line is skipped too, and the bar keeps
        // its previous background.
        try {
            mNoticeContent.setTextColor(UiUtil.transformColor(mActivity, noticeBean.noticeDescColor, R.color.sg_passenger_notice_content_color_def));
            mNoticeLayout.setBackgroundColor(UiUtil.transformColor(mActivity, noticeBean.noticeBgColor, R.color.sg_passenger_notice_bg_color_def));
        } catch (IllegalArgumentException e) {
            SgLog.e(TAG, "inflateNoticeView", e);
        }
        mNoticeLayout.setVisibility(View.VISIBLE);

        // A cached notice is shown without click handling or exposure tracking.
        if (mIsCache) {
            return;
        }
        handleNoticeClick(noticeBean);

        Map<String, Object> params = OmegaUtil.generalValues(mSceneParametersCallback);
        params.put("scene_id", mSceneId);
        params.put("level", mSafetyLevel);
        OmegaUtil.track("safeguard_db_notice_sw", params);
    }

    private void handleNoticeClick(final NoticeBean noticeBean) {
        // The old listener and arrow are cleared first so that a newer notice with linkType 0 or
        // no resolvable method does not keep the previous action.
        mNoticeLayout.setOnClickListener(null);
        mNoticeImage.setVisibility(View.GONE);
        if (noticeBean.linkType == 0) {
            return;
        }

        Object[] objects = SgUtil.handleClickMethod(this, TAG, noticeBean.linkType, noticeBean.functionKey
                , noticeBean.noticeLink, noticeBean.noticeTitle, 0);
        if (objects == null) {
            return;
        }
        final Object targetObj = objects[0];
        final Method method = (Method) objects[1];
        final Object[] args = (Object[]) objects[2];

        if (targetObj == null || method == null) {
            return;
        }

        mNoticeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SgLog.d(TAG, "inflateNoticeView click");
                try {
                    method.invoke(targetObj, args);
                    mNeedRefreshData = true;
                } catch (IllegalAccessException e) {
                    SgLog.e(TAG, "handleNoticeClick", e);
                } catch (InvocationTargetException e) {
                    SgLog.e(TAG, "handleNoticeClick", e);
                }
                // Opening the emergency contact action adds its own event on top of the general
                // notice click.
                if ("onContactClickEvent".equals(method.getName())) {
                    OmegaUtil.track("safeguard_db_add_emergency_contact_ck", mSceneParametersCallback);
                }

                Map<String, Object> params = OmegaUtil.generalValues(mSceneParametersCallback);
                params.put("scene_id", mSceneId);
                params.put("level", mSafetyLevel);
                OmegaUtil.track("safeguard_db_notice_ck", params);
            }
        });

        mNoticeImage.setVisibility(View.VISIBLE);
    }

    private void handleAlarmAnimation(int alarmAnimation) {
        // With cached data the ripple is always stopped, whatever alarmAnimation says. With live
        // data only the value 1 starts it.
        if (mIsCache) {
            mAlarmAnimBg.stopRippleAnimation();
        } else if (alarmAnimation == 1) {
            mAlarmAnimBg.startRippleAnimation();
        } else {
            mAlarmAnimBg.stopRippleAnimation();
        }
    }

}
