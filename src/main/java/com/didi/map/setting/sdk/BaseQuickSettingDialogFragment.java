/*
 * Abstract full-screen dialog fragment showing a quick-settings panel with traffic, navigation
 * voice and map-direction toggles plus a button to the full settings screen. onCreateView reads
 * the arguments, snapshots the current newMapSettingData values, builds views in the order
 * initViews, skin, traffic, voice, direction, starts an 8-second auto-dismiss timer and registers
 * a local receiver. Each toggle click writes newMapSettingData, reports before and after values,
 * sends a BROAD_CAST_NAV_SETTING_TAG local broadcast naming the changed setting, and dismisses.
 * Closing paths call setWindowShow(false) unless the full-settings button was used, and broadcast
 * the close tag with that flag.
 */
package com.didi.map.setting.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.map.sdk.fullscreen.FullscreenUtils;

/**
 * 车厢内的快捷设置窗口
 *
 */
public abstract class BaseQuickSettingDialogFragment extends MapSettingBaseDialogFragment {
    private static final String TAG = "BaseQuickSettingDialogFragment";
    /**
     * Handler bound to the looper of the thread that constructs the fragment; it carries the
     * auto-dismiss runnable, and onDestroy removes everything queued on it.
     */
    private final Handler mHandler = new Handler();
    /** 设置tag，用于打点判断是司机车内的还是用车首页地图的--start */
    public static final String BROAD_CAST_TAG = "android.intent.action.SettingWindowBroadcastReceiver";
    /**
     * Action of every broadcast sent here; the setting_nav_tag extra tells receivers which setting
     * changed or that the dialog closed.
     */
    public static final String BROAD_CAST_NAV_SETTING_TAG = "android.intent.action.SettingDirectionReceiver";
    public static final String BROAD_CAST_CLOSE_QUICK_SETTING_DIALOG = "close_quick_setting_dialog";
    public static final String INTENT_KEY_GO_TO_ALL_SETTING = "go_to_all_setting";
    protected String tag;
    /** 设置tag，用于打点判断是司机车内的还是用车首页地图的--end */
    protected View mRoot;
    protected ImageView mDirectionImg;
    protected TextView mDirectionText;
    protected TextView mMapQuickSettingTextDirection;
    protected TextView mMapQuickSettingTextNavVoice;
    protected TextView mMapQuickSettingTextTraffic;
    protected Button mNavSettingBtn;
    protected View mMapQuickSettingBottomView;
    protected boolean isNight;
    /**
     * Captured in onCreateView before any click, so each report pairs the value at opening with
     * the new one.
     */
    protected boolean isLastVoiceOpen;
    protected boolean isLastTrafficOpen;
    protected int mLastDirectionMode;
    /**
     * Orientation at creation; onConfigurationChanged dismisses when a different one arrives.
     */
    protected int mCurrentOrientation = Configuration.ORIENTATION_UNDEFINED;
    protected boolean isLandscape;
    protected int mViewWidth;
    protected int mLeftMargin;
    /**
     * Set by the full-settings button before dismissing; while true, closing paths skip
     * setWindowShow(false) and the close broadcast carries true.
     */
    protected boolean isGotoAllSettings;

    public abstract int getResLayout();

    public abstract void updateTextColor(TextView textView, boolean isNightMode, boolean isSelected);

    public abstract void startAllSettingActivity();

    /**
     * Registered in onCreateView for BROAD_CAST_TAG only and unregistered in onDestroy; any
     * matching local broadcast dismisses the dialog.
     */
    protected final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            String actionStr = intent.getAction();
            if (actionStr.equalsIgnoreCase(BROAD_CAST_TAG)) {
                dismiss();
            }
        }
    };

    /**
     * Posted by reStartTimerTask to run 8000 ms later; dismissAllowingStateLoss lets it close the
     * dialog even after the host's state has been saved.
     */
    private final Runnable mDismissRunnable = new Runnable() {
        @Override
        public void run() {
            MapSettingLog.log2sd("BaseQuickSetting", "mDismissRunnable");
            if (!isGotoAllSettings) {
                setWindowShow(false);
            }
            sentCloseBroCast(isGotoAllSettings);
            dismissAllowingStateLoss();
        }
    };
    /**
     * Read from the fullscreen argument; onStart applies full-screen and cutout handling only when
     * it is true.
     */
    private boolean isFullScreen;
    /**
     * Read from arguments only when isFullScreen is set; stays false otherwise.
     */
    private boolean isHideNavigation;

    /**
     * Window size and gravity are fixed in onStart for the starting orientation, so a real
     * orientation change closes the dialog; changes that keep the same orientation are ignored.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int newOrientation = newConfig.orientation;
        if (newOrientation != mCurrentOrientation) {
            mCurrentOrientation = newOrientation;
            dismiss();
        }
    }

    /**
     * viewModel 1 shows the follow-car image and text and any other value shows always-north;
     * needs initViews first because it colors mMapQuickSettingTextDirection.
     */
    public void initDefaultDirection() {
        mDirectionImg = mRoot.findViewById(R.id.map_quick_setting_icon_direction);
        mDirectionText = mRoot.findViewById(R.id.map_quick_setting_text_direction);
        if (isNight) {
            mDirectionImg.setImageResource(newMapSettingData.viewModel == 1 ? R.drawable.map_quick_setting_direction_follow_selector_night : R.drawable.map_quick_setting_direction_north_selector_night);
            mMapQuickSettingTextDirection.setTextColor(getResources().getColor(R.color.map_quick_setting_text_select_color_night));
        } else {
            mDirectionImg.setImageResource(newMapSettingData.viewModel == 1 ? R.drawable.map_quick_setting_direction_follow_selector_day : R.drawable.map_quick_setting_direction_north_selector_day);
            mMapQuickSettingTextDirection.setTextColor(getResources().getColor(R.color.map_quick_setting_text_select_color_day));
        }
        mDirectionText.setText(newMapSettingData.viewModel == 1 ? R.string.map_setting_direction_follow_car : R.string.map_setting_direction_always_north);
        mDirectionImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the mode: 1 becomes 2, and any other value, such as 2 or 0, becomes 1,
                // with the matching icon and text.
                if (newMapSettingData.viewModel == 1) {
                    if (isNight) {
                        mDirectionImg.setImageResource(R.drawable.map_quick_setting_icon_direction_north_night);
                    } else {
                        mDirectionImg.setImageResource(R.drawable.map_quick_setting_icon_direction_north_day);
                    }
                    mDirectionText.setText(R.string.map_setting_direction_always_north);//指南针的状态
                    newMapSettingData.viewModel = 2;
                } else {
                    if (isNight) {
                        mDirectionImg.setImageResource(R.drawable.map_quick_setting_icon_direction_follow_night);
                    } else {
                        mDirectionImg.setImageResource(R.drawable.map_quick_setting_icon_direction_follow_day);
                    }
                    mDirectionText.setText(R.string.map_setting_direction_follow_car);//地图跟随司机视角
                    newMapSettingData.viewModel = 1;
                }
                // type_before uses the mode captured when the dialog opened, not a value read at
                // click time.
                MapSettingOmega.add("com_mapSet_ctfx_ck").add("driver_id", getDriverID()).add("type_before", getReportDirection(mLastDirectionMode)).add("type_after", getReportDirection(newMapSettingData.viewModel)).add("from_page", tag).
                        report();
                // The intent carries only the direction tag; receivers must read the new value
                // from newMapSettingData.
                Intent intent = new Intent();
                intent.setAction(BROAD_CAST_NAV_SETTING_TAG);
                intent.putExtra("setting_nav_tag", "direction");
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);

                dismiss();
            }
        });
    }

    /**
     * The icon's selected state mirrors newMapSettingData.broadCast, and updateTextColor, supplied
     * by subclasses, colors the label to match.
     */
    public void initDefaultNavVoice() {
        ImageView imageView = mRoot.findViewById(R.id.map_quick_setting_icon_navvoice);
        if (isNight) {
            imageView.setImageResource(R.drawable.map_quick_setting_voice_selector_night);
        } else {
            imageView.setImageResource(R.drawable.map_quick_setting_voice_selector_day);
        }
        updateTextColor(mMapQuickSettingTextNavVoice, isNight, newMapSettingData.broadCast);
        imageView.setSelected(newMapSettingData.broadCast);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the selected state first, then copies it into broadCast, so the view
                // state is the source of the new value.
                view.setSelected(!view.isSelected());

                newMapSettingData.broadCast = view.isSelected();
                updateTextColor(mMapQuickSettingTextNavVoice, isNight, newMapSettingData.broadCast);
                MapSettingOmega.add("com_mapSet_bbyy_ck").add("driver_id", getDriverID()).add("type_before", isLastVoiceOpen ? "true" : "false").add("type_after", newMapSettingData.broadCast ? "true" : "false").add("from_page", tag).
                        report();
                Intent intent = new Intent();
                intent.setAction(BROAD_CAST_NAV_SETTING_TAG);
                intent.putExtra("setting_nav_tag", "voice");
                // Only the voice broadcast carries from=quick besides the tag.
                intent.putExtra("from", "quick");
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);

                dismiss();
            }
        });
    }

    /**
     * Same pattern as the voice toggle, driven by newMapSettingData.traffic and reported as
     * com_mapSet_lkkg_ck.
     */
    public void initDefaultOpenTraffic() {
        ImageView imageView = mRoot.findViewById(R.id.map_quick_setting_icon_traffic);
        if (isNight) {
            imageView.setImageResource(R.drawable.map_quick_setting_traffic_selector_night);
        } else {
            imageView.setImageResource(R.drawable.map_quick_setting_traffic_selector_day);
        }

        updateTextColor(mMapQuickSettingTextTraffic, isNight, newMapSettingData.traffic);
        imageView.setSelected(newMapSettingData.traffic);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.setSelected(!view.isSelected());
                newMapSettingData.traffic = view.isSelected();
                updateTextColor(mMapQuickSettingTextTraffic, isNight, newMapSettingData.traffic);
                MapSettingOmega.add("com_mapSet_lkkg_ck").add("driver_id", getDriverID()).add("type_before", isLastTrafficOpen ? "true" : "false").add("type_after", newMapSettingData.traffic ? "true" : "false").add("from_page", tag).report();
                Intent intent = new Intent();
                intent.setAction(BROAD_CAST_NAV_SETTING_TAG);
                intent.putExtra("setting_nav_tag", "traffic");
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                dismiss();
            }
        });
    }

    /**
     * Needs mMapQuickSettingBottomView and mNavSettingBtn from initViews and an existing dialog
     * window; night sets the background dim to 0.4, day to 0.5.
     */
    public void initDefaultSkin() {
        TextView closeText = mRoot.findViewById(R.id.map_quick_setting_window_close_text);
        View verticalLine = mRoot.findViewById(R.id.map_quick_setting_window_line);

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        if (isNight) {
            closeText.setTextColor(getResources().getColor(R.color.map_quick_setting_window_close_text_night));
            mMapQuickSettingBottomView.setBackgroundResource(R.drawable.map_quick_setting_window_bg_night);
            verticalLine.setBackgroundColor(getResources().getColor(R.color.map_quick_setting_window_line_night));
            mNavSettingBtn.setTextColor(getResources().getColor(R.color.map_quick_setting_bottom_text_color_night));
            mNavSettingBtn.setBackgroundResource(R.drawable.map_quick_setting_btn_nav_all_selector_night);
            wl.dimAmount = 0.4f;
        } else {
            closeText.setTextColor(getResources().getColor(R.color.map_quick_setting_window_close_text_day));
            mMapQuickSettingBottomView.setBackgroundResource(R.drawable.map_quick_setting_window_bg_day);
            verticalLine.setBackgroundColor(getResources().getColor(R.color.map_quick_setting_window_line_day));
            mNavSettingBtn.setTextColor(getResources().getColor(R.color.map_quick_setting_bottom_text_color_day));
            mNavSettingBtn.setBackgroundResource(R.drawable.map_quick_setting_btn_nav_all_selector_day);
            wl.dimAmount = 0.5f;
        }

        // Writing the attributes back is what applies the dimAmount change.
        window.setAttributes(wl);
    }

    /**
     * Caches the label, button and bottom-panel views that the other init methods use, so it must
     * run first; the bottom panel closes the dialog on tap only in landscape.
     */
    public void initViews() {
        mMapQuickSettingTextDirection = mRoot.findViewById(R.id.map_quick_setting_text_direction);
        mMapQuickSettingTextNavVoice = mRoot.findViewById(R.id.map_quick_setting_text_navvoice);
        mMapQuickSettingTextTraffic = mRoot.findViewById(R.id.map_quick_setting_text_traffic);
        mNavSettingBtn = mRoot.findViewById(R.id.map_quick_setting_nav_all);
        mMapQuickSettingBottomView = mRoot.findViewById(R.id.map_quick_setting_bottom_view);
        mMapQuickSettingBottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLandscape) {
                    dismiss();
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // setStyle has to precede creation of the dialog, so it is called before super.onCreate.
        setStyle(STYLE_NORMAL, R.style.dialog_fullscreen);
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Orientation and isLandscape are taken here and drive onStart's window sizing and the
        // bottom-panel tap.
        mCurrentOrientation = getContext().getResources().getConfiguration().orientation;
        isLandscape = mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE;
        mRoot = inflater.inflate(getResLayout(), container, false);

        // Missing arguments leave night off, tag null, width and margin 0 and full-screen off.
        Bundle bundle = getArguments();
        if (bundle != null) {
            isNight = bundle.getBoolean("is_night", false);
            tag = bundle.getString("tag");
            mViewWidth = bundle.getInt("view_width", 0);
            mLeftMargin = bundle.getInt("left_margin", 0);
            isFullScreen = bundle.getBoolean("fullscreen", false);
            if (isFullScreen) {
                // 隐藏底部导航栏
                isHideNavigation = bundle.getBoolean("isHideNavigation", false);
                // Checked after reading the argument, so on SDK levels above P this override wins;
                // older levels keep the requested value.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    if (Build.MANUFACTURER.equalsIgnoreCase("Google")
                            || Build.MANUFACTURER.equalsIgnoreCase("Samsung")) { // Google、Samsung机型不隐藏导航栏
                        isHideNavigation = false;
                    }
                }
            }
        }
        // 记录打开前设置
        mLastDirectionMode = newMapSettingData.viewModel;
        isLastVoiceOpen = newMapSettingData.broadCast;
        isLastTrafficOpen = newMapSettingData.traffic;
        // 初始化UI及消息
        initViews();
        // Skin, traffic, voice and direction all depend on fields that initViews has just set.
        initDefaultSkin();
        initDefaultOpenTraffic();
        initDefaultNavVoice();
        initDefaultDirection();
        // Starts the 8-second auto-dismiss countdown; calling reStartTimerTask again restarts it.
        reStartTimerTask();
        mNavSettingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before dismiss so onDismiss skips setWindowShow(false) and broadcasts
                // go_to_all_setting true; the activity starts after dismissal is requested.
                isGotoAllSettings = true;
                dismiss();
                startAllSettingActivity();
            }
        });
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver, new IntentFilter(BROAD_CAST_TAG));

        // Paired with setWindowShow(false) on the closing paths.
        setWindowShow(true);
        return mRoot;
    }

    @Override
    public void onDestroy() {
        // Removes all handler work so the auto-dismiss runnable cannot run on a destroyed
        // fragment, and unregisters the receiver added in onCreateView.
        if (!isGotoAllSettings) {
            setWindowShow(false);
        }
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs for button, receiver, orientation and timer dismissals alike, so each close sends
        // the close broadcast when a context is still attached.
        if (!isGotoAllSettings) {
            setWindowShow(false);
        }
        sentCloseBroCast(isGotoAllSettings);
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        // FLAG_NOT_FOCUSABLE is set before super.onStart shows the dialog and cleared after
        // full-screen and cutout handling, so the window is shown without focus while those are
        // applied.
        Window window = (getDialog() != null && getDialog().getWindow() != null) ? getDialog().getWindow() : null;
        if (isFullScreen && window != null)
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        super.onStart();
        if (isFullScreen && window != null) {
            FullscreenUtils.openFullScreenModel(window, isHideNavigation);
            FullscreenUtils.cutoutUnderP(getContext(), window, true);
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();

            // Landscape: wrap width, full height, bottom-left; portrait: full width, wrap height,
            // bottom.
            params.width = isLandscape ? WindowManager.LayoutParams.WRAP_CONTENT : WindowManager.LayoutParams.MATCH_PARENT;
            params.height = isLandscape ? WindowManager.LayoutParams.MATCH_PARENT : WindowManager.LayoutParams.WRAP_CONTENT;
            window.setGravity(isLandscape ? (Gravity.BOTTOM | Gravity.LEFT) : Gravity.BOTTOM);
            window.setWindowAnimations(R.style.setting_style_dialog_animation_style);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setAttributes(params);
        }
    }

    public void reStartTimerTask() {
        // Removing first keeps at most one pending dismiss, so each call pushes the deadline to
        // 8000 ms from now.
        mHandler.removeCallbacks(mDismissRunnable);
        mHandler.postDelayed(mDismissRunnable, 8 * 1000);
    }

    public void sentCloseBroCast(boolean isGoToAll) {
        // Sends setting_nav_tag close_quick_setting_dialog with go_to_all_setting; with no
        // attached context it only logs and returns, so nothing is broadcast.
        if (getContext() == null) {
            MapSettingLog.log2sd(TAG, "activity should config configChanges, otherwise when screen rotate, the activity will be null, then could not send the broadcast which can adjust view");
            return;
        }
        int rotate = getContext().getResources().getConfiguration().orientation;
        Intent intent = new Intent();
        intent.setAction(BROAD_CAST_NAV_SETTING_TAG);
        intent.putExtra("setting_nav_tag", BROAD_CAST_CLOSE_QUICK_SETTING_DIALOG);
        intent.putExtra(INTENT_KEY_GO_TO_ALL_SETTING, isGoToAll);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }
}
