package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Stand-in for the smart-refresh library's listener (no registry serves that library): called
 * when the user pulls the content down past the header's height and lets go.
 */
public interface OnRefreshListener {

    void onRefresh(RefreshLayout refreshlayout);
}
