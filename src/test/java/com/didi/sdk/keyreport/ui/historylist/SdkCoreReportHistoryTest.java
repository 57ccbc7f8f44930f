package com.didi.sdk.keyreport.ui.historylist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.sdk.keyreport.R;
import com.didi.sdk.keyreport.ReportException;
import com.didi.sdk.keyreport.apolloparameter.DialogInfo;
import com.didi.sdk.keyreport.apolloparameter.ItemShowInfo;
import com.didi.sdk.keyreport.history.ReportHistoryEntry;
import com.didi.sdk.keyreport.history.ReportHistoryParameter;
import com.didi.sdk.keyreport.unity.fromserver.HistoryCountResult;
import com.didi.sdk.keyreport.unity.fromserver.ReportedItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.LinkedHashSet;

/** keyreport's history: opening the reported list and what the list shows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkCoreReportHistoryTest {

    private static ReportHistoryParameter orderParameter() {
        ReportHistoryParameter parameter = new ReportHistoryParameter();
        parameter.context = RuntimeEnvironment.getApplication();
        parameter.orderId = "42";
        parameter.orderAddressStart = "North gate";
        parameter.orderAddressEnd = "Airport";
        return parameter;
    }

    @Test
    public void showReportedListOpensTheListOnlyForDispatchTypeOneOnTheNewProtocol() {
        Application app = RuntimeEnvironment.getApplication();
        ReportHistoryEntry.showReportedList(orderParameter());
        Intent opened = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(ReportedListActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        ReportHistoryParameter newProtocol = orderParameter();
        newProtocol.extendValue = "{\"dispatchtype\":2}";
        ReportHistoryEntry.showReportedList(newProtocol);
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());

        assertThrows(ReportException.class, () -> ReportHistoryEntry.showReportedList(new ReportHistoryParameter()));
    }

    @Test
    public void listShowsTheOrderThenItsReportsNamedByTheConfigWhenUntitled() {
        ReportHistoryParameter parameter = orderParameter();
        ItemShowInfo jam = new ItemShowInfo();
        jam.report_type = "7";
        jam.report_title = "Jam";
        DialogInfo dialogInfo = new DialogInfo();
        dialogInfo.groups.put("road", new LinkedHashSet<>(Arrays.asList(jam)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportedListActivity.class)
                .putExtra(ReportHistoryEntry.HISTORY_PARAMETER, parameter)
                .putExtra(ReportedListActivity.DIALOG_INFO_KEY, dialogInfo);
        ReportedListActivity activity = Robolectric.buildActivity(ReportedListActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.reported_list_view);

        ReportedItem titled = new ReportedItem();
        titled.reportTitle = "Road closed";
        titled.event_time = "08:10";
        ReportedItem untitled = new ReportedItem();
        untitled.event_id = "7";
        HistoryCountResult result = new HistoryCountResult();
        result.list = Arrays.asList(titled, untitled);
        activity.showReports(parameter, result);

        ListAdapter adapter = list.getAdapter();
        assertEquals(3, adapter.getCount());
        FrameLayout parent = new FrameLayout(activity);
        View title = adapter.getView(0, null, parent);
        assertEquals("North gate", ((TextView) title.findViewById(R.id.reported_list_title_start)).getText().toString());
        View row = adapter.getView(2, null, parent);
        assertEquals("Jam", ((TextView) row.findViewById(R.id.reported_list_item_title)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.reported_list_item_address).getVisibility());

        result.errno = 5;
        activity.showReports(parameter, result);
        assertEquals(0, adapter.getCount());
    }
}
