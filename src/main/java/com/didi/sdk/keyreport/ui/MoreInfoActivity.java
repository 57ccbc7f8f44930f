package com.didi.sdk.keyreport.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.sdk.keyreport.Constant;
import com.didi.sdk.keyreport.NetworkParameter;
import com.didi.sdk.keyreport.apolloparameter.MoreInfo;
import com.didi.sdk.keyreport.reportparameter.input.FixInfo;
import com.didi.sdk.keyreport.reportparameter.input.RealTimeInfo;
import com.didi.sdk.keyreport.tools.RpcServiceEventVote;
import com.didi.sdk.keyreport.ui.widge.UglyToast;
import com.didi.sdk.keyreport.unity.ReportItem;
import com.didi.sdk.keyreport.unity.fromserver.EventUpdateResult;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;
import java.util.HashMap;

/**
 * The page where a report gets its details: the configuration's title and tips, the place it is
 * about, and a description (required where the report type says so). Sending hands the report
 * item back to the report dialog's receiver (POPUP_MORE_INFO_FINISH_BROADCAST), which sends the
 * report; leaving the page, or the dialog being closed from outside, hands it back as abandoned.
 * Opened for an event's update (jumpToThisForResult), sending posts the description as the
 * event's update itself and gives the opener RESULT_OK once the server took it.
 */
public class MoreInfoActivity extends Activity {

    private ReportItem mReportItem;
    private boolean mAnswered;
    private final BroadcastReceiver mKillSelfReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    public static void jumpToThis(Activity activity, ReportItem reportItem, MoreInfo moreInfo, String userType) {
        Intent intent = new Intent(activity, MoreInfoActivity.class);
        intent.putExtra(Constant.MORE_INFO_ITEM_KEY, reportItem);
        intent.putExtra(Constant.MORE_INFO_SHOW_INFO_KEY, moreInfo);
        intent.putExtra(Constant.ORDER_USERTYPE_KEY, userType);
        activity.startActivity(intent);
    }

    private static final String EXTRA_UPDATE_PARAMS = "more_info_event_update_params";

    /**
     * Opens the page to add a description to an update of an event (from the event panel). The
     * update's parameters are made here; imei, the panel's event id, the real-time info and the
     * navigation flag only feed the panel's tracking, so the page doesn't need them.
     */
    public static void jumpToThisForResult(Activity activity, ReportItem reportItem, MoreInfo moreInfo,
            String userType, String eventId, String imei, int requestCode, boolean isUpdate,
            String reportType, String buttonType, String panelEventId, FixInfo fixInfo,
            RealTimeInfo realTimeInfo, boolean isNavi) {
        Intent intent = new Intent(activity, MoreInfoActivity.class);
        intent.putExtra(Constant.MORE_INFO_ITEM_KEY, reportItem);
        intent.putExtra(Constant.MORE_INFO_SHOW_INFO_KEY, moreInfo);
        intent.putExtra(Constant.ORDER_USERTYPE_KEY, userType);
        if (isUpdate) {
            intent.putExtra(EXTRA_UPDATE_PARAMS, NetworkParameter.getEventUpdateParameter(fixInfo, eventId,
                    reportType, buttonType, "", activity));
        }
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mReportItem = (ReportItem) getIntent().getSerializableExtra(Constant.MORE_INFO_ITEM_KEY);
        if (mReportItem == null) {
            finish();
            return;
        }
        MoreInfo moreInfo = (MoreInfo) getIntent().getSerializableExtra(Constant.MORE_INFO_SHOW_INFO_KEY);
        MoreInfo.Detail detail = moreInfo == null ? new MoreInfo().detail : moreInfo.detail;
        boolean driver = Constant.USER_TYPE_DRIVER.equals(getIntent().getStringExtra(Constant.ORDER_USERTYPE_KEY));
        float dp = getResources().getDisplayMetrics().density;

        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setPadding((int) (16 * dp), (int) (16 * dp), (int) (16 * dp), (int) (16 * dp));
        page.setBackgroundColor(Color.parseColor(driver ? "#F3F4F5" : "#FFFFFF"));

        TextView title = text(TextUtils.isEmpty(detail.title) ? mReportItem.showInfo.report_title : detail.title, 18);
        page.addView(title);
        if (mReportItem.mapParameter != null && !TextUtils.isEmpty(mReportItem.mapParameter.addressAmend)) {
            page.addView(text(mReportItem.mapParameter.addressAmend, 14));
        }
        if (!TextUtils.isEmpty(detail.tips)) {
            page.addView(text(detail.tips, 13));
        }
        final EditText description = new EditText(this);
        description.setId(android.R.id.edit);
        description.setMinLines(4);
        description.setGravity(Gravity.TOP);
        description.setHint(mReportItem.showInfo.hint_text);
        description.setText(mReportItem.extraInfo.mDescription);
        page.addView(description, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        final TextView send = text(TextUtils.isEmpty(detail.button_desc) ? "提交" : detail.button_desc, 16);
        send.setId(android.R.id.button1);
        send.setGravity(Gravity.CENTER);
        send.setTextColor(Color.WHITE);
        send.setBackgroundColor(Color.parseColor("#FF6435"));
        page.addView(send, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * dp)));
        final boolean required = mReportItem.extraInfo.mustWriteMessage;
        send.setEnabled(!required || description.length() > 0);
        description.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                send.setEnabled(!required || s.toString().trim().length() > 0);
            }
        });
        final HashMap<String, Object> updateParams =
                (HashMap<String, Object>) getIntent().getSerializableExtra(EXTRA_UPDATE_PARAMS);
        // An update page answers its opener, not the report dialog.
        mAnswered = updateParams != null;
        send.setOnClickListener(v -> {
            mReportItem.extraInfo.mDescription = description.getText().toString().trim();
            if (updateParams != null) {
                sendEventUpdate(updateParams, mReportItem.extraInfo.mDescription);
                return;
            }
            answer(false);
            finish();
        });
        setContentView(page);
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mKillSelfReceiver,
                new IntentFilter(Constant.POPUP_MORE_INFO_KILL_SELF_BROADCAST));
    }

    private void sendEventUpdate(HashMap<String, Object> params, String description) {
        params.put("description", description);
        RpcServiceEventVote service = NetworkParameter.getRpcService1(this, RpcServiceEventVote.class,
                "https://poi.map.example");
        service.eventUpdate(params, "", null, null, null, new RpcService.Callback<EventUpdateResult>() {
            @Override
            public void onSuccess(EventUpdateResult result) {
                if (result != null && result.errno == 0 && result.updateErrno == 0) {
                    UglyToast.showLongCompleteMessage(true, getApplicationContext(), "更新成功，感谢您的反馈");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    UglyToast.showLongError(getApplicationContext(), "更新失败，请稍候重试", true);
                }
            }

            @Override
            public void onFailure(IOException e) {
                UglyToast.showLongError(getApplicationContext(), "更新失败，请稍候重试", true);
            }
        });
    }

    private TextView text(String value, int size) {
        TextView view = new TextView(this);
        view.setText(value);
        view.setTextSize(size);
        view.setTextColor(Color.parseColor("#333333"));
        view.setPadding(0, 0, 0, (int) (8 * getResources().getDisplayMetrics().density));
        return view;
    }

    /** Hands the item back to the report dialog, once: to send, or abandoned. */
    private void answer(boolean abandoned) {
        if (mAnswered || mReportItem == null) {
            return;
        }
        mAnswered = true;
        Intent intent = new Intent(Constant.POPUP_MORE_INFO_FINISH_BROADCAST);
        intent.putExtra(Constant.MORE_INFO_ITEM_KEY, mReportItem);
        intent.putExtra(Constant.MORE_INFO_ABANDON_KEY, abandoned);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mKillSelfReceiver);
        answer(true);
        super.onDestroy();
    }
}
