/*
 * Horizontal RecyclerView that owns a UniversalPayThirdAdapter and exposes only three calls on it:
 * setting the click listener, replacing the items and marking a position as loading.
 */
package com.didi.universal.pay.onecar.view.onecar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.universal.pay.biz.model.UniversalPayItemModel;
import com.didi.universal.pay.onecar.view.listener.OnPayMethodClickListener;

import java.util.List;

public class UniversalPayThirdView extends RecyclerView {

    private LinearLayoutManager layoutManager;
    private UniversalPayThirdAdapter adapter;

    public UniversalPayThirdView(Context context) {
        this(context, null);
    }

    public UniversalPayThirdView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so init runs once however the view is created, including
     * inflation from XML.
     */
    public UniversalPayThirdView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        adapter = new UniversalPayThirdAdapter();

        setLayoutManager(layoutManager);
        setAdapter(adapter);
        addItemDecoration(new ThirdPayItemDecoration());
    }

    public void setPayMethodClickListener(OnPayMethodClickListener listener) {
        adapter.setListener(listener);
    }

    public void setPayItems(List<UniversalPayItemModel> list) {
        adapter.setItems(list);
    }

    /**
     * Sets the item at position to the loading state and demotes any previously selected item,
     * through the adapter's updateSelection.
     */
    public void setLoadingItem(int position) {
        adapter.updateSelection(position);
    }
}
