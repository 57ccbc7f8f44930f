/*
 * Shows a bottom sheet of quick-reply texts inside the host Activity's content frame, with one
 * swipeable page per config category and tab titles above. notifyQuickUpdateData stores the
 * categories and builds parallel lists of titles and inflated page views. showDialog reuses or
 * inflates the sheet, wires its views in init, then refreshes it. The adapter fills each page's
 * FlowLayout from configItems at the same index, keeping only entries whose event type is "common"
 * or equals the current report type. The context given to the constructor is cast to Activity, so
 * it must be one.
 */
package com.didi.sdk.keyreport.userexp.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.didi.sdk.keyreport.R;
import com.didi.sdk.keyreport.tools.CommonUtil;
import com.didi.sdk.keyreport.tools.DimenUtil;
import com.didi.sdk.keyreport.userexp.entry.ExpCommentConfigItem;
import com.didi.sdk.keyreport.userexp.entry.ExpCommentConfigItemEntry;

import java.util.ArrayList;
import java.util.List;

public class ExpQuickUpdateView {

    /**
     * A JSON sample with a data array of three categories, each with type, typeText, icon and
     * items made of an eventType plus values, and a top-level status and message.
     */
    public static final String DEFAULT_DATA = "{\"data\":[" +
            "{\"type\":\"update\",\"typeText\":\"状态更新\",\"icon\":\"url2\",\"items\":[{\"eventType\":\"common\",\"values\":[\"通行恢复中\"]}]}," +
            "{\"type\":\"help\",\"typeText\":\"求助\",\"icon\":\"url\",\"items\":[{\"eventType\":\"common\",\"values\":[\"影响通行么？\"]}]}," +
            "{\"type\":\"boast\",\"typeText\":\"花式夸\",\"icon\":\"url3\",\"items\":[{\"eventType\":\"common\",\"values\":[\"向活雷锋致敬\"]}]}" +
            "],\"status\":0,\"message\":\"\"}";
    private Context context;
    private ViewGroup expQuickUpdateDialog;
    private TextView expQuickUpdateCancel;
    private ExpPageAdapter expPageAdapter;
    private ViewPagerIndicator vpIndicator;
    private ViewPager updateViewPager;
    /**
     * This list and titleList are parallel: index i in each, and in configItems, belongs to the
     * same category.
     */
    private List<View> mTabContents = new ArrayList<View>();
    private List<String> titleList = new ArrayList<String>();
    private FrameLayout.LayoutParams params;
    private FlowLayout.OnItemClickListener itemClickListener;
    private ArrayList<ExpCommentConfigItem> configItems = null;
    private View expQuickUpdateLine;
    private String reportType;

    public ExpQuickUpdateView(Context context) {
        this.context = context;
    }

    /**
     * Rebuilds one page by clearing the FlowLayout and adding a text view for each value of the
     * category at position, tagged with that category's type. An entry passes only if its
     * eventType is "common" or equals reportType; with reportType "block", an entry of "work" is
     * skipped.
     */
    private void fillTextView(FlowLayout parent, int position) {
        parent.removeAllViews();
        if (configItems != null) {
            ExpCommentConfigItem configItem = configItems.get(position);
            String type = configItem.getType();
            if (configItems != null) {
                for (ExpCommentConfigItemEntry entry : configItem.getItems()) {
                    if (!"common".equals(entry.getEventType()) && !reportType.equals(entry.getEventType())) {
                        continue;
                    }
                    for (String text : entry.getValues()) {
                        parent.createTextView(text, type);
                    }
                }
            }
        }


    }

    /**
     * Returns the Activity's android.R.id.content frame, where the sheet is attached, or null when
     * there is no Activity or window.
     */
    private ViewGroup getContentView(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return null;
        }
        ViewGroup contentViewGroup = (ViewGroup) (activity.getWindow().getDecorView())
                .findViewById(android.R.id.content);
        return contentViewGroup;
    }


    private void init(View dialogView) {
        expQuickUpdateCancel = (TextView) dialogView.findViewById(R.id.exp_quick_update_cancel);
        vpIndicator = (ViewPagerIndicator) dialogView.findViewById(R.id.exp_quick_update_indicator);
        expQuickUpdateDialog = (ViewGroup) dialogView.findViewById(R.id.exp_quick_update_dialog);

        // This is a one-shot listener: after the first layout pass it zeroes the sheet's padding
        // and unregisters itself, so later layouts are left alone.
        expQuickUpdateDialog.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                expQuickUpdateDialog.setPadding(0, 0, 0, 0);
                expQuickUpdateDialog.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        updateViewPager = (ViewPager) dialogView.findViewById(R.id.exp_quick_update_vp);
        expQuickUpdateLine = dialogView.findViewById(R.id.exp_quick_update_line);
        // Both the cancel text and the separate cancel area hide the sheet rather than remove it,
        // so showDialog can find it by id and reuse it.
        expQuickUpdateCancel.setOnClickListener(view -> dismissDialog());
        dialogView.findViewById(R.id.exp_quick_update_cancel_view).setOnClickListener(view -> dismissDialog());
        vpIndicator.setViewPager(updateViewPager, 0);
        vpIndicator.setTabItemTitles(titleList);
        // The adapter is kept across calls because init runs on every showDialog.
        if (expPageAdapter == null) {
            expPageAdapter = new ExpPageAdapter();
        }
        updateViewPager.setAdapter(expPageAdapter);
        // The limit equals the page count so every category page stays attached; with three
        // categories, pages 0 to 2 are all kept.
        updateViewPager.setOffscreenPageLimit(titleList.size());
        updateViewPager.setCurrentItem(0);
    }

    /**
     * Does nothing until init has created the indicator and adapter, so data given before the
     * first showDialog is applied by the updateData call there.
     */
    private void updateData() {
        if (vpIndicator != null && expPageAdapter != null) {
            vpIndicator.setTabItemTitles(titleList);
            expPageAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Hides the container found by id in the content frame; if the sheet was never inflated,
     * nothing is found and nothing changes.
     */
    public void dismissDialog() {

        View dialogView = getContentView((Activity) context).findViewById(R.id.exp_quick_update_dialog_container);
        if (dialogView != null) {
            dialogView.setVisibility(View.GONE);
        }

    }

    /**
     * Maps a numeric event code to the report type string used to filter entries. 1 gives "event";
     * 2, 6 and 8 give "block"; 3 gives "work"; 7 gives "control". Null or any other code, such as
     * 4, gives an empty string.
     */
    public String getEventReportType(Integer event) {
        if (event == null) {
            return "";
        }
        String string = "";
        switch (event) {
            case 1:
                string = "event";
                break;
            case 2:
            case 6:
            case 8:
                string = "block";
                break;
            case 3:
                string = "work";
                break;
            case 7:
                string = "control";
                break;
            default:
                break;
        }

        return string;
    }

    /**
     * Replaces all categories by clearing both lists and inflating one page view per item, so a
     * null list leaves zero pages. It can be called before showDialog or while the sheet is shown;
     * updateData then refreshes the tabs and pages.
     */
    public void notifyQuickUpdateData(ArrayList<ExpCommentConfigItem> configItems, String reportType) {
        this.reportType = reportType;
        titleList.clear();
        mTabContents.clear();
        this.configItems = configItems;
        if (configItems != null) {
            for (ExpCommentConfigItem item : configItems) {
                View flowView = View.inflate(context, R.layout.report_exp_quick_update_flow, null);
                titleList.add(item.getTypeText());
                mTabContents.add(flowView);
            }

        }
        updateData();

    }

    /**
     * Needs init to have run first, since it styles fields that init sets.
     */
    public void setDayNightMode(boolean isNightMode) {
        if (isNightMode) {
            expQuickUpdateDialog.setBackgroundResource(R.drawable.exp_update_dialog_background_night);
            expQuickUpdateLine.setBackgroundColor(Color.parseColor("#444D5A"));

        } else {
            expQuickUpdateDialog.setBackgroundResource(R.drawable.exp_update_dialog_background_day);
            expQuickUpdateLine.setBackgroundColor(Color.parseColor("#F3F4F5"));
        }
    }

    public void setOnItemClickListener(FlowLayout.OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    public void showDialog() {
        ViewGroup viewGroup = getContentView((Activity) context);
        View dialogView = viewGroup.findViewById(R.id.exp_quick_update_dialog_container);
        if (dialogView != null) {
            dialogView.setVisibility(View.VISIBLE);
            init(dialogView);
        } else {
            // On the first show, the sheet is inflated and added to the content frame at the
            // bottom.
            View view = LayoutInflater.from(context).inflate(R.layout.report_exp_quick_update, null);
            params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, DimenUtil.dip2px(context, 263.5f), Gravity.BOTTOM);
            // The height given to the constructor is replaced here by the full screen height.
            params.height = CommonUtil.getScreenHeightWithoutCathe(context);
            params.gravity = Gravity.BOTTOM;
            viewGroup.addView(view, params);
            init(view);
        }
        // Styling and refresh run on both paths, so a reused sheet also picks up new data and the
        // current mode.
        setDayNightMode(CommonUtil.isIsNightMode());
        updateData();

    }


    public class ExpPageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mTabContents.size();
        }


        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        /**
         * POSITION_NONE makes notifyDataSetChanged drop and re-create every page, which refills
         * each FlowLayout from the current data.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }


        @Override
        public @NonNull
        Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The stored page view is attached as is and also returned as the key object;
            // isViewFromObject compares it by identity and destroyItem removes it.
            container.addView(mTabContents.get(position));
            View customview = mTabContents.get(position);
            FlowLayout parent = (FlowLayout) customview.findViewById(R.id.fl_layout);
            // The FlowLayout is tagged with the category title and gets the shared click listener
            // if one is set.
            parent.setTag(titleList.get(position));
            fillTextView(parent, position);
            if (itemClickListener != null) {
                parent.setOnItemClickListener(itemClickListener);
            }
            return mTabContents.get(position);

        }
    }
}
