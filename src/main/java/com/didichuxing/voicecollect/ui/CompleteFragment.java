/*
 * Completion screen that closes itself. Each time the page is shown, a posted runnable counts down
 * once per second in the countdown view and then finishes the fragment.
 */
package com.didichuxing.voicecollect.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.didi.alvilix.driver.R;
import com.didi.alvilix.driver.ui.fragment.DJNAFragment;

public class CompleteFragment extends DJNAFragment {
    private TextView countdownView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_voice_collect_complete,
                container, false);
        countdownView = root.findViewById(R.id.tv_countdown);
        return root;
    }

    @Override
    public void onPageShow() {
        super.onPageShow();
        post(new Runnable() {
            // Starts at 4 and is decremented before use, so the view shows 3, 2 and 1 at
            // one-second steps. The page finishes on the fourth run, about three seconds after
            // being shown.
            public int remaining = 4;

            @Override
            public void run() {
                remaining--;
                if(remaining <= 0) {
                    CompleteFragment.this.finish();
                } else {
                    countdownView.setText(getString(R.string.voice_collect_countdown, remaining));
                    postDelayed(this, 1000);
                }
            }
        });
    }
}
