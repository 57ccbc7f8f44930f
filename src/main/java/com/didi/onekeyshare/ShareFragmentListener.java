/*
 * Callbacks for the share panel being shown or hidden within a FragmentActivity.
 */
package com.didi.onekeyshare;

import androidx.fragment.app.FragmentActivity;

/**
 * 分享下拉页目验视监听器
 */
public interface ShareFragmentListener {
    void onShareShow(FragmentActivity fragment);
    void onShareHide(FragmentActivity fragment);
}
