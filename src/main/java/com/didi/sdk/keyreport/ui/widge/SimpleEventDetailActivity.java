package com.didi.sdk.keyreport.ui.widge;

import android.app.Activity;
import android.os.Bundle;

import com.didi.sdk.keyreport.reportparameter.input.FixInfo;
import com.didi.sdk.keyreport.ui.widge.popupdialog.EventDetailView;
import com.didi.sdk.keyreport.ui.widge.popupdialog.EventDetailViewParams;
import com.didi.sdk.keyreport.unity.EventDetail;

import java.util.HashMap;

/**
 * A traffic event's detail on a page of its own, opened from the user-experience panel: the
 * event's card ({@link EventDetailView}) with its vote row, for the event, fix info and tracking
 * attributes the panel hands on. Closing the card, or its auto-close time, ends the page; without
 * an event detail there is nothing to show and the page ends at once.
 */
public class SimpleEventDetailActivity extends Activity {

    private EventDetailView mDetailView;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventDetail detail = (EventDetail) getIntent().getSerializableExtra("EventDetail");
        FixInfo fixInfo = (FixInfo) getIntent().getSerializableExtra("fixInfo");
        if (detail == null || fixInfo == null) {
            finish();
            return;
        }
        EventDetailViewParams params = new EventDetailViewParams();
        params.setEventVoteDetail(detail);
        params.setFixInfo(fixInfo);
        params.setEventId(getIntent().getStringExtra("eventId"));
        params.setAutoShow(getIntent().getBooleanExtra("autoShow", false));
        params.setAutoCloseTime(getIntent().getIntExtra("autoclose_time", 0));
        params.setOmegaAttrs((HashMap<String, String>) getIntent().getSerializableExtra("omageAttrs"));
        mDetailView = new EventDetailView(this);
        setContentView(mDetailView);
        mDetailView.setParams(params, new EventDetailView.DialogListener() {
            @Override
            public void onCloseDialog() {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (mDetailView != null) {
            mDetailView.releaseView();
        }
        super.onDestroy();
    }
}
