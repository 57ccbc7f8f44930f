/*
 * Waits for the user to shake the phone before the mock safety check begins. Once the activity
 * exists, it builds a ShakePhoneServiceHelper and starts it, using thresholds from the
 * "shake_alarm_access" experiment or the helper's defaults. It then registers listeners for sensor
 * and shake results. A shake with result 1 stops detection and moves to MockConfirmFragment; the
 * failure codes and an unsupported sensor turn the tip text into an orange warning. Detection
 * stops when the view is destroyed, and the close button finishes the whole activity.
 */
package com.didichuxing.kongming.emergency.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.kongming.emergency.LogWrapper;
import com.didichuxing.kongming.emergency.R;
import com.didichuxing.kongming.emergency.shaking.OnShakingDetectorListener;
import com.didichuxing.kongming.emergency.shaking.ShakePhoneServiceHelper;

/**
 * 摇手机进入模拟打车页面
 */
public class MockEnterFragment extends BaseFragment {
    private TextView tipsView;
    /**
     * Stays null until onActivityCreated runs, which is why onDestroyView checks it before calling
     * stop.
     */
    private ShakePhoneServiceHelper shakeHelper;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.emergency_fragment_mock_enter, container, false);
        root.findViewById(R.id.tv_close).setVisibility(View.VISIBLE);
        root.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        tipsView = root.findViewById(R.id.tv_tips);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        shakeHelper = new ShakePhoneServiceHelper(getActivity());
        IExperiment experiment = Apollo.getToggle("shake_alarm_access").getExperiment();
        // Without a config object, tracking starts with the helper's own defaults through startWithDefaultConfig.
        if (experiment != null) {
            // If the experiment leaves a parameter out, the values here are used instead: at least
            // 4 waves and a range of 26.0.
            int minWave = experiment.getParam("shake_min_wave_count", 4);
            float maxRange = experiment.getParam("shake_max_range", 26.0F);
            LogWrapper.logDebug("EmergencySDK", "Start mock detect with config maxRange = " + maxRange + ", minWave = " + minWave);
            shakeHelper.startWithConfig(maxRange, minWave);
        } else {
            LogWrapper.logDebug("EmergencySDK", "Start mock detect with default config.");
            shakeHelper.startWithDefaultConfig();
        }
        shakeHelper.setSensorListener(new ShakePhoneServiceHelper.OnSensorListener() {
            @Override
            public void onSensorUnsupported() {
                // Every tip change is posted through runOnUiThreadSafe rather than touching the
                // views directly inside the callback.
                runOnUiThreadSafe(new Runnable() {
                    @Override
                    public void run() {
                        tipsView.setTextColor(getActivity().getResources().getColor(R.color.emergency_text_orange));
                        tipsView.setText(R.string.emergency_shake_device_sensor_broken);
                        tipsView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.emergency_remind_wrong, 0, 0);
                    }
                });
            }
        });
        shakeHelper.setOnShakingDetectorListener(new OnShakingDetectorListener() {
            @Override
            public void onShakingDetected(final int result) {
                runOnUiThreadSafe(new Runnable() {
                    @Override
                    public void run() {
                        // Result 1 means a shake was accepted. -1 shows the "not fast enough" hint
                        // and -2 shows the "not enough time" hint. Any other value leaves the
                        // screen as it is.
                        switch (result) {
                            case 1:
                                // Detection is stopped before the screen is replaced, so a later
                                // shake cannot push a second confirm screen.
                                shakeHelper.stop();
                                replaceFragment(new MockConfirmFragment(), true);
                                break;
                            case -1:
                                tipsView.setTextColor(getActivity().getResources().getColor(R.color.emergency_text_orange));
                                tipsView.setText(R.string.emergency_shake_not_fast_enough);
                                tipsView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.emergency_remind_wrong, 0, 0);
                                break;
                            case -2:
                                tipsView.setTextColor(getActivity().getResources().getColor(R.color.emergency_text_orange));
                                tipsView.setText(R.string.emergency_shake_no_enough_time);
                                tipsView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.emergency_remind_wrong, 0, 0);
                                break;
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view can be destroyed before onActivityCreated ever ran; in that case there is no
        // helper to stop.
        if (shakeHelper != null) {
            shakeHelper.stop();
        }
    }
}
