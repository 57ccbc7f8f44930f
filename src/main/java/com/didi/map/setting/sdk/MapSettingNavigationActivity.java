package com.didi.map.setting.sdk;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.map.setting.sdk.extra.ISettingStorage;

/**
 * The driver's navigation settings: the navigation app (opens the selection page), navigation
 * voice, traffic on the route, voice during calls, the map's direction and its night mode. Each
 * change is saved at once to the settings of the driver (of the business given, else the app's).
 */
public class MapSettingNavigationActivity extends FragmentActivity {
    private static final String EXTRA_FROM = "from";
    private static final String EXTRA_USE_BIZ_STORAGE = "use_biz_storage";
    private static final String EXTRA_BIZ_TYPE = "biz_type";

    private ISettingStorage storage;
    private String from;
    private boolean useBizStorage;
    private int bizType;
    private TextView navAppView;

    public static void startMapSettingActivity(FragmentActivity activity, String from) {
        startMapSettingActivity(activity, from, false, 0, false);
    }

    /**
     * @param useBizStorage the settings of business bizType, not the app's
     * @param fromQuickSetting the caller is a quick-setting window (the page is the same)
     */
    public static void startMapSettingActivity(FragmentActivity activity, String from, boolean useBizStorage,
                                               int bizType, boolean fromQuickSetting) {
        start(activity, MapSettingNavigationActivity.class, from, useBizStorage, bizType);
    }

    /** Opens page (this one or a business's subclass) with the settings of the caller's choice. */
    static void start(FragmentActivity activity, Class<? extends MapSettingNavigationActivity> page, String from,
                      boolean useBizStorage, int bizType) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, page);
        intent.putExtra(EXTRA_FROM, from);
        intent.putExtra(EXTRA_USE_BIZ_STORAGE, useBizStorage);
        intent.putExtra(EXTRA_BIZ_TYPE, bizType);
        activity.startActivity(intent);
    }

    static ISettingStorage storageOf(FragmentActivity activity, boolean useBizStorage, int bizType) {
        MapSettingManager manager = MapSettingManager.getInstance(activity.getApplicationContext());
        return useBizStorage ? manager.getExtraStorage(bizType) : manager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_setting_navigation_activity);
        Intent intent = getIntent();
        from = intent.getStringExtra(EXTRA_FROM);
        useBizStorage = intent.getBooleanExtra(EXTRA_USE_BIZ_STORAGE, false);
        bizType = intent.getIntExtra(EXTRA_BIZ_TYPE, 0);
        storage = storageOf(this, useBizStorage, bizType);

        navAppView = findViewById(R.id.map_setting_nav_app);
        navAppView.setOnClickListener(v ->
                MapSettingSelectedActivity.startSelectedActivity(this, true, from, useBizStorage, bizType));

        CheckBox voice = findViewById(R.id.map_setting_nav_voice);
        voice.setChecked(storage.getNavVoice());
        voice.setOnCheckedChangeListener((b, checked) -> storage.saveNavVoice(checked));
        CheckBox traffic = findViewById(R.id.map_setting_route_traffic);
        traffic.setChecked(storage.getRouteTrafficStatus());
        traffic.setOnCheckedChangeListener((b, checked) -> storage.saveRouteTrafficStatus(checked));
        CheckBox ttsWhenCall = findViewById(R.id.map_setting_tts_when_call);
        ttsWhenCall.setChecked(storage.getIsPlayTtsWhenCall());
        ttsWhenCall.setOnCheckedChangeListener((b, checked) -> storage.savePlayTtsWhenCall(checked));

        RadioGroup direction = findViewById(R.id.map_setting_direction);
        direction.check(storage.getNavigationDirection() == MapSettingPreferences.MAP_NAVIGATION_DIRECTION_NORTH
                ? R.id.map_setting_direction_north : R.id.map_setting_direction_follow);
        direction.setOnCheckedChangeListener((g, id) -> storage.saveNavigationDirection(
                id == R.id.map_setting_direction_north ? MapSettingPreferences.MAP_NAVIGATION_DIRECTION_NORTH
                        : MapSettingPreferences.MAP_NAVIGATION_DIRECTION_FOLLOW));

        RadioGroup nightMode = findViewById(R.id.map_setting_night_mode);
        int mode = storage.getMapNightModeStatus();
        nightMode.check(mode == MapSettingPreferences.MAP_NIGHT_MODE_ALL_DAY ? R.id.map_setting_night_mode_day
                : mode == MapSettingPreferences.MAP_NIGHT_MODE_ALL_NIGHT ? R.id.map_setting_night_mode_night
                : R.id.map_setting_night_mode_auto);
        nightMode.setOnCheckedChangeListener((g, id) -> storage.saveMapNightModeStatus(
                id == R.id.map_setting_night_mode_day ? MapSettingPreferences.MAP_NIGHT_MODE_ALL_DAY
                        : id == R.id.map_setting_night_mode_night ? MapSettingPreferences.MAP_NIGHT_MODE_ALL_NIGHT
                        : MapSettingPreferences.MAP_NIGHT_MODE_AUTO));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The selection page may have changed the app while this page was behind it.
        navAppView.setText(getString(R.string.map_setting_nav_app,
                MapSettingSelectedActivity.labelOf(this, storage.getNavSelectedPath())));
    }
}
