/*
 * Linear layout whose children act as tabs. After inflation each child gets a TabClickListener
 * carrying its position. selectTab moves the selected flag from the current child to the chosen
 * one and reports the index to the OnTabSelectedListener. currentTabIndex starts at 0, and
 * setCurrentTabIndex changes it without touching any child's selected flag.
 */
package com.mivalio.alvilix.driver.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.didi.alvilix.driver.ui.widget.InterceptTouchLinearLayout;

public class TabLayout extends InterceptTouchLinearLayout {
    private OnTabSelectedListener onTabSelectedListener;
    OnTabClickListener onTabClickListener;
    private int currentTabIndex;

    public TabLayout(Context context) {
        super(context);
        init(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
    }

    /**
     * 选择第index Tab
     */
    public void selectTab(int index) {

        // index must be a child position: getChildAt returns null outside that range and
        // setSelected then throws. The listener is called even when the index is already current.
        if (index != currentTabIndex) {
            this.getChildAt(currentTabIndex).setSelected(false);
            currentTabIndex = index;
        }
        this.getChildAt(currentTabIndex).setSelected(true);

        if (onTabSelectedListener != null) {
            onTabSelectedListener.onTabSelected(index);
        }
    }

    public int getCurrentTabIndex() {
        return currentTabIndex;
    }

    public void setCurrentTabIndex(int currentTabIndex) {
        this.currentTabIndex = currentTabIndex;
    }

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }


    public OnTabSelectedListener getOnTabSelected() {
        return onTabSelectedListener;
    }

    public void setOnTabSelected(OnTabSelectedListener onTabSelectedListener) {
        this.onTabSelectedListener = onTabSelectedListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Only children present at inflation get a click listener; children added later get none.
        for (int i = 0, len = this.getChildCount(); i < len; i++) {
            this.getChildAt(i).setOnClickListener(new TabClickListener(this,i));
        }
    }


    public interface OnTabSelectedListener {
        public void onTabSelected(int i);
    }

    public interface OnTabClickListener {
        public void onTabClick(int tabId);
    }

}
