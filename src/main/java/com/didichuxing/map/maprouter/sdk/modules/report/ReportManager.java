/*
 * Holds one process-wide manager that connects a host's report listener to the base report layer
 * and closes an open report. setListener installs a static adapter in BaseReportManager.
 * clearReport finishes the current entry. release also removes the adapter, so release is the call
 * that undoes setListener.
 */
package com.didichuxing.map.maprouter.sdk.modules.report;

import android.app.Activity;

import com.didi.sdk.keyreport.ReportEntry;
import com.didi.sdk.keyreport.reportparameter.input.FixInfo;
import com.didichuxing.map.maprouter.sdk.base.BaseOnOnekeyReportListener;
import com.didichuxing.map.maprouter.sdk.base.BaseReportManager;

/**
 * 麦麦入口的封装
 */
public class ReportManager {

    public static final String TAG = "ReportManager";

    public static final int STATE_A = 0x01;

    public static final int STATE_B = 0x02;

    public static final int STATE_C = 0x03;


    public static final int MODE_A = 0x03;

    public static final int MODE_B = 0x05;


    public static ReportManager instance;

    public static ReportManager getInstance() {
        if (instance == null) {
            synchronized (ReportManager.class) {
                if (instance == null) {
                    instance = new ReportManager();
                }
            }
        }
        return instance;
    }

    public ReportEntry reportEntry;

    public int maxRetries = 3;
    public int reportLevel = 1;
    public boolean enabled = true;

    public Activity activity;
    public OnOnekeyReportListener listener;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setListener(OnOnekeyReportListener listener) {
        this.listener = listener;
        // A null listener only clears the field. Any adapter already installed in
        // BaseReportManager stays in place.
        if (listener != null) {
            // Delegates to whatever listener is currently set on this manager
            BaseReportManager.onekeyReportListener = new BaseOnOnekeyReportListener() {
                @Override
                public FixInfo getFixInfo() {
                    return ReportManager.this.listener.getFixInfo();
                }

                @Override
                public String getReportId() {
                    // The base layer's report id is served by the host's report tag.
                    return ReportManager.this.listener.getReportTag();
                }

                @Override
                public String getReportSource() {
                    return ReportManager.this.listener.getReportSource();
                }

                @Override
                public Activity getActivity() {
                    return ReportManager.this.listener.getActivity();
                }

                @Override
                public String getCityCode() {
                    return ReportManager.this.listener.getCityCode();
                }

                @Override
                public String getOrderID() {
                    return ReportManager.this.listener.getOrderID();
                }

                @Override
                public int getOrderType() {
                    return ReportManager.this.listener.getOrderType();
                }

                @Override
                public String getTravelID() {
                    return ReportManager.this.listener.getTravelID();
                }
            };
        }
    }

    public void clearReport() {
        // The entry is finished with the listener's activity, not with the activity field. Without
        // a listener, the entry is dropped without being finished.
        if (listener != null && reportEntry != null) {
            reportEntry.forceFinishReport(listener.getActivity());
        }
        // Cleared whether or not finishing ran, so the next report starts with no entry.
        reportEntry = null;
        activity = null;
    }

    public void release() {
        // Must run before listener is set to null, because clearReport needs the listener to get
        // the activity for finishing the entry.
        clearReport();
        listener = null;
        // Removes the adapter, so the base layer no longer calls into this manager.
        BaseReportManager.onekeyReportListener = null;
    }
}
