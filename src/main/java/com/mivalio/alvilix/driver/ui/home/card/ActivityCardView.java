/*
 * Shows up to five activity banners in a swipeable pager that turns to the next page by itself
 * every four seconds while the card is shown. setCards rebuilds the pager adapter and the dot
 * indicator from the given list, and hides the whole card when the list is empty. The visibility
 * and window callbacks start or stop a TimerTask, and the task never touches views itself: it
 * posts a message to a Handler, which moves the pager forward and wraps to the first page after
 * the last one. Both the task and the handler hold the card only through weak references.
 */
package com.mivalio.alvilix.driver.ui.home.card;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.circlenavigator.CircleNavigator;

public class ActivityCardView extends FrameLayout {

    /**
     * Package-visible so ActivityHandler can read it through its weak reference; it stays null
     * when the view is built in the layout editor.
     */
    ViewPager mViewPager;

    private static final String TAG = "Card.Activity";

    public ActivityCardView(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public ActivityCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ActivityCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * In the layout editor nothing is inflated, so mViewPager and magicIndicator both stay null.
     */
    private void init(Context context, AttributeSet attrs) {
        if (isInEditMode()) {
            return;
        }
        View view = inflate(context, R.layout.card_activity, this);
        mViewPager = view.findViewById(R.id.viewpager);
        magicIndicator = view.findViewById(R.id.magic_indicator);
    }

    /**
     * A null or empty list still installs an empty adapter, so no old pages remain, and then hides
     * the card; the size checks are skipped in that case because show is false.
     */
    public void setCards(List<ActivityInfo> activities) {
        boolean show = !CollectionUtil.isEmpty(activities);
        // Only the first five entries are kept, for example seven activities give pages 0 to 4;
        // subList is a view of the caller's list, and the adapter copies it.
        if (show && activities.size() > 5) {
            activities = activities.subList(0, 5);
        }
        ActivityPagerAdapter adapter = new ActivityPagerAdapter(activities);
        mViewPager.setAdapter(adapter);

        setVisibility(show ? VISIBLE : GONE);
        // A single page gets no dots, because there is nothing to switch between.
        if (show && activities.size() > 1) {
            magicIndicator.setVisibility(VISIBLE);

            CircleNavigator indicatorNavigator = new CircleNavigator(getContext());
            // The dot count comes from the adapter, so it always matches the page count, from 2 to
            // 5 here.
            indicatorNavigator.setCircleCount(adapter.getCount());
            indicatorNavigator.setCircleColor(Color.WHITE);
            indicatorNavigator.setCircleClickListener(new CircleNavigator.OnCircleClickListener() {
                @Override
                public void onClick(int index) {
                    mViewPager.setCurrentItem(index, true);
                }
            });

            magicIndicator.setNavigator(indicatorNavigator);
            // Binding makes the dots follow swipes and automatic page turns, while the click
            // listener above moves the pager the other way when a dot is tapped.
            ViewPagerHelper.bind(magicIndicator, mViewPager);

        } else {
            magicIndicator.setVisibility(GONE);
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Any running task is cancelled first, so repeated visibility events never leave two tasks
        // turning pages; a new task is scheduled only when this view and all its ancestors are
        // visible.
        startPlay(false);
        if (visibility == VISIBLE && isShown()) {
            startPlay(true);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Stops playback when the window is hidden and restarts it when the window shows again
        // with this view shown.
        if (visibility != VISIBLE) {
            startPlay(false);
        } else if (isShown()) {
            startPlay(true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching cancels the task and the whole Timer and drops it, so a later startPlay(true)
        // builds a fresh Timer.
        startPlay(false);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Message code that PlayTask sends and ActivityHandler checks before turning the page.
     */
    private final int playMessageWhat = 1001;
    /**
     * Created lazily on the first play and reused for each later task until the view is detached.
     */
    private Timer timer;
    private TimerTask playTask;

    /**
     * Always cancels the current task, so startPlay(false) simply stops playback; startPlay(true)
     * schedules a new task on the shared Timer.
     */
    private void startPlay(boolean play) {
        if (playTask != null) {
            PLog.d(TAG, "Cancel play task.");
            playTask.cancel();
            playTask = null;
        }
        if (play) {
            PLog.d(TAG, "Schedule play task.");
            playTask = new PlayTask(this);
            if (timer == null) {
                timer = new Timer();
            }
            // The first page turn comes 4000 ms after scheduling, and later turns come every 4000
            // ms.
            timer.schedule(playTask, 4000, 4000);
        }
    }

    // 处理播放下一页
    static class PlayTask extends TimerTask {

        /**
         * A weak reference lets the view be collected even while the Timer still holds this task.
         */
        private WeakReference<ActivityCardView> mView;

        PlayTask(ActivityCardView cardView) {
            mView = new WeakReference<>(cardView);
        }

        /**
         * Runs on the Timer's own thread, so it only sends a message; the page change happens on
         * the handler's thread.
         */
        @Override
        public void run() {
            if (mView != null && mView.get() != null) {
                mView.get().handler.sendEmptyMessage(mView.get().playMessageWhat);
            }
        }
    }

    /**
     * Created in a field initializer, so it uses the looper of the thread that builds the view,
     * and it changes pages there.
     */
    static class ActivityHandler extends Handler {

        private WeakReference<ActivityCardView> mView;

        ActivityHandler(ActivityCardView cardView) {
            mView = new WeakReference<ActivityCardView>(cardView);
        }

        @Override
        public void handleMessage(Message msg) {
            // Returns without doing anything when the view is gone or no adapter has been set yet.
            if (mView == null
                    || mView.get() == null
                    || mView.get().mViewPager == null
                    || mView.get().mViewPager.getAdapter() == null) {
                return;
            }
            if (msg.what == mView.get().playMessageWhat) {
                // 如果不是最后一页，跳转到下一页
                int currentIndex = mView.get().mViewPager.getCurrentItem();
                // Moves forward until the last page and then wraps; for example, with 3 pages the
                // index runs 0, 1, 2, 0.
                if (currentIndex < mView.get().mViewPager.getAdapter().getCount() - 1) {
                    mView.get().mViewPager.setCurrentItem(currentIndex + 1, true);
                } else {
                    // 否则跳转到第一页
                    mView.get().mViewPager.setCurrentItem(0, true);
                }
            }
        }
    }

    /**
     * Initialized before any constructor body runs, so it exists before the first startPlay call.
     */
    final Handler handler = new ActivityHandler(ActivityCardView.this);

    private class ActivityPagerAdapter extends PagerAdapter {

        /**
         * A private copy, so later changes to the caller's list do not change the page count the
         * pager has already seen.
         */
        private List<ActivityInfo> cards = new ArrayList<>();

        public ActivityPagerAdapter(List<ActivityInfo> activities) {
            if (!CollectionUtil.isEmpty(activities)) {
                cards.addAll(activities);
            }
        }

        @Override
        public int getCount() {
            return cards == null ? 0 : cards.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // instantiateItem returns the page view itself as the key, so identity is enough here.
            return view == o;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The key object is the ImageView added in instantiateItem, so this cast holds.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            final ActivityInfo act = cards.get(position);
            ImageView iv = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.item_card_activity, container, false);
            container.addView(iv);

            // URLs ending in "gif", in any letter case, are loaded as animated GIFs with the GIF
            // rounding transform; all other URLs, including empty ones, go through the static
            // image path.
            if (!TextUtils.isEmpty(act.imgUrl) && act.imgUrl.toLowerCase(Locale.CHINESE).endsWith("gif")) {
                Glide.with(getContext())
                        .asGif()
                        .load(act.imgUrl)
                        .transform(new GifRoundCornerTransform(getContext(), 2, Glide.get(getContext()).getBitmapPool()))
                        .into(iv);
            } else {
                Glide.with(getContext())
                        .load(act.imgUrl)
                        .transform(new GlideRoundTransform(getContext(), 2))
                        .into(iv);
            }

            // The tapped item travels as the view's tag, so one shared click listener serves every
            // page.
            iv.setTag(act);
            iv.setOnClickListener(mClickListener);
            return iv;
        }
    }

    /**
     * Built with this card and shared by all pages; it is assigned before any constructor body
     * runs.
     */
    private OnClickListener mClickListener = new ActivityClickListener(ActivityCardView.this);
    private MagicIndicator magicIndicator;
}
