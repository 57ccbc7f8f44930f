/*
 * Base dialog fragment for map setting pages: onCreate picks a settings storage from the
 * arguments, asks it to fetch server data, and loads a working copy into newMapSettingData for
 * subclasses to edit. onDestroy compares that copy with the locally stored one and, only if some
 * field differs, writes it to local storage and then to the server. show and dismiss log
 * exceptions instead of throwing them. Small helpers map codes to report strings and read driver
 * info from the same storage.
 */
package com.didi.map.setting.sdk;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.map.setting.sdk.business.data.MapSettingData;
import com.didi.map.setting.sdk.extra.ISettingStorage;

/**
 * 带偏好设置的 fragment 基类
 */

public class MapSettingBaseDialogFragment extends DialogFragment {

    private static final String TAG = "MapSettingBaseD";
    /**
     * Read from the "isUseStorage" argument; true selects the per-business storage for bizType
     * instead of the shared manager.
     */
    protected boolean isUseStorage = false;
    /**
     * Assigned in onCreate; every other method dereferences it without a null check, so they
     * assume onCreate has run.
     */
    protected ISettingStorage mSettingStorage;
    protected int bizType = -1;
    protected String tripId = "";
    /**
     * Working copy that subclasses change; onDestroy compares it against the stored local copy to
     * decide whether to save.
     */
    protected MapSettingData newMapSettingData;

    /**
     * Returns true on the first tracked field that differs between the local copy and
     * newMapSettingData, checked in the order below. It returns false when no local copy exists or
     * newMapSettingData is null, so onDestroy saves nothing in those cases.
     */
    private boolean isNeedUpdate() {
        boolean isNeed = false;
        MapSettingData oldSettingData = mSettingStorage.getMapSettingDataFromLocal();
        if (oldSettingData != null) {
            if (newMapSettingData == null) {
                return false;
            }
            // Only naviType is compared ignoring case; a change of letter case alone does not
            // count as a change.
            if (!oldSettingData.naviType.equalsIgnoreCase(newMapSettingData.naviType)) {
                return true;
            }
            if (oldSettingData.autoNav != newMapSettingData.autoNav) {
                return true;
            }
            if (oldSettingData.tripAutoNav != newMapSettingData.tripAutoNav) {
                return true;
            }
            if (oldSettingData.nightMode != newMapSettingData.nightMode) {
                return true;
            }
            if (oldSettingData.viewModel != newMapSettingData.viewModel) {
                return true;
            }
            if (oldSettingData.traffic != newMapSettingData.traffic) {
                return true;
            }
            if (oldSettingData.dstGuideLine != newMapSettingData.dstGuideLine) {
                return true;
            }
            if (oldSettingData.broadCast != newMapSettingData.broadCast) {
                return true;
            }
            if (oldSettingData.lightColumn != newMapSettingData.lightColumn) {
                return true;
            }
            if (oldSettingData.mjoNavi != newMapSettingData.mjoNavi) {
                return true;
            }
            if (oldSettingData.voiceAssist != newMapSettingData.voiceAssist) {
                return true;
            }
            if (oldSettingData.pathPreference != newMapSettingData.pathPreference) {
                return true;
            }
            if (oldSettingData.exploreWay != newMapSettingData.exploreWay) {
                return true;
            }
            if (oldSettingData.audioFocusStyle != newMapSettingData.audioFocusStyle) {
                return true;
            }
            if (oldSettingData.isPlayTtsWhenCall != newMapSettingData.isPlayTtsWhenCall) {
                return true;
            }
            if (oldSettingData.screenOrientation != newMapSettingData.screenOrientation) {
                return true;
            }
        }
        return isNeed;
    }

    /**
     * dismiss 出现异常时只记录日志
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            MapSettingLog.log2sd(TAG, "dismiss dialog error =" + e);
        }
    }

    /**
     * Returns an empty string when the storage has no driver info.
     */
    public String getDriverID() {
        String driverId = "";
        if (mSettingStorage.getDriverInfo() != null) {
            driverId = mSettingStorage.getDriverInfo().getDriverID();
        }
        return driverId;
    }

    /**
     * Heading 2 maps to "0"; every other value, for example 0 or 1, maps to "1".
     */
    public String getReportDirection(int heading) {
        String str;
        switch (heading) {
            case 2:
                str = "0";
                break;
            default:
                str = "1";
                break;
        }
        return str;
    }

    /**
     * Mode 2 gives "1", mode 3 gives "2", and any other mode gives "0".
     */
    public String getReportMightMode(int mode) {
        String str;
        switch (mode) {
            case 2:
                str = "1";
                break;
            case 3:
                str = "2";
                break;
            default:
                str = "0";
                break;
        }
        return str;
    }

    public boolean isCheap() {
        // True only when driver info exists and its business ID equals 101.
        return (mSettingStorage.getDriverInfo() != null)
                && (mSettingStorage.getDriverInfo().getBusinessID() == 101);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the defaults stay in place: shared storage, bizType -1 and an empty
        // tripId. Bundle.getString returns null for a missing key, so tripId can become null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            isUseStorage = bundle.getBoolean("isUseStorage");
            bizType = bundle.getInt("bizType");
            tripId = bundle.getString("tripId");
        }
        if (isUseStorage) {
            mSettingStorage = MapSettingManager.getInstance(getContext()).getExtraStorage(bizType);
        } else {
            mSettingStorage = MapSettingManager.getInstance(getContext());
        }
        //get data From Server
        mSettingStorage.getMapSettingDataFromServer();
        // The in-memory copy is preferred and defaults are the fallback, so subclasses normally
        // start with a non-null working copy.
        newMapSettingData = mSettingStorage.getMapSettingDataFromMemory();
        if (newMapSettingData == null) {
            newMapSettingData = mSettingStorage.getDefaultMapSettingData();
        }
    }

    @Override
    public void onDestroy() {
        //setting changed
        super.onDestroy();
        // Runs after super.onDestroy; local storage is written before the server.
        if (isNeedUpdate()) {
            mSettingStorage.updateMapSettingDataToLocal(newMapSettingData);
            mSettingStorage.updateMapSettingDataToServer(newMapSettingData);
        }
    }

    /**
     * 隐藏map setting浮窗
     */
    public void setWindowShow(boolean isInvisible) {
        // The flag is stored first, then a local broadcast for this action carries the extra
        // setting_nav_tag="window" to receivers in the same process.
        mSettingStorage.setWindowShow(isInvisible);
        Intent intent = new Intent("android.intent.action.SettingDirectionReceiver");
        String tag = "setting_nav_tag";
        intent.putExtra(tag, "window");
        LocalBroadcastManager bm = LocalBroadcastManager.getInstance(getContext());
        bm.sendBroadcast(intent);
    }

    /**
     * 显示Dialog
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        // Any exception from the fragment transaction is logged and swallowed, so the dialog may
        // not appear and the caller is not told.
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            MapSettingLog.log2sd(TAG, "show dialog error =" + e);
        }
    }
}
