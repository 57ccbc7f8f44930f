package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for the smart-refresh library's header interface (no registry serves that library):
 * the header view above the content hears when a refresh starts and when it ends.
 */
public interface RefreshHeader {

    void onRefreshStarted();

    void onRefreshFinished(boolean success);
}
