/*
 * Shows the brand list and returns the picked brand to the caller. initViews sets up the toolbar
 * and RecyclerView and then asks VehicleManager for the catalogue. The adapter, sticky headers and
 * divider are attached only once the data arrives in the callback. There the list gets two
 * placeholders prepended, a hot row and an unknown-brand row. A click on any brand finishes the
 * activity with that brand in the result intent under RESULT_BRAND.
 */
package com.didi.daijia.driver.base.module.vehicle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.alvilix.driver.base.BaseApplication;
import com.didi.daijia.driver.base.R;
import com.didi.daijia.driver.base.module.db.model.VehicleBrand;
import com.didi.alvilix.driver.base.ui.BaseActivity;
import com.didi.alvilix.driver.base.ui.widget.ToolBar;

import java.util.List;

import top.ffish.indexrecyclerview.widget.StickyRecyclerDrawableDividerDecoration;
import top.ffish.indexrecyclerview.widget.StickyRecyclerHeadersDecoration;

public class VehicleModelPickActivity extends BaseActivity {

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    public static final String PAGE_NAME = "vehicle_model_pick_page";
    public static final String RESULT_BRAND = "brand";
    public static final String RESULT_SERIES = "series";

    private static final long ANIM_DURATION = 100;
    private View llSeries;
    private VehicleBrand preSelectBrand;
    private boolean isHiddingSeries = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_model_picker);
        initViews();
    }

    private void initViews() {
        ToolBar toolBar = findViewById(R.id.tool_bar);
        toolBar.setLeftBackIcon();
        toolBar.setOnToolBarClickListener(new ToolBar.OnToolBarClickAdapter() {
            @Override
            public void onLeftClick() {
                // The back button reports a cancel with no data.
                VehicleModelPickActivity.this.setResult(RESULT_CANCELED,null);
                VehicleModelPickActivity.this.finish();
            }
        });
        llSeries = findViewById(R.id.ll_series);
        final RecyclerView mBrandRecyclerView = findViewById(R.id.brand_recycler_view);
        mBrandRecyclerView.setLayoutManager(new LinearLayoutManager(BaseApplication.getApplication()));
        //品牌列表
        final VehicleBrandAdapter mBrandAdapter = new VehicleBrandAdapter();
        VehicleManager.queryBrandData(new VehicleManager.ReadAssetCallback() {
            @Override
            public void onSuccess(VehicleManager.VehicleBrandData brandData) {
                List<VehicleBrand> intBrandList = brandData.normalBrandList;
                VehicleBrand brand = new VehicleBrand();
                brand.setBrandId("UNKNOWN");
                brand.setBrandName(BaseApplication.getApplication().getString(R.string
                        .tv_vehicle_model_select_unknown_brand));
                brand.setInitial(null);
                // A null initial gives this row header id 0, and the adapter hides that header.
                intBrandList.add(0, brand);
                //热门车型
                VehicleBrand brand1 = new VehicleBrand();
                String hotTitle=BaseApplication.getApplication().getString(R.string.tv_vehicle_model_select_hot_brand);
                brand1.setBrandId(hotTitle);
                brand1.setInitial(hotTitle);
                // Inserted at 0 after the unknown row, so the final order is hot row, unknown row,
                // then the A to Z brands; its id matches the adapter's hot-row check, and its
                // initial gives it a visible header.
                intBrandList.add(0, brand1);
                mBrandAdapter.setItems(intBrandList);
                mBrandAdapter.setHotItems(brandData.hotBrandList);
                // The adapter is attached only after its items are set, so setItems needs no
                // change notification here.
                mBrandRecyclerView.setAdapter(mBrandAdapter);
                final StickyRecyclerHeadersDecoration headersDecoration = new StickyRecyclerHeadersDecoration(mBrandAdapter);
                mBrandRecyclerView.addItemDecoration(headersDecoration);
                StickyRecyclerDrawableDividerDecoration dividerDeorator = new StickyRecyclerDrawableDividerDecoration(BaseApplication.getApplication(),
                        R.drawable.divider_offset_left_60dp, mBrandAdapter);
                mBrandRecyclerView.addItemDecoration(dividerDeorator);
                // Drops the cached sticky headers whenever the adapter signals a full data change.
                mBrandAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        headersDecoration.invalidateHeaders();
                    }
                });
                // Set in the same callback right after setAdapter, before the next layout pass
                // creates holders, so each NormalViewHolder sees the listener when it is built.
                mBrandAdapter.setOnItemClickListener(new VehicleBrandAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(VehicleBrand brand) {
                        // Clicks on hot-grid items and on the unknown placeholder also land here,
                        // so the returned brand can be that placeholder.
                        preSelectBrand = brand;
                        Intent intent = new Intent();
                        intent.putExtra(RESULT_BRAND, preSelectBrand);
                        setResult(RESULT_OK, intent);
                        VehicleModelPickActivity.this.finish();
                    }
                });
            }
        });
    }
}
