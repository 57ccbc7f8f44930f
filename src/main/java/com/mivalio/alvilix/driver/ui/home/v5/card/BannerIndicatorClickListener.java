package com.mivalio.alvilix.driver.ui.home.v5.card;

import net.lucode.hackware.magicindicator.buildins.circlenavigator.CircleNavigator;

/** A tap on the indicator's circle turns {@link BannerCardView}'s pager to that page. */
class BannerIndicatorClickListener implements CircleNavigator.OnCircleClickListener {

    private final BannerCardView cardView;

    BannerIndicatorClickListener(BannerCardView cardView) {
        this.cardView = cardView;
    }

    @Override
    public void onClick(int index) {
        cardView.mViewPager.setCurrentItem(index, true);
    }
}
