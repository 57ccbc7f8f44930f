/*
 * Adapter for a ViewPager2 that groups a flat card list into pages of two and builds each page as
 * a horizontal row at bind time. setData rebuilds the pages list and notifies a full change.
 * getPageCount and getPage expose the pages to the hosting view and its indicator. Each bind
 * clears the row, creates fresh card views and wires every card callback to the listener held at
 * that moment. A page with a single card gets a placeholder in its second half that reports a
 * header tap.
 */
package com.didi.daijia.reward.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.alvilix.reward.model.MarketingInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡片page适配器：2个卡片/page
 */
public class RewardPagerAdapter extends RecyclerView.Adapter<RewardPagerAdapter.PageViewHolder> {

    /**
     * Each inner list holds one or two entries and is never empty, which bind relies on when it
     * reads index 0.
     */
    public List<List<MarketingInfo>> pages = new ArrayList<>();
    public RewardCenterListener listener;

    /**
     * 设置数据：每2个marketingInfo分成一页
     */
    public void setData(List<MarketingInfo> marketingInfoList) {
        // The list is cleared before the empty check, so null or empty input leaves zero pages
        // rather than the old ones.
        pages.clear();
        if (marketingInfoList == null || marketingInfoList.isEmpty()) {
            notifyDataSetChanged();
            return;
        }

        // Steps by two: 5 cards give pages [0,1], [2,3] and [4], so 3 pages, and the last page has
        // one card.
        for (int i = 0; i < marketingInfoList.size(); i += 2) {
            List<MarketingInfo> page = new ArrayList<>();
            page.add(marketingInfoList.get(i));
            if (i + 1 < marketingInfoList.size()) {
                page.add(marketingInfoList.get(i + 1));
            }
            pages.add(page);
        }
        notifyDataSetChanged();
    }

    /**
     * Only stored here; it takes effect on the next bind.
     */
    public void setListener(RewardCenterListener listener) {
        this.listener = listener;
    }

    public int getPageCount() {
        return pages.size();
    }

    public List<MarketingInfo> getPage(int position) {
        // Out-of-range positions return null instead of throwing, and RewardCenterView checks for
        // null before reporting exposure.
        if (position >= 0 && position < pages.size()) {
            return pages.get(position);
        }
        return null;
    }

    @NonNull
    @Override
    public PageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // ViewPager2 requires each page view to match its parent in both dimensions, so the row
        // uses MATCH_PARENT for width and height.
        LinearLayout container = new LinearLayout(parent.getContext());
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return new PageViewHolder(container);
    }

    @Override
    public void onBindViewHolder(@NonNull PageViewHolder holder, int position) {
        List<MarketingInfo> pageData = pages.get(position);
        holder.bind(pageData, listener);
    }

    @Override
    public int getItemCount() {
        return pages.size();
    }

    /**
     * Page ViewHolder
     */
    public static class PageViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public RewardCardView cardLeft;
        public RewardCardView cardRight;
        public NoRewardCardView noRewardCard; // 无奖励卡片视图

        public PageViewHolder(@NonNull View itemView) {
            super(itemView);
            container = (LinearLayout) itemView;
        }

        public void bind(List<MarketingInfo> pageData, RewardCenterListener listener) {
            // A recycled holder may still carry the previous page's cards, so everything is
            // removed and rebuilt on each bind.
            container.removeAllViews();

            // 50%:50%，中间区域一个间距 8dp
            int marginPx = (int) (8 * container.getContext().getResources().getDisplayMetrics().density);

            // 左卡
            MarketingInfo leftInfo = pageData.get(0);
            cardLeft = new RewardCardView(container.getContext());
            LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            // Width 0 with weight 1 splits the row equally, and each side gets half of the 8 dp
            // gap by integer division: 24 px at density 3 gives 12 + 12, while 21 px gives 10 +
            // 10.
            leftParams.rightMargin = marginPx / 2;
            cardLeft.setLayoutParams(leftParams);
            cardLeft.bind(leftInfo);
            // The callbacks capture leftInfo and the listener passed in, so a tap reports this
            // card's data to the listener held at bind time. The go-to-map and extra-benefit
            // callbacks pass no card.
            cardLeft.setOnCardClickListener(v -> {
                if (listener != null) {
                    listener.onCardClick(leftInfo);
                }
            });
            cardLeft.setOnButtonClickListener(() -> {
                if (listener != null) {
                    listener.onButtonClick(leftInfo);
                }
            });
            cardLeft.setOnGoToMapListener(() -> {
                if (listener != null) {
                    listener.onGoToMap();
                }
            });
            cardLeft.setOnExtBenefitClickListener(index -> {
                if (listener != null) {
                    listener.onExtBenefitClick(index);
                }
            });
            container.addView(cardLeft);

            // 右卡或空占位
            if (pageData.size() > 1) {
                MarketingInfo rightInfo = pageData.get(1);
                cardRight = new RewardCardView(container.getContext());
                LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(
                        0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                rightParams.leftMargin = marginPx / 2;
                cardRight.setLayoutParams(rightParams);
                cardRight.bind(rightInfo);
                cardRight.setOnCardClickListener(v -> {
                    if (listener != null) {
                        listener.onCardClick(rightInfo);
                    }
                });
                cardRight.setOnButtonClickListener(() -> {
                    if (listener != null) {
                        listener.onButtonClick(rightInfo);
                    }
                });
                cardRight.setOnGoToMapListener(() -> {
                    if (listener != null) {
                        listener.onGoToMap();
                    }
                });
                cardRight.setOnExtBenefitClickListener(index -> {
                    if (listener != null) {
                        listener.onExtBenefitClick(index);
                    }
                });
                container.addView(cardRight);
            } else {
                // 如果只有一个悬赏，显示无奖励卡片样式
                noRewardCard = new NoRewardCardView(container.getContext());
                LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(
                        0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                rightParams.leftMargin = marginPx / 2;
                noRewardCard.setLayoutParams(rightParams);
                // The placeholder's tap is routed to onHeaderClick, the same callback the panel
                // header uses.
                noRewardCard.setOnCardClickListener(v -> {
                    if (listener != null) {
                        listener.onHeaderClick();
                    }
                });
                container.addView(noRewardCard);
            }
        }
    }
}
