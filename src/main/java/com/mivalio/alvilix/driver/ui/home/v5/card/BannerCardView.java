/*
 * Shows up to five activity images as swipeable pages in a ViewPager, with a circle indicator
 * bound to the pager when there is more than one page. Each page loads its image through Glide
 * with rounded corners, using the GIF path when the URL ends in "gif". While the view and its
 * window are visible, a BannerPlayTask runs on a Timer every 4000 ms. Visibility changes cancel
 * and reschedule that task, and detaching from the window cancels both the task and the Timer.
 */
package com.mivalio.alvilix.driver.ui.home.v5.card;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.didi.beatles.im.utils.GlideRoundTransform;
import com.mivalio.alvilix.driver.R;
import com.mivalio.alvilix.driver.bridge.manager.log.PLog;
import com.mivalio.alvilix.driver.logic.home.model.ActivityInfo;
import com.mivalio.alvilix.driver.ui.support.GifRoundCornerTransform;
import com.mivalio.alvilix.driver.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.circlenavigator.CircleNavigator;

public class BannerCardView extends FrameLayout {
    private static final String TAG = "BannerCardView";
    static final int PLAY_WHAT = 1001;

    ViewPager mViewPager;

    private MagicIndicator indicator;

    private Timer timer;

    private TimerTask playTask;

    public BannerCardView(Context context) {
        this(context, null);
    }

    public BannerCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * In the layout editor nothing is inflated, so the pager and indicator fields stay null and
     * setBanners can't be used there.
     */
    private void init(Context context) {
        if (isInEditMode()) return;
        View root = LayoutInflater.from(context).inflate(R.layout.card_v5_banner, this);

        mViewPager = (ViewPager) root.findViewById(R.id.viewpager);
        indicator = (MagicIndicator) root.findViewById(R.id.magic_indicator);
    }

    /**
     * The list is capped at five entries with subList, which is a view of the caller's list; the
     * adapter copies the entries into its own list. Null or empty input installs an empty adapter
     * and hides the whole card. Example: seven items give five pages and five circles, while one
     * item shows the card with no indicator.
     */
    public void setBanners(List<ActivityInfo> data) {
        boolean has = !CollectionUtil.isEmpty(data);
        if (has && data.size() > 5) {
            data = data.subList(0, 5);
        }
        mViewPager.setAdapter(new BannerPagerAdapter(data));
        setVisibility(has ? VISIBLE : GONE);

        // A new CircleNavigator is built on each call so its circle count matches the new page
        // count, and ViewPagerHelper.bind keeps the highlighted circle in step with the pager.
        if (has && data.size() > 1) {
            indicator.setVisibility(VISIBLE);
            CircleNavigator adapter = new CircleNavigator(getContext());
            adapter.setCircleCount(data.size());
            adapter.setCircleColor(Color.WHITE);
            adapter.setCircleClickListener(new BannerIndicatorClickListener(this));
            indicator.setNavigator(adapter);
            ViewPagerHelper.bind(indicator, mViewPager);
        } else {
            indicator.setVisibility(GONE);
        }
    }


    final Handler mHandler = new BannerPlayHandler(this);

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling the Timer ends its thread. Nulling it lets startPlayTask build a fresh Timer
        // after reattach, because a cancelled Timer accepts no more tasks.
        super.onDetachedFromWindow();
        if (playTask != null) {
            PLog.d(TAG, "Cancel play task.");
            playTask.cancel();
            playTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Cancelling first keeps at most one task scheduled. isShown also needs every ancestor to
        // be visible, so a visible view under a hidden parent doesn't start.
        cancelPlayTask();
        if (visibility == VISIBLE && isShown()) {
            startPlayTask();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Play stops when the window is hidden and restarts when it shows again with this view
        // shown.
        cancelPlayTask();
        if (visibility == VISIBLE && isShown()) {
            startPlayTask();
        }
    }

    /**
     * A new TimerTask is made on each start because a TimerTask that was already scheduled or
     * cancelled can't be scheduled again. It first runs 4000 ms after scheduling, then every 4000
     * ms.
     */
    private void startPlayTask() {
        PLog.d(TAG, "Schedule play task.");
        playTask = new BannerPlayTask(this);
        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(playTask, 4000, 4000);
    }

    private void cancelPlayTask() {
        if (playTask != null) {
            PLog.d(TAG, "Cancel play task.");
            playTask.cancel();
            playTask = null;
        }
    }

    private View.OnClickListener mClickListener = new BannerClickListener(this);

    /**
     * instantiateItem returns the page's ImageView as its key, which fits the identity test in
     * isViewFromObject and lets destroyItem remove the key directly.
     */
    private class BannerPagerAdapter extends PagerAdapter {

        private List<ActivityInfo> items = new ArrayList<>();

        public BannerPagerAdapter(List<ActivityInfo> items) {
            if (!CollectionUtil.isEmpty(items)) this.items.addAll(items);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object obj) {
            container.removeView((View) obj);
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ActivityInfo data = items.get(position);
            ImageView imageView = (ImageView) LayoutInflater.from(getContext())
                    .inflate(R.layout.item_card_activity, container, false);
            container.addView(imageView);
            // The test lowercases with a fixed locale, so "IMG.GIF" also takes the animated path.
            // Any other URL, including a null or empty one, goes through the static load.
            if(!TextUtils.isEmpty(data.imgUrl) && data.imgUrl.toLowerCase(Locale.CHINESE).endsWith("gif")){
                GifRoundCornerTransform transform = new GifRoundCornerTransform(getContext(), 2,
                        Glide.get(getContext()).getBitmapPool());
                Glide.with(getContext()).asGif().load(data.imgUrl)
                        .transform(transform)
                        .into(imageView);
            }else{
                GlideRoundTransform transform = new GlideRoundTransform(getContext(), 2);
                Glide.with(getContext()).load(data.imgUrl)
                        .transform(transform)
                        .into(imageView);
            }

            // Each page carries its ActivityInfo as a tag, since one click listener instance is
            // shared by all pages.
            imageView.setTag(data);
            imageView.setOnClickListener(mClickListener);

            return imageView;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }
    }

}
