package com.didi.sdk.keyreport.ui.widge;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.didi.sdk.keyreport.Constant;
import com.didi.sdk.keyreport.LiveViewParams;
import com.didi.sdk.keyreport.NetworkParameter;
import com.didi.sdk.keyreport.R;
import com.didi.sdk.keyreport.tools.RpcServiceLiveViewReport;
import com.didi.sdk.keyreport.ui.widge.gallery.PagerSnapHelperEx;
import com.didi.sdk.keyreport.unity.fromserver.LiveViewReportResult;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The live-view gallery: the pictures of a pickup point one page at a time, with the place's name,
 * the hint and the page number, and a button to report a picture that is wrong. A reported picture
 * stays marked until the order ends (clearReportData).
 */
public class LiveViewGalleryActivity extends Activity {

    /** Pictures reported as wrong during the current order. */
    private static final Set<String> sReportedUrls = new HashSet<>();

    private LiveViewParams mParams;
    private List<String> mUrls = Collections.emptyList();
    private int mPosition;
    private TextView mIndexView;
    private TextView mReportView;

    public static void clearReportData() {
        synchronized (sReportedUrls) {
            sReportedUrls.clear();
        }
    }

    static boolean isReported(String url) {
        synchronized (sReportedUrls) {
            return sReportedUrls.contains(url);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mParams = (LiveViewParams) getIntent().getSerializableExtra("LiveViewParams");
        if (mParams == null || mParams.mPhotoUrls == null || mParams.mPhotoUrls.isEmpty()) {
            finish();
            return;
        }
        mUrls = mParams.mPhotoUrls;
        setContentView(R.layout.report_live_view_gallery);
        View root = findViewById(R.id.live_view_root);
        root.setBackgroundColor(mParams.isNight ? Color.parseColor("#1B1D26") : Color.BLACK);
        ((TextView) findViewById(R.id.live_view_title)).setText(mParams.mStartPointName);
        TextView remind = findViewById(R.id.live_view_remind);
        remind.setText(mParams.mRemindMsg);
        remind.setVisibility(TextUtils.isEmpty(mParams.mRemindMsg) ? View.GONE : View.VISIBLE);
        mIndexView = findViewById(R.id.live_view_index);
        mReportView = findViewById(R.id.live_view_report);
        findViewById(R.id.live_view_close).setOnClickListener(v -> finish());
        mReportView.setOnClickListener(v -> reportCurrent());

        final RecyclerView pager = findViewById(R.id.live_view_pager);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        pager.setLayoutManager(layoutManager);
        pager.setAdapter(new PhotoAdapter());
        new PagerSnapHelperEx().attachToRecyclerView(pager);
        pager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                int first = layoutManager.findFirstCompletelyVisibleItemPosition();
                if (newState == RecyclerView.SCROLL_STATE_IDLE && first != RecyclerView.NO_POSITION) {
                    showPage(first);
                }
            }
        });
        showPage(0);
    }

    private void showPage(int position) {
        mPosition = position;
        mIndexView.setText((position + 1) + "/" + mUrls.size());
        boolean reported = isReported(mUrls.get(position));
        mReportView.setEnabled(!reported);
        mReportView.setText(reported ? R.string.report_live_view_reported : R.string.report_live_view_report);
    }

    /** Tells the server the picture on screen is wrong; once it took the report the picture is marked. */
    private void reportCurrent() {
        final String url = mUrls.get(mPosition);
        if (isReported(url)) {
            return;
        }
        mReportView.setEnabled(false);
        HashMap<String, Object> query = new HashMap<>();
        query.put("product_id", mParams.mProductId);
        query.put("acc_key", mParams.mAccKey);
        query.put("app_version", mParams.mAppVersion);
        query.put("app_id", mParams.mAppId);
        query.put("requester_type", mParams.mRequesterType);
        query.put("token", mParams.mToken);
        query.put("platform", Constant.ANDROID_PLATFORM);
        HashMap<String, Object> body = new HashMap<>();
        body.put("scene", mParams.mRequestScene);
        body.put("poi_id", mParams.mPicPoiId);
        body.put("pic_url", url);
        body.put("order_id", mParams.mOrderId);
        body.put("driver_id", mParams.mDriverId);
        body.put("page_id", mParams.lastPageId);
        RpcServiceLiveViewReport service = NetworkParameter.getRpcLiveViewService(this,
                RpcServiceLiveViewReport.class, Constant.REPORT_LIVE_VIEW_URL);
        service.reportLiveView(query, body, new RpcService.Callback<LiveViewReportResult>() {
            @Override
            public void onSuccess(LiveViewReportResult result) {
                boolean taken = result != null && result.errNo == 0;
                if (taken) {
                    synchronized (sReportedUrls) {
                        sReportedUrls.add(url);
                    }
                }
                answer(taken);
            }

            @Override
            public void onFailure(IOException e) {
                answer(false);
            }
        });
    }

    private void answer(boolean taken) {
        if (isFinishing()) {
            return;
        }
        Toast.makeText(this, taken ? R.string.report_live_view_report_done : R.string.report_live_view_report_failed,
                Toast.LENGTH_SHORT).show();
        showPage(mPosition);
    }

    private class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView image = new ImageView(parent.getContext());
            image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            return new RecyclerView.ViewHolder(image) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Glide.with(LiveViewGalleryActivity.this)
                    .load(mUrls.get(position))
                    .placeholder(R.drawable.report_live_view_placeholder)
                    .error(R.drawable.report_live_view_placeholder)
                    .into((ImageView) holder.itemView);
        }

        @Override
        public int getItemCount() {
            return mUrls.size();
        }
    }
}
