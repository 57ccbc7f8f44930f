/*
 * Full-screen "my data" page that shows one DriverStatistics snapshot. Callers open it through
 * start, which packs the statistics into the launching Intent. onCreate sets the layout, finds the
 * header and the three item views, then reads the extra back and fills them. The back button
 * closes the page, and the experience, points and cancelled-order items each open a web page and
 * record a tracking event.
 */
package com.mivalio.alvilix.driver.ui.home.v5;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mivalio.alvilix.driver.R;
import com.mivalio.alvilix.driver.common.config.AppConstants;
import com.mivalio.alvilix.driver.logic.home.model.DriverStatistics;
import com.mivalio.alvilix.driver.logic.tracking.EventTracker;
import com.mivalio.alvilix.driver.ui.base.BaseActivity;
import com.mivalio.alvilix.driver.ui.home.v5.widget.DataCenterCommonItem;
import com.mivalio.alvilix.driver.ui.home.v5.widget.DataCenterHeaderView;
import com.mivalio.alvilix.driver.ui.more.WebViewActivity;
import com.mivalio.alvilix.driver.util.DateUtil;
import com.mivalio.alvilix.driver.util.TimeUtils;

/**
 *  我的数据
 *
 */
public class DataCenterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Key shared by start and initData; both must use the same string or the extra is not found.
     */
    private static final String EXTRA_DATA_KEY = "extra_data";

    private DataCenterHeaderView headerView;

    private DataCenterCommonItem experienceItem;

    private DataCenterCommonItem integralItem;

    private DataCenterCommonItem cancelItem;

    /**
     * The statistics travel as an Intent extra under EXTRA_DATA_KEY, and initData reads them back
     * with getSerializableExtra.
     */
    public static void start(Context context , DriverStatistics data){
        Intent intent=new Intent();
        intent.setClass(context,DataCenterActivity.class);
        intent.putExtra(EXTRA_DATA_KEY,data);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_center);
        // initView must run before initData, because initData writes into the views that initView
        // looks up.
        initView();
        initData();
    }

    private void initView(){
        this.headerView = (DataCenterHeaderView) findViewById(R.id.data_center_header);
        this.experienceItem = (DataCenterCommonItem) findViewById(R.id.data_center_experience);
        this.experienceItem.setOnClickListener(this);
        this.integralItem = (DataCenterCommonItem) findViewById(R.id.data_center_integral);
        this.integralItem.setOnClickListener(this);
        this.cancelItem = (DataCenterCommonItem) findViewById(R.id.data_center_cancel_order);
        this.cancelItem.setOnClickListener(this);
        findViewById(R.id.data_center_title_back).setOnClickListener(this);
        findViewById(R.id.data_center_notice).setOnClickListener(new NoticeClickListener(this));
    }

    private void initData() {
        // Without the extra, the views keep their layout defaults and no statistics are shown.
        if (getIntent() == null || !getIntent().hasExtra(EXTRA_DATA_KEY)) {
            return;
        }
        DriverStatistics statistics = (DriverStatistics) getIntent().getSerializableExtra(EXTRA_DATA_KEY);

        // Same conversion as the home card: seconds become milliseconds, and the remainder modulo
        // one hour gives the minutes part.
        long millisTime = statistics.onlineTime * 1000L;
        int hour = TimeUtils.millisToHours(millisTime);
        int minute = TimeUtils.millisToMinutes(millisTime % 3600000L);

        headerView.setIncome(DateUtil.formatDecimal(statistics.money, 2, 0));
        headerView.setOrder(String.valueOf(statistics.completedOrderNum));
        // Unlike the home card, hours and minutes are passed without zero padding, so 7 minutes is
        // sent as "7".
        headerView.setTime(String.valueOf(hour), String.valueOf(minute));

        // These values are passed as plain numbers, with no plus sign added here.
        experienceItem.setValue(String.valueOf(statistics.exp));
        integralItem.setValue(String.valueOf(statistics.point));
        cancelItem.setValue(String.valueOf(statistics.cancelledOrderNum));
    }

    @Override
    public void onClick(View v) {
        // Only the four registered ids are handled here; the notice view has its own listener.
        switch (v.getId()) {
            case R.id.data_center_title_back:
                finish();
                break;
            case R.id.data_center_experience:
                // Each item opens its page first and then records its own tracking event name.
                WebViewActivity.startWebPage(getContext(), AppConstants.EXPERIENCE_PAGE_URL);
                EventTracker.trackEvent("desd_d_x_home_data_jingyanzhi_ck");
                break;
            case R.id.data_center_integral:
                WebViewActivity.startWebPage(getContext(), AppConstants.POINTS_PAGE_URL);
                EventTracker.trackEvent("desd_d_x_home_data_point_ck");
                break;
            case R.id.data_center_cancel_order:
                WebViewActivity.startWebPage(getContext(), AppConstants.CANCEL_ORDER_PAGE_URL);
                EventTracker.trackEvent("desd_d_x_home_data_cancel_ck");
                break;
        }
    }
}
