package com.didi.map.setting.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.FragmentActivity;

import com.didi.map.setting.sdk.business.data.MapSettingData;
import com.didi.map.setting.sdk.extra.ISettingStorage;

import java.util.List;

/**
 * The choice of the navigation app: the built-in navigation or one of the installed map apps that
 * can navigate (MapSettingNavUtils' list). The choice is kept in the driver's settings (and sent to the settings server when
 * asked) and the page closes.
 */
public class MapSettingSelectedActivity extends FragmentActivity {
    /** The settings' key of the built-in navigation. */
    public static final String NAV_BUILD_IN = "local";
    private static final String EXTRA_UPLOAD = "upload";
    private static final String EXTRA_FROM = "from";
    private static final String EXTRA_USE_BIZ_STORAGE = "use_biz_storage";
    private static final String EXTRA_BIZ_TYPE = "biz_type";

    public static void startSelectedActivity(FragmentActivity activity, boolean upload, String from) {
        startSelectedActivity(activity, upload, from, false, 0);
    }

    /**
     * @param upload the choice is also sent to the settings server
     * @param useBizStorage the settings of business bizType, not the app's
     */
    public static void startSelectedActivity(FragmentActivity activity, boolean upload, String from,
                                             boolean useBizStorage, int bizType) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, MapSettingSelectedActivity.class);
        intent.putExtra(EXTRA_UPLOAD, upload);
        intent.putExtra(EXTRA_FROM, from);
        intent.putExtra(EXTRA_USE_BIZ_STORAGE, useBizStorage);
        intent.putExtra(EXTRA_BIZ_TYPE, bizType);
        activity.startActivity(intent);
    }

    /** The name shown for a navigation key: the built-in one (also for none), an app's label, else the key. */
    static String labelOf(Context context, String navKey) {
        if (TextUtils.isEmpty(navKey)) {
            navKey = NAV_BUILD_IN;
        }
        MapSettingAppInfo app = MapSettingNavUtils.getContainThirdNav(MapSettingNavUtils.getInstalledThirdNav(context), navKey);
        return app != null && !TextUtils.isEmpty(app.appLabel) ? app.appLabel : navKey;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_setting_selected_activity);
        Intent intent = getIntent();
        final boolean upload = intent.getBooleanExtra(EXTRA_UPLOAD, false);
        final ISettingStorage storage = MapSettingNavigationActivity.storageOf(this,
                intent.getBooleanExtra(EXTRA_USE_BIZ_STORAGE, false), intent.getIntExtra(EXTRA_BIZ_TYPE, 0));
        String selected = storage.getNavSelectedPath();

        RadioGroup group = findViewById(R.id.map_setting_nav_list);
        addNavChoices(group, selected);
        group.setOnCheckedChangeListener((g, id) -> {
            RadioButton button = g.findViewById(id);
            if (button == null || !button.isChecked()) {
                return;
            }
            MapSettingData data = storage.getMapSettingDataFromMemory();
            if (data != null) {
                data.naviType = (String) button.getTag();
                storage.updateMapSettingDataToLocal(data);
                if (upload) {
                    storage.updateMapSettingDataToServer(data);
                }
            }
            finish();
        });
    }

    /**
     * One button a navigation app, tagged with its key: the built-in navigation first, then the
     * installed map apps; the selected one (else the built-in one) is checked, none for a null
     * selection.
     */
    static void addNavChoices(RadioGroup group, String selected) {
        List<MapSettingAppInfo> apps = MapSettingNavUtils.getInstalledThirdNav(group.getContext());
        for (MapSettingAppInfo app : apps) {
            if (app != null && !TextUtils.isEmpty(app.pkgName)) {
                addChoice(group, app.pkgName, TextUtils.isEmpty(app.appLabel) ? app.pkgName : app.appLabel, selected);
            }
        }
    }

    private static void addChoice(RadioGroup group, String key, String label, String selected) {
        RadioButton button = new RadioButton(group.getContext());
        button.setId(android.view.View.generateViewId());
        button.setTag(key);
        button.setText(label);
        group.addView(button);
        if (selected != null && (key.equals(selected) || (selected.isEmpty() && NAV_BUILD_IN.equals(key)))) {
            group.check(button.getId());
        }
    }
}
