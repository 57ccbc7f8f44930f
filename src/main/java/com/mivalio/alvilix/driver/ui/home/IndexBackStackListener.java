package com.mivalio.alvilix.driver.ui.home;

import android.app.FragmentManager;

import com.mivalio.alvilix.driver.bridge.manager.log.PLog;

/** Logs the home page's back stack as it changes (AppConfig.listenBackStack turns it on). */
final class IndexBackStackListener implements FragmentManager.OnBackStackChangedListener {

    private final IndexActivity page;

    IndexBackStackListener(IndexActivity page) {
        this.page = page;
    }

    @Override
    public void onBackStackChanged() {
        FragmentManager manager = page.getFragmentManager();
        StringBuilder entries = new StringBuilder();
        for (int i = 0; i < manager.getBackStackEntryCount(); i++) {
            entries.append(manager.getBackStackEntryAt(i).getName()).append(' ');
        }
        PLog.d("IndexActivity", "back stack: " + entries);
    }
}
