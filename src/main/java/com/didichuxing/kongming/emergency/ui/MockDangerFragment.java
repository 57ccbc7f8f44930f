/*
 * Shows the mock in-danger page. The exit link and a finished unlock gesture both lead to the
 * completed page through MockHelper, which also pops this page's back-stack entry.
 */
package com.didichuxing.kongming.emergency.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.didichuxing.kongming.emergency.R;
import com.didichuxing.uicomponent.widget.UnlockBar;

/**
 * 危险呼救中页面
 */
public class MockDangerFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.emergency_fragment_in_danger, container, false);
        bindButtons(root);
        return root;
    }

    private void bindButtons(View view) {
        // The exit link is made visible in code and leads to the same completed page as a finished
        // unlock slide.
        view.findViewById(R.id.tv_exitmock).setVisibility(View.VISIBLE);
        view.findViewById(R.id.tv_exitmock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MockHelper.showCompletedPage(MockDangerFragment.this);
            }
        });
        ((UnlockBar) view.findViewById(R.id.unlock_bar)).setOnUnlockListener(new UnlockBar.OnUnlockListener() {
            @Override
            public void onUnlock() {
                MockHelper.showCompletedPage(MockDangerFragment.this);
            }
        });
    }
}
