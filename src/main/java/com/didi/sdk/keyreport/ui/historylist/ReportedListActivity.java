package com.didi.sdk.keyreport.ui.historylist;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.didi.sdk.keyreport.NetworkParameter;
import com.didi.sdk.keyreport.R;
import com.didi.sdk.keyreport.apolloparameter.DialogInfo;
import com.didi.sdk.keyreport.apolloparameter.ItemShowInfo;
import com.didi.sdk.keyreport.history.ReportHistoryEntry;
import com.didi.sdk.keyreport.history.ReportHistoryParameter;
import com.didi.sdk.keyreport.tools.CommonUtil;
import com.didi.sdk.keyreport.tools.HttpOmega;
import com.didi.sdk.keyreport.tools.LogUtils;
import com.didi.sdk.keyreport.unity.fromserver.HistoryCountResult;
import com.didi.sdk.keyreport.unity.fromserver.ReportedItem;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * The reports a user made (ReportHistoryEntry.showReportedList): asks the report server for the
 * history of the order (old protocol) or of the user (new protocol) and lists it, under a row with
 * the order's start and end address on the old protocol. A report without a title is named by the
 * report dialog's configuration, when the opener passed it.
 */
public class ReportedListActivity extends Activity {

    static final String DIALOG_INFO_KEY = "pass_to_report_list_dialog_info_key";

    private final List<ReportedItemUnities.ListItem> mItems = new ArrayList<>();
    private ReportHistoryListAdapter mAdapter;
    private DialogInfo mDialogInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reported_list_activity);
        final ReportHistoryParameter parameter = (ReportHistoryParameter) getIntent()
                .getSerializableExtra(ReportHistoryEntry.HISTORY_PARAMETER);
        mDialogInfo = (DialogInfo) getIntent().getSerializableExtra(DIALOG_INFO_KEY);
        if (parameter == null) {
            finish();
            return;
        }
        ListView listView = findViewById(R.id.reported_list_view);
        listView.setEmptyView(findViewById(R.id.reported_list_empty));
        mAdapter = new ReportHistoryListAdapter(this, mItems);
        listView.setAdapter(mAdapter);
        NetworkParameter.getRpcService(this, "https://poi.map.example/reporthistory")
                .getReportHistoryByOrder(NetworkParameter.getReportHistoryParameter(parameter), "",
                        new RpcService.Callback<HistoryCountResult>() {
                            @Override
                            public void onSuccess(HistoryCountResult result) {
                                if (!isFinishing()) {
                                    showReports(parameter, result);
                                }
                            }

                            @Override
                            public void onFailure(IOException e) {
                                LogUtils.e("ReportLog", e, "Report history failure.");
                                HttpOmega.trackMapHttpResException("/reporthistory", e);
                            }
                        });
    }

    /** Lists the server's answer; an error or an empty answer leaves the empty view showing. */
    void showReports(ReportHistoryParameter parameter, HistoryCountResult result) {
        mItems.clear();
        if (result == null || result.errno != 0 || result.list == null || result.list.isEmpty()) {
            HttpOmega.trackMapHttpResRetFail("/reporthistory");
        } else {
            if (!CommonUtil.isNewAPiVersion(parameter)) {
                mItems.add(new ReportedItemUnities.OrderContent(parameter.orderAddressStart,
                        parameter.orderAddressEnd));
            }
            for (ReportedItem item : result.list) {
                mItems.add(new ReportedItemUnities.ItemContent(titleOf(item), item));
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private String titleOf(ReportedItem item) {
        if (!TextUtils.isEmpty(item.reportTitle) || mDialogInfo == null) {
            return item.reportTitle;
        }
        for (LinkedHashSet<ItemShowInfo> group : mDialogInfo.groups.values()) {
            for (ItemShowInfo info : group) {
                if (info.report_type != null && info.report_type.equals(item.event_id)) {
                    return info.report_title;
                }
            }
        }
        return item.event_id;
    }
}
