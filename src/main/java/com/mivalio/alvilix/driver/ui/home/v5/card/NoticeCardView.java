/*
 * Builds a horizontally swiping notice carousel from messages stored in InfoDbManager; the notices
 * are loaded during construction and again on any later loadNotices call. loadNotices picks at
 * most one notice for each of categories 1, 3 and 2, in that order, and hides the card when none
 * is found. NoticeAdapter binds each notice's title, summary, category icon and tag, and sends a
 * tracking event each time a card is bound. A PagerSnapHelper makes each swipe settle on a single
 * card, and a NoticePlayTask runs on a Timer every 5000 ms while the view and its window are
 * visible. SnapScrollListener turns RecyclerView scrolling into ViewPager-style page callbacks.
 */
package com.mivalio.alvilix.driver.ui.home.v5.card;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.mivalio.alvilix.driver.R;
import com.mivalio.alvilix.driver.bridge.manager.log.PLog;
import com.mivalio.alvilix.driver.bridge.manager.socket.model.push.info.base.Info;
import com.mivalio.alvilix.driver.common.config.AppConstants;
import com.mivalio.alvilix.driver.logic.info.InfoDbManager;
import com.mivalio.alvilix.driver.logic.home.model.NoticeInfo2;
import com.mivalio.alvilix.driver.ui.info.InfoController;
import com.mivalio.alvilix.driver.ui.more.WebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class NoticeCardView extends FrameLayout {
    private static final String TAG = "BannerNoticeCardView";
    static final int PLAY_WHAT = 1001;

    RecyclerView recyclerView;

    private NoticeAdapter adapter;

    private Timer timer;

    private TimerTask playTask;

    public NoticeCardView(Context context) {
        this(context, null);
    }

    public NoticeCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoticeCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    /**
     * In the layout editor nothing is inflated and no notices are loaded. Otherwise the adapter is
     * attached before loadNotices runs, because loadNotices hands its results to that adapter.
     */
    private void init(Context context) {
        if (isInEditMode()) return;
        LayoutInflater.from(context).inflate(R.layout.card_v5_banner_activity, this);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // PagerSnapHelper registers itself as the RecyclerView's fling listener, which is where
        // SnapScrollListener later looks it up.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        adapter = new NoticeAdapter(getContext());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new NoticeScrollListener(this));

        loadNotices();
    }

    public class NoticeAdapter extends RecyclerView.Adapter {
        List<NoticeInfo2> mList = new ArrayList<>();
        private Context mContext;

        public NoticeAdapter(Context mContext) {
            this.mContext = mContext;

        }

        /**
         * Replaces the whole list with a copy of the given one and redraws every row; the argument
         * must not be null, since addAll rejects it.
         */
        public void setNotices(List<NoticeInfo2> list) {
            mList.clear();
            mList.addAll(list);
            this.notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.card_v5_banner_activity_item, parent, false);
            return new NoticeViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof NoticeViewHolder) {
                ((NoticeViewHolder) holder).bindItem(position);
            }
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        public class NoticeViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout typeLayout;
            private TextView typeText;
            private TextView titleText;
            private TextView contentText;
            private ImageView iconView;
            private TextView entryTipText;
            private RelativeLayout entryLayout;
            private View itemView;
            public NoticeViewHolder(View itemView) {
                super(itemView);
                typeLayout = (LinearLayout) itemView.findViewById(R.id.ll_type);
                typeText = (TextView) itemView.findViewById(R.id.tv_type);
                titleText = (TextView) itemView.findViewById(R.id.tv_title);
                contentText = (TextView) itemView.findViewById(R.id.tv_content);
                iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
                entryTipText = (TextView) itemView.findViewById(R.id.tv_entry_tip);
                entryLayout = (RelativeLayout) itemView.findViewById(R.id.rl_entry);
                this.itemView = itemView;
            }

            public void bindItem(int position) {
                final NoticeInfo2 notice = mList.get(position);
                // This map holding the notice id is shared by the tracking event below and the
                // item click listener.
                Map<String, Object> map = new HashMap();
                map.put("infoID", notice.id);

                titleText.setText(notice.title);
                contentText.setText(notice.summary);
                // A category outside 1 to 3 sets neither an icon nor a tag, so the row keeps
                // whatever the recycled holder showed before.
                if (notice.msgCategory == 1) {
                    iconView.setImageResource(R.drawable.home_notice_announcement);
                } else if (notice.msgCategory == 2) {
                    iconView.setImageResource(R.drawable.home_notice_activity);
                } else if (notice.msgCategory == 3) {
                    iconView.setImageResource(R.drawable.home_notice_course);
                }

                entryTipText.setText(notice.entryDesc);
                entryLayout.setOnClickListener(new NoticeEntryClickListener(this, notice));

                itemView.setOnClickListener(new NoticeItemClickListener(this, notice, map, position));

                // The exposure event fires on every bind, so scrolling back to a card or
                // refreshing the data sends it again.
                switch (notice.msgCategory) {
                    case 1:
                        OmegaSDK.trackEvent("desd_desk_publishinfo_sw", map);
                        typeLayout.setBackgroundResource(R.drawable.bg_workspace_card_notice_tag_3);
                        typeText.setText("公告");
                        break;
                    case 2:
                        OmegaSDK.trackEvent("desd_desk_traininginfo_sw", map);
                        typeLayout.setBackgroundResource(R.drawable.bg_workspace_card_notice_tag_1);
                        typeText.setText("活动");
                        break;
                    case 3:
                        OmegaSDK.trackEvent("desd_desk_activityinfo_sw", map);
                        typeLayout.setBackgroundResource(R.drawable.bg_workspace_card_notice_tag_2);
                        typeText.setText("课程");
                        break;
                }
            }
        }
    }

    final Handler mHandler = new NoticePlayHandler(this);

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling the Timer stops its thread. Nulling both fields lets a later startPlayTask
        // build a fresh Timer and task once the view is reattached.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (playTask != null) {
            PLog.d(TAG, "Cancel play task.");
            playTask.cancel();
            playTask = null;
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Cancelling before the check keeps at most one task scheduled. isShown adds the
        // visibility of every ancestor to this view's own.
        cancelPlayTask();
        if (visibility == VISIBLE && isShown()) {
            startPlayTask();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        cancelPlayTask();
        if (visibility == VISIBLE && isShown()) {
            startPlayTask();
        }
    }

    /**
     * The card is hidden when the store has no messages, or when none of categories 1, 3 and 2
     * yields a notice. Otherwise the notices go to the adapter in that order, so with all three
     * present the category 1 notice is the first card. A later call that finds nothing hides the
     * card but leaves the adapter's previous list in place.
     */
    public void loadNotices() {
        List<Info> data = InfoDbManager.getInstance().getInfoList();
        if (data != null && data.size() > 0) {
            List<NoticeInfo2> notices = new ArrayList<>();
            // 最多展示三个消息：一个公告，一个活动，一个课程
            NoticeInfo2 notice = NoticeInfo2.getNoticeData(data, 1);
            if (notice != null) {
                notices.add(notice);
            }
            notice = NoticeInfo2.getNoticeData(data, 3);
            if (notice != null) {
                notices.add(notice);
            }
            notice = NoticeInfo2.getNoticeData(data, 2);
            if (notice != null) {
                notices.add(notice);
            }
            if (notices.size() > 0) {
                setVisibility(VISIBLE);
                adapter.setNotices(notices);
            } else {
                setVisibility(GONE);
            }
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * A fresh TimerTask is made each time because a scheduled or cancelled TimerTask can't be
     * scheduled again. It first runs 5000 ms after start, then every 5000 ms.
     */
    private void startPlayTask() {
        PLog.d(TAG, "Schedule play task.");
        playTask = new NoticePlayTask(this);
        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(playTask, 5000, 5000);
    }

    private void cancelPlayTask() {
        if (playTask != null) {
            PLog.d(TAG, "Cancel play task.");
            playTask.cancel();
            playTask = null;
        }
    }

    int mPosition = 0;

    /**
     * The message is looked up again by id, so an id no longer in the store opens nothing. The
     * read flag is written only after showInfo has been called.
     */
    final void openInfo(String infoID) {
        Info info = InfoDbManager.getInstance().findInfoById(infoID);
        if (info == null) return;

        InfoController.getInstance().showInfo(info);

        // 如果消息未读，进入消息详情时设为已读
        if (info.isRead != 1) {
            InfoDbManager.getInstance().markRead(info.id);
        }
    }

    /**
     * The page URL is the configured base with a type query appended; type 2, for example, gives
     * NOTICE_LIST_URL followed by "?type=2".
     */
    final void openWebPage(int type) {
        Intent intent = new Intent(getContext(), WebViewActivity.class);
        intent.putExtra("ARG_URL", AppConstants.NOTICE_LIST_URL + "?type=" + type);
        getContext().startActivity(intent);
    }

    /**
     * Derives ViewPager-style callbacks from a snapping RecyclerView. onPageSelected fires when
     * the snapped child changes, and onPageScrolled reports a page together with the fraction and
     * pixels of the scroll past it. currentPosition stays -1 until a first snap child is found.
     */
    class SnapScrollListener extends RecyclerView.OnScrollListener {
        public int currentPosition;
        @Nullable
        protected SnapHelper snapHelper;

        SnapScrollListener() {
            currentPosition = -1;
        }

        @Override
        public final void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The snap helper is not passed in. It is taken from the RecyclerView's fling listener
            // the first time a scroll is seen, which works when a SnapHelper such as
            // PagerSnapHelper has been attached.
            if (this.snapHelper == null) {
                RecyclerView.OnFlingListener listener = recyclerView.getOnFlingListener();
                if (listener instanceof SnapHelper) {
                    this.snapHelper = (SnapHelper) listener;
                }
            }

            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            View snapView = null;
            int position = -1;
            // findSnapView returns the child the helper would settle on. With no layout manager or
            // no such child, the scroll is ignored.
            if (layoutManager != null && (snapView = this.snapHelper.findSnapView(layoutManager)) != null) {
                position = layoutManager.getPosition(snapView);
            }

            if (position == -1) return;

            if (this.currentPosition != position) {
                this.currentPosition = position;
                this.onPageSelected(position);
            }

            float currentPositionOffset = 0.0F;
            int currentPositionOffsetPixels = 0;

            float ratio = 0.0F;
            // calculateDistanceToFinalSnap gives the signed pixel distance this child still has to
            // move to its snap point, along x or y depending on the scroll axis. Dividing by the
            // child's size turns that distance into a fraction of one page.
            int[] snapDistances = this.snapHelper.calculateDistanceToFinalSnap(layoutManager, snapView);
            if (snapDistances != null) {
                if (layoutManager.canScrollHorizontally()) {
                    currentPositionOffsetPixels = snapDistances[0];
                    ratio = (float) snapDistances[0] / (float) snapView.getWidth();
                } else {
                    currentPositionOffsetPixels = snapDistances[1];
                    ratio = (float) snapDistances[1] / (float) snapView.getHeight();
                }
            }

            // When the ratio is zero or negative, the offset is measured from the snap child
            // itself. When it is positive, the page reported is the one before it, and the offset
            // comes from that child's distance. Example with 1000 px cards: snap child 2 at -300
            // px reports page 2 at 0.3 and 300 px; snap child 2 at +200 px, with child 1 at -800
            // px, reports page 1 at 0.8 and 800 px.
            if (ratio <= 0.0F) {
                currentPositionOffset = Math.abs(ratio);
                currentPositionOffsetPixels = Math.abs(currentPositionOffsetPixels);
            } else {
                --position;
                View preView = layoutManager.findViewByPosition(position);
                int[] preSnapDistances = new int[]{0, 0};
                float preRatio = 0.0F;
                int prePixels = 0;

                // If the previous child isn't laid out, its distances stay {0, 0} and the reported
                // offset is 0.
                if (preView != null) {
                    preSnapDistances = this.snapHelper.calculateDistanceToFinalSnap(layoutManager, preView);
                }

                if (preSnapDistances != null) {
                    if (layoutManager.canScrollHorizontally()) {
                        prePixels = preSnapDistances[0];
                        preRatio = (float) preSnapDistances[0] / (float) snapView.getWidth();
                    } else {
                        prePixels = preSnapDistances[1];
                        preRatio = (float) preSnapDistances[1] / (float) snapView.getHeight();
                    }
                }

                currentPositionOffset = Math.abs(preRatio);
                currentPositionOffsetPixels = Math.abs(prePixels);
            }

            this.onPageScrolled(position, currentPositionOffset, currentPositionOffsetPixels);
        }

        @Override
        @CallSuper
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (this.currentPosition == -1) return;

            // State 0 is RecyclerView.SCROLL_STATE_IDLE. Once scrolling settles, the current page
            // is reported with zero offset, so listeners end on an exact page. Nothing is reported
            // before onScrolled has found a first page.
            if (newState == 0) {
                this.onPageScrolled(this.currentPosition, 0.0F, 0);
            }
        }

        /**
         * Empty hooks that subclasses override to receive the page callbacks.
         */
        public void onPageSelected(int position) {
        }

        public void onPageScrolled(int position, float offset, int offsetValue) {
        }
    }

}
