package com.mivalio.alvilix.driver.ui.widget;

import android.view.View;

/**
 * The click listener of one tab of a {@link TabLayout}: tells the layout's tab click listener
 * which tab was clicked and selects it.
 */
class TabClickListener implements View.OnClickListener {

    private final TabLayout tabLayout;
    private final int index;

    TabClickListener(TabLayout tabLayout, int index) {
        this.tabLayout = tabLayout;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        if (tabLayout.onTabClickListener != null) {
            tabLayout.onTabClickListener.onTabClick(index);
        }
        tabLayout.selectTab(index);
    }
}
