package com.didi.map.setting.sdk.pathprefer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.didi.map.setting.sdk.MapSettingOmega;
import com.didi.map.setting.sdk.R;
import com.didi.map.setting.sdk.extra.ISettingStorage;

/**
 * The driver's route preferences, one check box for each {@link PathPreferenceEnum} bit. The
 * chosen bits make one code, read from and saved to the setting storage at each change.
 * "Auto recommend" leaves the choice to the route server, so it stands alone: choosing it clears
 * the others, choosing another clears it, and clearing the last choice falls back to it.
 */
public class PathPreferenceView extends LinearLayout {

    private static final int[] PREFERENCES = {PathPreferenceEnum.AutoRecommend, PathPreferenceEnum.AvoidCharge,
            PathPreferenceEnum.TimeFirst, PathPreferenceEnum.HighWayFirst, PathPreferenceEnum.AvoidJam};
    private static final int[] TITLES = {R.string.map_setting_path_prefer_auto, R.string.map_setting_path_prefer_avoid_charge,
            R.string.map_setting_path_prefer_time_first, R.string.map_setting_path_prefer_highway_first,
            R.string.map_setting_path_prefer_avoid_jam};

    private final CheckBox[] boxes = new CheckBox[PREFERENCES.length];
    private ISettingStorage storage;
    private int refer;
    private int code;
    private boolean updating;
    private OperationListener operationListener;

    /** Hears each change the driver makes here (a quick-setting window keeps itself open then). */
    public interface OperationListener {
        void onOperation();
    }

    public PathPreferenceView(Context context) {
        this(context, null);
    }

    public PathPreferenceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (int i = 0; i < PREFERENCES.length; i++) {
            final int preference = PREFERENCES[i];
            CheckBox box = new CheckBox(context);
            box.setText(TITLES[i]);
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean checked) {
                    if (!updating) {
                        choose(preference, checked);
                    }
                }
            });
            boxes[i] = box;
            addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Shows the preference code kept in the storage, in day or night colours; refer names the
     * page that opened the view in the reports.
     */
    public void setSettingStorage(ISettingStorage storage, boolean isNight, int refer) {
        this.storage = storage;
        this.refer = refer;
        int textColor = ContextCompat.getColor(getContext(),
                isNight ? R.color.map_setting_path_prefer_text_night : R.color.map_setting_text);
        setBackgroundColor(ContextCompat.getColor(getContext(),
                isNight ? R.color.map_setting_path_prefer_bg_night : R.color.map_setting_page_bg));
        for (CheckBox box : boxes) {
            box.setTextColor(textColor);
        }
        show(storage == null ? PathPreferenceEnum.Unknown : storage.getPathPreference());
    }

    public void setOnOperationListener(OperationListener listener) {
        this.operationListener = listener;
    }

    public void cancelOperationListener() {
        this.operationListener = null;
    }

    /** Reports the code the driver leaves the preferences with. */
    public void onDestroy(Context context) {
        MapSettingOmega.add(PathPreferenceFunc.MAP_SETTING_PATH_CLOSE_PREFERENCE)
                .add("refer", refer).add("preference", code).report();
    }

    private void choose(int preference, boolean checked) {
        int next;
        if (preference == PathPreferenceEnum.AutoRecommend) {
            next = PathPreferenceEnum.AutoRecommend;
        } else if (checked) {
            next = (code | preference) & ~PathPreferenceEnum.AutoRecommend;
        } else {
            next = code & ~preference;
        }
        if (next == PathPreferenceEnum.Unknown) {
            next = PathPreferenceEnum.AutoRecommend;
        }
        show(next);
        if (storage != null) {
            storage.savePathPrference(next);
        }
        MapSettingOmega.add(PathPreferenceFunc.MAP_SETTING_PATH_PREFERENCE)
                .add("refer", refer).add("preference", next).report();
        if (operationListener != null) {
            operationListener.onOperation();
        }
    }

    private void show(int preferenceCode) {
        code = preferenceCode;
        updating = true;
        for (int i = 0; i < PREFERENCES.length; i++) {
            boxes[i].setChecked((preferenceCode & PREFERENCES[i]) == PREFERENCES[i]);
        }
        updating = false;
    }
}
