/*
 * Shows a swipeable guide of one page per entry in pageImageResources, with a row of indicator
 * dots, then moves on to the home or login screen. onCreate builds one dot and one inflated page
 * per image and hands the pages to GuidePagerAdapter, which fills each page with its color and
 * image whenever the pager shows it. Page callbacks keep currentPage and the enabled dot in step
 * with the pager, and fade the dot row out while scrolling onto the last page. startNextActivity
 * records that the guide was shown, picks the next screen from AppState.isLoggedIn(), and finishes
 * this activity.
 */
package com.mivalio.alvilix.driver.ui.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivalio.alvilix.driver.R;
import com.mivalio.alvilix.driver.logic.AppState;
import com.mivalio.alvilix.driver.ui.base.BaseActivity;
import com.mivalio.alvilix.driver.ui.home.IndexActivity;
import com.mivalio.alvilix.driver.ui.support.ClickListener;
import com.mivalio.alvilix.driver.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Indexed by page position in instantiateItem, so it needs at least as many entries as
     * pageImageResources or an ArrayIndexOutOfBoundsException follows.
     */
    private int[] pageBackgroundColors = {Color.parseColor("#ffffff"), Color.parseColor("#ffffff")};

    private int[] pageImageResources = {R.drawable.a1, R.drawable.a2};

    /**
     * Index of the final page (1 with two images); used to attach the click listener and to decide
     * how the dot row fades.
     */
    int lastPageIndex = pageImageResources.length - 1;

    /**
     * Dots in page order; onPageSelected enables only the one whose index equals the selected
     * page.
     */
    private List<ImageView> indicatorViews = new ArrayList<>();

    private LinearLayout indicatorLayout;

    GestureDetector mDetector;

    /**
     * 当前页
     */
    int currentPage;

    private View.OnTouchListener pagerTouchListener = new GuideTouchListener(this);


    private ClickListener guideClickListener = new GuideButtonClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        indicatorLayout = (LinearLayout) findViewById(R.id.layout_point);
        mDetector = new GestureDetector(this, new GuideGestureListener(this));
        // Each dot is a square guide_point_margin wide and high, with a left margin of that same
        // size; one params object is shared by every dot.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                (getResources().getDimensionPixelSize(R.dimen.guide_point_margin), getResources()
                        .getDimensionPixelSize(R.dimen.guide_point_margin));
        params.setMargins(getResources().getDimensionPixelSize(R.dimen.guide_point_margin), 0, 0, 0);
        //创建导航的点
        for (int i = 0; i < pageImageResources.length; i++) {
            ImageView imageView = new ImageView(this);
            // Only the first dot starts enabled, matching the page the pager shows first before
            // any page change is reported.
            imageView.setEnabled(i == 0 ? true : false);
            imageView.setLayoutParams(params);
            imageView.setBackgroundResource(R.drawable.guide_indicate_selector);
            indicatorLayout.addView(imageView);
            indicatorViews.add(imageView);
        }

        List<View> views = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(this);

        for (int i = 0; i < pageImageResources.length; i++) {
            // Inflated without a parent because the adapter adds each page to the pager container
            // itself.
            views.add(inflater.inflate(R.layout.layout_guide_page, null));
        }

        // Only the last page gets the click listener, so a tap there runs GuideButtonClickListener
        // and the earlier pages ignore taps.
        views.get(lastPageIndex).setOnClickListener(guideClickListener);

        ViewPager pager = (ViewPager) findViewById(R.id.viewpager);

        pager.setAdapter(new GuidePagerAdapter(views));
        pager.addOnPageChangeListener(this);
        pager.setOnTouchListener(pagerTouchListener);

    }

    //设置背景色、图片
    private class GuidePagerAdapter extends PagerAdapter {

        private List<View> views;

        public GuidePagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page View stays in the list for reuse; its background is cleared here and set
            // again in instantiateItem when the pager brings it back.
            View view = views.get(position);
            view.setBackgroundResource(0);
            container.removeView(view);
        }

        @Override
        public int getCount() {
            return views == null ? 0 : views.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Reuses the pre-inflated View and sets its color and image on every call, since
            // destroyItem cleared the background.
            View view = views.get(position);
            view.setBackgroundColor(pageBackgroundColors[position]);
            ImageView imageView = (ImageView) view.findViewById(R.id.image);
            imageView.setBackgroundResource(pageImageResources[position]);
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // A plain identity check works because instantiateItem returns the page View itself as
            // the key.
            return arg0 == arg1;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // With lastPageIndex 1, being on page 0 at offset 0.25 gives alpha 0.75, so the dots fade
        // in step with the swipe and are hidden (alpha 0) on the last page.
        if (position == lastPageIndex - 1) {
            indicatorLayout.setAlpha(1 - positionOffset);
        } else if (position == lastPageIndex) {
            indicatorLayout.setAlpha(0);
        } else {
            indicatorLayout.setAlpha(1);
        }

    }

    @Override
    public void onPageSelected(int position) {
        //更新导航器状态
        currentPage = position;
        for (int i = 0; i < indicatorViews.size(); i++) {
            indicatorViews.get(i).setEnabled(i == position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * The guide is marked as shown before navigating, and finish() keeps this screen out of the
     * back stack.
     */
    final void startNextActivity() {
        CollectionUtil.markGuideShown();
        // jump to LoginActivity or IndexActivity
        Intent intent = new Intent();
        //已登录, 跳转主页
        if (AppState.isLoggedIn()) {
            intent.setClass(this, IndexActivity.class);
        } else {
            intent.setClass(this, LoginActivity.class);
        }
        startActivity(intent);
        finish();
    }
}
