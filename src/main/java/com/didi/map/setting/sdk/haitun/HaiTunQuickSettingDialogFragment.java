/*
 * Shows a night- or day-themed quick-settings dialog for map navigation, with buttons for map
 * direction, traffic display and TTS broadcast mode, plus an embedded path-preference view. The
 * static showDialog packs its parameters into an arguments bundle and keeps a weak reference to
 * the new instance so that closeDialog can dismiss it later. initViews records the starting
 * traffic, broadcast, direction and TTS values from mSettingStorage. Button clicks change
 * newMapSettingData or mCurrentTTSType only. onDestroy compares those values with the recorded
 * ones and reports and broadcasts only the ones that differ.
 */
package com.didi.map.setting.sdk.haitun;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.map.setting.sdk.BaseQuickSettingDialogFragment;
import com.didi.map.setting.sdk.HaiTunSettingNavigationActivity;
import com.didi.map.setting.sdk.MapSettingOmega;
import com.didi.map.setting.sdk.MapSettingViewUtils;
import com.didi.map.setting.sdk.R;
import com.didi.map.setting.sdk.pathprefer.PathPreferenceView;

import java.lang.ref.WeakReference;

/**
 * Supplies the HaiTun layouts, drawables and colors through the base class hooks, and listens to
 * the path-preference view so that its operations call reStartTimerTask.
 */
public class HaiTunQuickSettingDialogFragment extends BaseQuickSettingDialogFragment
        implements PathPreferenceView.OperationListener {

    private static final String TAG = "HaiTunQuickSettingDialogFragment";

    /**
     * Each showDialog call replaces this reference, so closeDialog reaches only the most recently
     * shown instance. Being weak, it does not keep a dismissed fragment alive.
     */
    private static WeakReference<HaiTunQuickSettingDialogFragment> sDialogFragment;

    /**
     * Broadcast mode as the labels map it: 0 detail, 1 brief, 2 mute. It is loaded from storage in
     * initViews, advanced by clicks, and written back to storage only in onDestroy.
     */
    private int mCurrentTTSType;
    /**
     * These three hold the values read from storage in initViews, and onDestroy compares
     * newMapSettingData against them to decide what to report and broadcast.
     */
    private int mOriginViewModel;
    private boolean mOriginIsTraffic;
    private boolean mOriginBroadCast;


    /**
     * Read from the "isFastNavi" argument. When true, initViews hides the close text, the divider
     * line and the path-preference view, and the flag is also passed on to the full settings
     * activity.
     */
    private boolean isFastNav;
    private PathPreferenceView mPathPreferenceLayout;
    private View mViewLayout;

    /**
     * Does nothing if no dialog was shown. Otherwise it dismisses the instance if it is still
     * reachable and clears the reference in either case, so a second call is a no-op.
     */
    public static void closeDialog() {
        if (sDialogFragment != null) {
            HaiTunQuickSettingDialogFragment dialog = sDialogFragment.get();
            if (dialog != null) {
                dialog.dismiss();
            }
            sDialogFragment = null;
        }
    }

    /**
     * Returns false before initViews has found the view and also when the view is hidden, as in
     * fast-nav mode. The click handlers use this to auto-dismiss after a toggle only when no path
     * preference is on screen to adjust.
     */
    private boolean isPathPreferVisible() {
        if (mPathPreferenceLayout == null) {
            return false;
        }
        return mPathPreferenceLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * @param fragment         宿主 Activity
     * @param isNight          是否夜间模式
     * @param tag              当前页面标记
     * @param isFullScreen     是否全屏
     * @param isHideNavigation 是否隐藏导航功能
     * @param leftMargin       距离左侧边距
     */

    public static void showDialog(FragmentActivity fragment, boolean isNight, String tag, boolean isFullScreen, boolean isHideNavigation, boolean isFastNavi,
                                  String tripId, int viewWidth, int leftMargin) {
        // With a null activity, nothing is shown and the stored reference keeps its previous
        // value.
        if (fragment == null) {
            return;
        }
        Bundle args = new Bundle();
        args.putBoolean("is_night", isNight);
        args.putString("tag", tag);
        args.putBoolean("fullscreen", isFullScreen);
        args.putBoolean("isHideNavigation", isHideNavigation);
        args.putBoolean("isUseStorage", true);
        args.putInt("bizType", 30023);
        args.putBoolean("isFastNavi", isFastNavi);
        args.putString("tripId", tripId);
        args.putInt("view_width", viewWidth);
        args.putInt("left_margin", leftMargin);

        // The reference is stored before show, so closeDialog can reach this instance right after
        // this method returns.
        HaiTunQuickSettingDialogFragment dialogFragment = new HaiTunQuickSettingDialogFragment();
        sDialogFragment = new WeakReference<>(dialogFragment);
        dialogFragment.setArguments(args);
        // The same tag names the fragment transaction and fills the "tag" argument, which
        // onDestroy reports as from_page.
        dialogFragment.show(fragment.getSupportFragmentManager(), tag);
    }

    @Override
    public int getResLayout() {
        // The orientation flag decides which of the two layouts is inflated. The landscape layout
        // is the one that carries the shadow and view-layout containers used in initViews.
        return isLandscape ? R.layout.haitun_quick_setting_dialog_landscape_layout : R.layout.haitun_quick_setting_dialog_layout;
    }

    @Override
    public void initDefaultDirection() {

        // The lookups go through mRoot, so the root view must already be inflated when the base
        // class calls this.
        mDirectionImg = mRoot.findViewById(R.id.map_quick_setting_icon_direction);
        mDirectionText = mRoot.findViewById(R.id.map_quick_setting_text_direction);

        // viewModel 1 shows the follow-car icon and text; any other value shows the north-up
        // variant.
        if (isNight) {
            mDirectionText.setTextColor(Color.parseColor("#FF4080FF"));
            mDirectionImg.setImageResource(newMapSettingData.viewModel == 1 ? R.drawable.map_quick_setting_direction_follow_selector_night_ht
                    : R.drawable.map_quick_setting_direction_north_selector_night_ht);
        } else {
            mDirectionText.setTextColor(Color.parseColor("#FF3344FF"));
            mDirectionImg.setImageResource(newMapSettingData.viewModel == 1 ? R.drawable.map_quick_setting_direction_follow_selector_day_ht
                    : R.drawable.map_quick_setting_direction_north_selector_day_ht);
        }
        mDirectionText.setText(newMapSettingData.viewModel == 1 ? R.string.map_setting_direction_follow_car
                : R.string.map_setting_direction_always_north);

        mDirectionImg.setOnClickListener(new View.OnClickListener() {
            // Flips the direction mode. A value of 1 becomes 2 (north-up), and any other value
            // becomes 1 (follow car). The icon and text are updated to match the new mode.
            @Override
            public void onClick(View v) {
                reStartTimerTask();
                if (newMapSettingData.viewModel == 1) {
                    if (isNight) {
                        mDirectionImg.setImageResource(R.drawable.map_quick_setting_direction_north_selector_night_ht);
                    } else {
                        mDirectionImg.setImageResource(R.drawable.map_quick_setting_direction_north_selector_day_ht);
                    }
                    mDirectionText.setText(R.string.map_setting_direction_always_north);
                    newMapSettingData.viewModel = 2;
                } else {
                    if (isNight) {
                        mDirectionImg.setImageResource(R.drawable.map_quick_setting_direction_follow_selector_night_ht);
                    } else {
                        mDirectionImg.setImageResource(R.drawable.map_quick_setting_direction_follow_selector_day_ht);
                    }
                    mDirectionText.setText(R.string.map_setting_direction_follow_car);
                    newMapSettingData.viewModel = 1;
                }
                // Closes the dialog after the toggle unless the path-preference view is visible
                // and may still be adjusted.
                if (!isPathPreferVisible()) {
                    dismiss();
                }
            }
        });
    }

    @Override
    public void initDefaultNavVoice() {
        // The icon follows mCurrentTTSType. The view tag also stores that mode so that each click
        // can read the current step back.
        final ImageView ttsTypeImg = mRoot.findViewById(R.id.map_quick_setting_icon_tts_type);
        updateTTSTypeIcon(ttsTypeImg);

        final TextView ttsTypeText = mRoot.findViewById(R.id.map_quick_setting_text_tts_type);
        // A mode of 0 shows the detail label and 1 shows the brief label; any other value shows
        // the mute label. The icon switch handles only 0 to 2, so for other values the icon keeps
        // the layout default.
        ttsTypeText.setText(mCurrentTTSType == 0 ? R.string.nav_tts_type_detail :
                mCurrentTTSType == 1 ? R.string.nav_tts_type_brief : R.string.nav_tts_type_mute);
        // The label is always styled as selected, whatever the broadcast mode.
        updateTextColor(ttsTypeText, isNight, true);

        ttsTypeImg.setTag(mCurrentTTSType);
        ttsTypeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reStartTimerTask();
                updateTTSTypeImgAndText(ttsTypeText, (ImageView) v);
                if (!isPathPreferVisible()) {
                    dismiss();
                }
            }
        });
    }

    @Override
    public void initDefaultOpenTraffic() {
        // The selected state of the icon mirrors newMapSettingData.traffic, and the label's
        // selected state picks its color from the selector.
        final ImageView trafficImg = mRoot.findViewById(R.id.map_quick_setting_icon_traffic);
        if (isNight) {
            trafficImg.setImageResource(R.drawable.map_quick_setting_traffic_selector_night_ht);
        } else {
            trafficImg.setImageResource(R.drawable.map_quick_setting_traffic_selector_day_ht);
        }
        updateTextColor(mMapQuickSettingTextTraffic, isNight, newMapSettingData.traffic);
        trafficImg.setSelected(newMapSettingData.traffic);

        trafficImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reStartTimerTask();
                // The selected state is toggled first and then copied into the data, so the view
                // and the data stay equal after each click.
                v.setSelected(!v.isSelected());
                newMapSettingData.traffic = v.isSelected();
                updateTextColor(mMapQuickSettingTextTraffic, isNight, newMapSettingData.traffic);
                if (!isPathPreferVisible()) {
                    dismiss();
                }
            }
        });
    }

    @Override
    public void initDefaultSkin() {
        final TextView closeText = mRoot.findViewById(R.id.map_quick_setting_window_close_text);
        View line = mRoot.findViewById(R.id.map_quick_setting_window_line);
        // Day and night differ in backgrounds, text colors and the window dim amount, which is 0.4
        // at night and 0.5 by day. setAttributes applies the changed parameters to the window.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        if (isNight) {
            // mViewLayout is set only in landscape, in initViews, so it can still be null here.
            if (isLandscape && mViewLayout != null) {
                mViewLayout.setBackgroundResource(R.drawable.dolphin_setting_top_corner_7_bg_night);
            }
            if (!isLandscape) {
                mMapQuickSettingBottomView.setBackgroundResource(R.drawable.map_quick_setting_window_bg_night);
            }
            closeText.setTextColor(Color.parseColor("#FFADADAD"));
            line.setBackgroundColor(getResources().getColor(R.color.map_quick_setting_window_line_night_ht));
            mNavSettingBtn.setBackgroundResource(R.drawable.map_quick_setting_btn_bg_night_selector_ht);
            windowParams.dimAmount = 0.4f;
        } else {
            if (isLandscape && mViewLayout != null) {
                mViewLayout.setBackgroundResource(R.drawable.dolphin_setting_top_corner_7_bg_day);
            }
            if (!isLandscape) {
                mMapQuickSettingBottomView.setBackgroundResource(R.drawable.map_quick_setting_window_bg_day);
            }
            closeText.setTextColor(Color.parseColor("#FF000000"));
            line.setBackgroundColor(getResources().getColor(R.color.map_quick_setting_window_line_day_ht));
            mNavSettingBtn.setBackgroundResource(R.drawable.map_quick_setting_btn_bg_day_selector_ht);
            windowParams.dimAmount = 0.5f;
        }
        window.setAttributes(windowParams);
    }

    @Override
    public void initViews() {
        // The base views are set up first. The voice row is then hidden, so broadcast is not
        // toggled from this dialog.
        super.initViews();
        mRoot.findViewById(R.id.map_quick_setting_navvoice).setVisibility(View.GONE);
        // In landscape, the shadow container is made clickable so that it takes taps, and it is
        // sized to mViewWidth plus 20dp. For example, a 300 px view at density 2 gives 340 px,
        // offset by mLeftMargin from the left.
        if (isLandscape) {
            View shadowView = mRoot.findViewById(R.id.shadow_view_layout);
            shadowView.setClickable(true);
            mViewLayout = mRoot.findViewById(R.id.map_quick_setting_view_layout);
            int btnWidth = MapSettingViewUtils.dp2px(getContext(), 20F);
            MapSettingViewUtils.updateViewSize(shadowView, true, mViewWidth + btnWidth, -3);
            MapSettingViewUtils.updateMargin(shadowView, true, mLeftMargin, -3, -3, -3);
        }

        Bundle bundle = getArguments();
        if (bundle != null) {
            // The flag defaults to false when the argument is missing.
            isFastNav = bundle.getBoolean("isFastNavi", false);
        }
        mPathPreferenceLayout = mRoot.findViewById(R.id.path_preference_layout);
        mPathPreferenceLayout.setSettingStorage(mSettingStorage, isNight, 2);

        // Fast-nav mode shows no close text, divider or path preferences. Otherwise, the close
        // text dismisses the dialog, which leads to the comparison in onDestroy.
        if (isFastNav) {
            mRoot.findViewById(R.id.map_quick_setting_window_close_text).setVisibility(View.GONE);
            mPathPreferenceLayout.setVisibility(View.GONE);
            mRoot.findViewById(R.id.map_quick_setting_window_line).setVisibility(View.GONE);
        } else {
            mRoot.findViewById(R.id.map_quick_setting_window_close_text).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        // The path-preference view calls onOperation through this listener, so using it calls
        // reStartTimerTask just as the buttons do.
        mPathPreferenceLayout.setOnOperationListener(this);
        // These values are read from storage before any click, and onDestroy measures changes
        // against them.
        mOriginIsTraffic = mSettingStorage.getMapSettingDataFromLocal().traffic;
        mOriginBroadCast = mSettingStorage.getMapSettingDataFromLocal().broadCast;
        mCurrentTTSType = mSettingStorage.getNavTTSBroadcastType();
        mOriginViewModel = mSettingStorage.getMapSettingDataFromLocal().viewModel;
    }

    @Override
    public void startAllSettingActivity() {
        // Opens the full settings page with the same tag, bizType and fast-nav flag that this
        // dialog received.
        HaiTunSettingNavigationActivity.startMapSettingActivity(getActivity(), tag, true, bizType, true, isFastNav);
    }

    @Override
    public void onDestroy() {
        // The listener is detached and the path-preference view is torn down first, so it cannot
        // call back into a fragment that is being destroyed.
        if (mPathPreferenceLayout != null) {
            mPathPreferenceLayout.cancelOperationListener();
            mPathPreferenceLayout.onDestroy(getContext());
        }
        if (newMapSettingData != null) {
            // Each changed value is reported through MapSettingOmega and then announced by a local
            // broadcast with the SettingDirectionReceiver action. The setting_nav_tag extra names
            // which setting changed. Toggling a value twice brings it back to the recorded
            // original, so nothing is sent for it.
            if (mOriginIsTraffic != newMapSettingData.traffic) {
                MapSettingOmega.add("com_mapSet_lkkg_ck")
                        .add("driver_id", getDriverID())
                        .add("type_before", isLastTrafficOpen ? "true" : "false")
                        .add("type_after", newMapSettingData.traffic ? "true" : "false")
                        .add("from_page", tag).report();
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SettingDirectionReceiver");
                intent.putExtra("setting_nav_tag", "traffic");
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
            }

            if (mOriginBroadCast != newMapSettingData.broadCast) {
                MapSettingOmega.add("com_mapSet_bbyy_ck")
                        .add("driver_id", getDriverID())
                        .add("type_before", isLastVoiceOpen ? "true" : "false")
                        .add("type_after", newMapSettingData.broadCast ? "true" : "false")
                        .add("from_page", tag).report();
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SettingDirectionReceiver");
                intent.putExtra("setting_nav_tag", "voice");
                intent.putExtra("from", "quick");
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
            }

            if (mOriginViewModel != newMapSettingData.viewModel) {
                MapSettingOmega.add("com_mapSet_ctfx_ck")
                        .add("driver_id", getDriverID())
                        .add("type_before", getReportDirection(mLastDirectionMode))
                        .add("type_after", getReportDirection(newMapSettingData.viewModel))
                        .add("from_page", tag).report();
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SettingDirectionReceiver");
                intent.putExtra("setting_nav_tag", "direction");
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
            }
        }

        // The TTS mode is compared with the stored value and persisted only here. For example,
        // cycling 0 to 1 to 2 and back to 0 writes nothing and sends no broadcast.
        if (mCurrentTTSType != mSettingStorage.getNavTTSBroadcastType()) {
            mSettingStorage.setNavTTSBroadcastType(mCurrentTTSType);
            MapSettingOmega.add("pub_map_selfdriving_navi_broadcast_mode_bt")
                    .add("passenger_id", getDriverID())
                    .add("type", mCurrentTTSType)
                    .add("refer", 0)
                    .add("from_page", tag)
                    .report();

            Intent intent = new Intent();
            intent.setAction("android.intent.action.SettingDirectionReceiver");
            intent.putExtra("setting_nav_tag", "tts_broadcast_type");
            intent.putExtra("from", "quick");
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        }
        // The base class teardown runs last, after all reports and broadcasts have been sent.
        super.onDestroy();
    }

    @Override
    public void updateTextColor(TextView textView, boolean isNight, boolean isSelected) {
        // The night or day color state list is applied, and the selected flag picks which of its
        // colors is shown.
        textView.setTextColor(isNight ?
                getResources().getColorStateList(R.color.map_quick_setting_text_color_night_selector_ht) :
                getResources().getColorStateList(R.color.map_quick_setting_text_color_day_selector_ht));
        textView.setSelected(isSelected);
    }

    @Override
    public void onOperation() {
        // Called by the path-preference view, so its interactions call reStartTimerTask as the
        // buttons do.
        reStartTimerTask();
    }

    /**
     * 更新TTS模式图标样式
     */
    private void updateTTSTypeIcon(ImageView ttsTypeImg) {
        // The icon is chosen from mCurrentTTSType, not from the view tag, so a caller must update
        // the field before calling this.
        if (isNight) {
            switch (mCurrentTTSType) {
                case 0:
                    ttsTypeImg.setImageResource(R.drawable.map_quick_setting_voice_detail_selector_night_ht);
                    break;
                case 1:
                    ttsTypeImg.setImageResource(R.drawable.map_quick_setting_voice_brief_selector_night_ht);
                    break;
                case 2:
                    ttsTypeImg.setImageResource(R.drawable.map_quick_setting_voice_mute_selector_night_ht);
                    break;
            }
        } else {
            switch (mCurrentTTSType) {
                case 0:
                    ttsTypeImg.setImageResource(R.drawable.map_quick_setting_voice_detail_selector_day_ht);
                    break;
                case 1:
                    ttsTypeImg.setImageResource(R.drawable.map_quick_setting_voice_brief_selector_day_ht);
                    break;
                case 2:
                    ttsTypeImg.setImageResource(R.drawable.map_quick_setting_voice_mute_selector_day_ht);
                    break;
            }
        }
    }

    /**
     * 更新TTS模式图标及文字
     */
    private void updateTTSTypeImgAndText(final TextView ttsTypeText, ImageView imageView) {
        // Advances the mode in a cycle of 0 to 1 to 2 and back to 0, keeping the tag, the field
        // and the label in step. For example, tag 1 sets the mute label, tag 2 and mode 2, and
        // then the icon update shows the mute icon. A tag outside 0 to 2 leaves all three
        // unchanged.
        switch ((int) imageView.getTag()) {
            case 0:
                // 当前为详细播报
                ttsTypeText.setText(R.string.nav_tts_type_brief);
                imageView.setTag(1);
                mCurrentTTSType = 1;
                break;
            case 1:
                // 当前为简洁播报
                ttsTypeText.setText(R.string.nav_tts_type_mute);
                imageView.setTag(2);
                mCurrentTTSType = 2;
                break;
            case 2:
                // 当前为静音播报
                ttsTypeText.setText(R.string.nav_tts_type_detail);
                imageView.setTag(0);
                mCurrentTTSType = 0;
                break;
            default:
                break;
        }
        updateTTSTypeIcon(imageView);
        updateTextColor(ttsTypeText, isNight, true);
    }
}
