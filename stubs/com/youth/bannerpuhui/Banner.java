package com.youth.bannerpuhui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.youth.bannerpuhui.adapter.BannerImageAdapter;
import com.youth.bannerpuhui.indicator.RectangleIndicator;

import java.util.List;

/**
 * Stand-in for the banner library's carousel (no registry serves this fork of the library): pages
 * side by side that snap one at a time, with an indicator at the bottom. Once started it turns to
 * the next page every loop time, back to the first after the last, until stopped.
 */
public class Banner extends FrameLayout {
    private final RecyclerView pager;
    private final LinearLayoutManager layoutManager;
    private BannerImageAdapter adapter;
    private RectangleIndicator indicator;
    private long loopTime = 3000;
    private boolean looping;
    private int current;
    private int normalColor = 0x88FFFFFF;
    private int selectedColor = 0xFFFFFFFF;

    private final Runnable loop = new Runnable() {
        @Override
        public void run() {
            int count = adapter == null ? 0 : adapter.getItemCount();
            if (looping && count > 1) {
                setCurrent((current + 1) % count);
                pager.smoothScrollToPosition(current);
                postDelayed(this, loopTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        pager.setLayoutManager(layoutManager);
        new PagerSnapHelper().attachToRecyclerView(pager);
        pager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        setCurrent(position);
                    }
                }
            }
        });
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Banner setAdapter(BannerImageAdapter adapter) {
        this.adapter = adapter;
        pager.setAdapter(adapter);
        return this;
    }

    public Banner setIndicator(RectangleIndicator indicator) {
        if (this.indicator != null) {
            removeView(this.indicator);
        }
        this.indicator = indicator;
        int height = (int) (3 * getResources().getDisplayMetrics().density);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, height,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = height * 3;
        addView(indicator, params);
        indicator.setIndicatorCount(adapter == null ? 0 : adapter.getItemCount());
        indicator.setColors(normalColor, selectedColor);
        return this;
    }

    public Banner setIndicatorNormalColorRes(int colorRes) {
        normalColor = ContextCompat.getColor(getContext(), colorRes);
        if (indicator != null) {
            indicator.setColors(normalColor, selectedColor);
        }
        return this;
    }

    public Banner setIndicatorSelectedColorRes(int colorRes) {
        selectedColor = ContextCompat.getColor(getContext(), colorRes);
        if (indicator != null) {
            indicator.setColors(normalColor, selectedColor);
        }
        return this;
    }

    public Banner setLoopTime(long loopTime) {
        this.loopTime = loopTime;
        return this;
    }

    public Banner setDatas(List datas) {
        if (adapter != null) {
            adapter.setDatas(datas);
            if (indicator != null) {
                indicator.setIndicatorCount(adapter.getItemCount());
            }
            setCurrent(0);
            pager.scrollToPosition(0);
        }
        return this;
    }

    public Banner start() {
        stop();
        looping = true;
        postDelayed(loop, loopTime);
        return this;
    }

    public Banner stop() {
        looping = false;
        removeCallbacks(loop);
        return this;
    }

    private void setCurrent(int position) {
        current = position;
        if (indicator != null) {
            indicator.setCurrentPosition(position);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
