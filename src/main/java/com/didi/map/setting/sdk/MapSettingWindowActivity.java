package com.didi.map.setting.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.map.sdk.fullscreen.StatusBarUtils;
import com.didi.map.setting.sdk.business.data.MapSettingData;

import java.lang.ref.WeakReference;

/**
 * The window that asks which app to navigate with, over the page that wants to navigate: the
 * choice is kept as the driver's setting, or for this order only, and the page hears of it (or of
 * none) through the local broadcast ACTION_SELECTED ("isValid", "is_order").
 */
public class MapSettingWindowActivity extends FragmentActivity {
    public static final String ACTION_SELECTED = "android.intent.action.SettingWindowSelectedBroadcastReceiver";
    /** The window type whose choice is kept for the current order only. */
    public static final int WINDOW_TYPE_ORDER = 1;
    private static final String EXTRA_SELF_DESIGN_STATUS_BAR = "self_design_status_bar";
    private static final String EXTRA_FOR_ORDER = "for_order";

    private static WeakReference<MapSettingWindowActivity> shown;
    private boolean answered;

    /**
     * @param recoverSelf the caller navigates by itself again once the choice is made (it keeps
     *                    this for its own answer to the broadcast)
     * @param selfDesignStatusBar the window is laid under a transparent status bar
     * @param forOrder the choice starts as "for this order only"
     */
    public static void startMapSettingWindowActivity(Activity activity, boolean recoverSelf,
                                                     boolean selfDesignStatusBar, boolean forOrder) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, MapSettingWindowActivity.class);
        intent.putExtra(EXTRA_SELF_DESIGN_STATUS_BAR, selfDesignStatusBar);
        intent.putExtra(EXTRA_FOR_ORDER, forOrder);
        activity.startActivity(intent);
    }

    /** @param windowShowType WINDOW_TYPE_ORDER for a choice for this order only */
    public static void startMapSettingWindowActivity(Activity activity, int windowShowType) {
        startMapSettingWindowActivity(activity, false, false, windowShowType == WINDOW_TYPE_ORDER);
    }

    /** Closes the window if one is open; the page hears that nothing was chosen. */
    public static void closeMapSettingWindowActivity() {
        MapSettingWindowActivity window = shown != null ? shown.get() : null;
        if (window != null && !window.isFinishing()) {
            window.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra(EXTRA_SELF_DESIGN_STATUS_BAR, false)) {
            StatusBarUtils.setTransparent(this);
        }
        setContentView(R.layout.map_setting_window_activity);
        shown = new WeakReference<>(this);
        final MapSettingManager storage = MapSettingManager.getInstance(getApplicationContext());
        final CheckBox forOrder = findViewById(R.id.map_setting_window_for_order);
        forOrder.setChecked(getIntent().getBooleanExtra(EXTRA_FOR_ORDER, false));

        RadioGroup group = findViewById(R.id.map_setting_nav_list);
        // Nothing is checked beforehand, so a tap on any app, the current one too, is the choice.
        MapSettingSelectedActivity.addNavChoices(group, null);
        group.setOnCheckedChangeListener((g, id) -> {
            RadioButton button = g.findViewById(id);
            if (button == null || !button.isChecked()) {
                return;
            }
            String navKey = (String) button.getTag();
            boolean isOrder = forOrder.isChecked();
            if (isOrder) {
                storage.setNavPathForOrder(navKey);
            } else {
                MapSettingData data = storage.getMapSettingDataFromMemory();
                if (data != null) {
                    data.naviType = navKey;
                    storage.save(data);
                }
            }
            answer(true, isOrder);
            finish();
        });
        findViewById(R.id.map_setting_window_cancel).setOnClickListener(v -> finish());
    }

    @Override
    protected void onDestroy() {
        // Closed without a choice (cancel, back, or closed by the caller).
        answer(false, false);
        if (shown != null && shown.get() == this) {
            shown = null;
        }
        super.onDestroy();
    }

    private void answer(boolean isValid, boolean isOrder) {
        if (answered) {
            return;
        }
        answered = true;
        Intent result = new Intent(ACTION_SELECTED);
        result.putExtra("isValid", isValid);
        result.putExtra("is_order", isOrder);
        LocalBroadcastManager.getInstance(this).sendBroadcast(result);
    }
}
