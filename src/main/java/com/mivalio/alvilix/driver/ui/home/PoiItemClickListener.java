package com.mivalio.alvilix.driver.ui.home;

import android.view.View;
import android.widget.AdapterView;

/** A tapped place (chosen before, or found) starts the trip home to it. */
class PoiItemClickListener implements AdapterView.OnItemClickListener {

    private final GoHomeFragment fragment;

    PoiItemClickListener(GoHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.selectHistoryItem(position);
    }
}
