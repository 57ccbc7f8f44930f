package com.didichuxing.kongming.emergency.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.didichuxing.kongming.emergency.R;

/**
 * 模拟报警完成页面: the drill is over; the driver closes it or leaves feedback on it.
 */
public class MockCompletedFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.emergency_fragment_mock_completed, container, false);
        root.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        root.findViewById(R.id.tv_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MockHelper.showWebPage(MockCompletedFragment.this);
            }
        });
        return root;
    }
}
