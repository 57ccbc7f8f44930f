package com.didi.alvilix.driver.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.didi.alvilix.driver.R;
import com.didi.alvilix.driver.base.BaseApplication;
import com.didi.daijia.driver.base.hummer.export.HMVoicePrompt;
import com.didi.alvilix.driver.base.module.map.model.DDLatLng;
import com.didi.alvilix.driver.base.proxy.LogicProxy;
import com.didi.alvilix.driver.base.sound.TTSManager;
import com.didi.alvilix.driver.base.support.ValidTextWatcher;
import com.didi.alvilix.driver.base.ui.widget.OnValidClickListener;
import com.didi.alvilix.driver.base.ui.widget.SwitchView;
import com.didi.alvilix.driver.base.utils.PrefGlobal;
import com.didi.alvilix.driver.base.utils.ToastUtils;
import com.didi.alvilix.driver.module.saferide.DJSafeRideTracker;
import com.didi.ph.foundation.log.PLog;
import com.didi.sdk.numsecurity.utils.CallUtils;
import com.didichuxing.omega.sdk.Omega;

/**
 * Static holder for debug switches and the debug popup. All flags are plain statics, so they reset
 * on process restart; only the mock-navigation switch is persisted through PrefGlobal.
 */
public class DebugUtils {
    public static boolean debugMode;
    public static boolean toastEnabled;

    /**
     * Preference key shared by the popup switch and isMockNavi(), so both read the same persisted
     * value.
     */
    public static final String MOCK_NAVI_KEY = "DEBUG_KEY_MOCK_NAVI";

    public static boolean mockLocation = false;
    public static DDLatLng mockPosition = null;
    public static boolean limitSpeed = false;
    public static boolean forceRiding = false;
    public static boolean omegaDebug = false;

    public static class DebugWindow extends PopupWindow {

        public View contentView;

        public DebugWindow(Context context) {
            super(context);
            // Inflated with a null parent, so layout params from the root of the layout file are
            // ignored; width and height are set explicitly below.
            contentView = LayoutInflater.from(context).inflate(R.layout.layout_debug_window, null);
            setContentView(contentView);
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // Focusable is needed so the EditTexts inside the popup can receive keyboard input.
            setFocusable(true);
            setTouchable(true);
            setOutsideTouchable(true);
            // A non-null background lets outside touches dismiss the popup. 0x80000000 is black at
            // about 50% alpha.
            setBackgroundDrawable(new ColorDrawable(0x80000000));
        }

        public static void showWindow(DebugWindow window, View view) {
            window.show(view);
        }

        /**
         * Fills the info text, wires every control, then shows the popup centred over the anchor's
         * window. Each call creates new listeners, so it should run once per DebugWindow instance.
         */
        private void show(final View anchor) {
            TextView tvInfo = (TextView) contentView.findViewById(R.id.tv_info);
            StringBuilder builder = new StringBuilder();
            builder.append("BuildNo:").append(BaseApplication.getApplication().getString(R.string.build_no)).append("\n");
            builder.append("did:").append(LogicProxy.getDriverId()).append("\n");
            builder.append("driverState:").append(LogicProxy.getDriverState()).append("\n");
            builder.append("oid:").append(LogicProxy.getOrderId()).append("\n");
            builder.append("riding:").append(DJSafeRideTracker.getInstance().isRiding()).append("\n");
            tvInfo.setText(builder);
            // The same info block is written to the log between separator lines, so it can be
            // found in exported logs.
            PLog.j("DEBUG", "==========================================");
            PLog.j("DEBUG", builder.toString());
            PLog.j("DEBUG", "==========================================");


            SwitchView swMockNavi = (SwitchView) contentView.findViewById(R.id.sw_mock_navi);
            // The switch starts from the persisted value, not a static field, so this setting
            // survives restarts.
            swMockNavi.setState(PrefGlobal.getBoolean(MOCK_NAVI_KEY, false));
            swMockNavi.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
                @Override
                public void onStateChanged(SwitchView v, boolean checked) {
                    if (checked) {
                        DebugUtils.showTip("EMULATOR");
                    }
                    // The tip is shown before persisting, but both happen on every toggle,
                    // including turning it off.
                    PrefGlobal.putBoolean(MOCK_NAVI_KEY, checked);
                }
            });

            SwitchView swLimitSpeed = (SwitchView) contentView.findViewById(R.id.sw_lock_limitspeed);
            swLimitSpeed.setState(DebugUtils.getLimitSpeed());
            swLimitSpeed.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
                @Override
                public void onStateChanged(SwitchView v, boolean checked) {
                    setLimitSpeed(checked);
                    if (checked) {
                        DebugUtils.showTip("20KM/H");
                    }
                }
            });

            SwitchView swForceRiding = (SwitchView) contentView.findViewById(R.id.sw_force_riding);
            swForceRiding.setState(DebugUtils.getForceRiding());
            swForceRiding.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
                @Override
                public void onStateChanged(SwitchView v, boolean checked) {
                    // This also switches Omega debug mode on; turning force-riding off keeps it
                    // as the Omega switch has it.
                    setForceRiding(checked);
                    Omega.setDebugModel(checked || DebugUtils.isOmegaDebug());
                    if (checked) {
                        DebugUtils.showTip("forceRiding");
                    }
                }
            });

            SwitchView swOmegaDebug = (SwitchView) contentView.findViewById(R.id.sw_omega_debug);
            swOmegaDebug.setState(DebugUtils.isOmegaDebug());
            swOmegaDebug.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
                @Override
                public void onStateChanged(SwitchView v, boolean checked) {
                    setOmegaDebug(checked);
                    Omega.setDebugModel(checked);
                    if (checked) {
                        DebugUtils.showTip("debug mode");
                    }
                }
            });

            final EditText etLocation = (EditText) contentView.findViewById(R.id.et_location);
            // The pattern allows digits with at most one dot on each side of at most one comma,
            // for example "39.9,116.4". Partial input such as "39." also passes.
            etLocation.addTextChangedListener(new ValidTextWatcher("\\d*\\.?\\d*\\,?\\d*\\.?\\d*") {
                @Override
                public void onTextValidated(Editable s) {
                    // The position is cleared first, so any edit that does not yield exactly two
                    // parts leaves no mock position.
                    setMockPosition(null);
                    if (s.length() > 0) {
                        // Splitting "39.9," gives a length of 1, because trailing empty strings
                        // are dropped, so no position is set. Splitting ",116.4" gives 2 with an
                        // empty first part, which leaves no position through the catch below.
                        if (s.toString().split(",").length == 2) {
                            String[] arr = s.toString().split(",");
                            // The first value is latitude and the second is longitude, matching
                            // the order written back into the field when the switch is turned on.
                            try {
                                setMockPosition(new DDLatLng(Double.parseDouble(arr[0]), Double.parseDouble(arr[1])));
                                PLog.a("DEBUG", "mock location -> " + DebugUtils.currentMockPosition());
                            } catch (NumberFormatException e) {
                                // Incomplete input such as ",116.4" or "." leaves no mock position.
                                setMockPosition(null);
                            }
                        }
                    }
                }
            });

            SwitchView swLocationMock = (SwitchView) contentView.findViewById(R.id.sw_location_mock);
            swLocationMock.setState(DebugUtils.getMockLocation());
            swLocationMock.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
                @Override
                public void onStateChanged(SwitchView v, boolean checked) {
                    // The EditText's visibility follows only this switch. Its initial visibility
                    // comes from the layout, not from getMockLocation().
                    setMockLocation(checked);
                    Omega.setDebugModel(checked || DebugUtils.isOmegaDebug());
                    if (checked) {
                        DebugUtils.showTip("mock");
                        etLocation.setVisibility(View.VISIBLE);
                        if (currentMockPosition() != null) {
                            // Pre-fills the field in the same "lat,lng" format that the watcher
                            // parses, which also sets the mock position again through the watcher.
                            etLocation.setText(currentMockPosition().lat + "," + currentMockPosition().lng);
                        }
                    } else {
                        etLocation.setVisibility(View.GONE);
                    }
                }
            });

            final EditText etPhone = (EditText) contentView.findViewById(R.id.dj_et_phone);


            // The popup is shown before the remaining click listeners are attached. This is fine
            // because all of it runs on the same UI thread call.
            showAtLocation(anchor, Gravity.CENTER, 0, 0);
            contentView.findViewById(R.id.btn_call).setOnClickListener(new OnValidClickListener() {
                @Override
                public void onValidClick(View v) {
                    // Dialing is attempted only for exactly 11 characters. Any other length is
                    // ignored without feedback.
                    if (etPhone.getText().length() == 11) {
                        CallUtils.jumpToDial(anchor.getContext(), "", etPhone.getText().toString(), new CallUtils.CallBack() {
                            @Override
                            public void onFailed(String s) {
                                DebugUtils.showTip("Call Failed.");
                            }

                            @Override
                            public void onSuccess(String s, int i) {
                                DebugUtils.showTip("Call Success.");
                            }
                        });
                    }
                }
            });

            final EditText etText = (EditText) contentView.findViewById(R.id.dj_et_text);

            OnValidClickListener ttsTestClickListener = new OnValidClickListener() {
                @Override
                public void onValidClick(View v) {
                    // Stops current speech first so the queued test phrases are not mixed with
                    // earlier output.
                    TTSManager.getInstance().stopTTS("android-DebugUtils.OnClickListener");
                    // With an empty text box, the built-in test phrases are played. Otherwise each
                    // line of the box is queued as a separate prompt at priority 1.
                    if (TextUtils.isEmpty(etText.getText().toString())) {
                        String[] arr = BaseApplication.getApplication().getResources().getStringArray(R.array.arrays_tts_test);
                        for (int i = 0; i < arr.length; i++) {
                            HMVoicePrompt.playTtsByPriority(arr[i], 1, null);
                        }

                    } else {
                        String[] arr = etText.getText().toString().split("\n");
                        for (int i = 0; i < arr.length; i++) {
                            HMVoicePrompt.playTtsByPriority(arr[i], 1, null);
                        }
                    }
                }
            };

            contentView.findViewById(R.id.btn_test_ddtts).setOnClickListener(ttsTestClickListener);

            contentView.findViewById(R.id.btn_tts_text).setOnClickListener(new OnValidClickListener() {
                @Override
                public void onValidClick(View v) {
                    // Toggles the text box. The first time it is empty, it is filled with the test
                    // phrases, one per line, so they can be edited.
                    if (etText.getVisibility() == View.VISIBLE) {
                        etText.setVisibility(View.GONE);
                    } else {
                        etText.setVisibility(View.VISIBLE);
                    }
                    if (etText.getText().length() == 0) {
                        String[] arr = BaseApplication.getApplication().getResources().getStringArray(R.array.arrays_tts_test);
                        for (String s : arr) {
                            etText.append(s);
                            etText.append("\n");
                        }
                    }
                }
            });

            contentView.findViewById(R.id.btn_test).setOnClickListener(new OnValidClickListener() {
                @Override
                public void onValidClick(View v) {

                }
            });

            contentView.findViewById(R.id.btn_safety).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(DebugWindow.this.getContentView().getContext())
                            .setTitle("选择环境")
                            .setNegativeButton("测试", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .setPositiveButton("线上", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .setNeutralButton("预发", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .show();
                }
            });
        }

    }

    public static boolean getLimitSpeed() {
        return limitSpeed;
    }

    public static boolean setLimitSpeed(boolean checked) {
        return limitSpeed = checked;
    }

    public static boolean getForceRiding() {
        return forceRiding;
    }

    public static boolean setForceRiding(boolean forceRiding) {
        DebugUtils.forceRiding = forceRiding;
        return forceRiding;
    }

    public static boolean isOmegaDebug() {
        return omegaDebug;
    }

    public static boolean setOmegaDebug(boolean omegaDebug) {
        DebugUtils.omegaDebug = omegaDebug;
        return omegaDebug;
    }

    public static DDLatLng currentMockPosition() {
        return mockPosition;
    }

    public static DDLatLng setMockPosition(DDLatLng mockPosition) {
        DebugUtils.mockPosition = mockPosition;
        return mockPosition;
    }

    public static boolean getMockLocation() {
        return mockLocation;
    }

    public static boolean setMockLocation(boolean mockLocation) {
        DebugUtils.mockLocation = mockLocation;
        return mockLocation;
    }

    public static DDLatLng getMockPosition() {
        return mockPosition;
    }

    public static boolean isForceRiding() {
        return forceRiding;
    }

    public static boolean isMockLocation() {
        return mockLocation;
    }

    public static boolean isLimitSpeed() {
        return limitSpeed;
    }

    /**
     * Reads the persisted mock-navigation flag. As a side effect, it toasts the navigation type
     * whenever toasts are enabled.
     */
    public static boolean isMockNavi() {
        boolean mock = PrefGlobal.getBoolean(DebugUtils.MOCK_NAVI_KEY, false);
        if (mock) {
            DebugUtils.toast("NaviType:EMULATOR");
        } else {
            DebugUtils.toast("NaviType:GPS");
        }
        return mock;
    }

    public static void showDebugWindow(Context context, View anchor) {
        DebugWindow.showWindow(new DebugWindow(context), anchor);
    }

    /**
     * Toasts are shown only when toastEnabled is true, and showTip goes through this same gate.
     */
    public static void toast(String info) {
        if (toastEnabled) {
            ToastUtils.showToast(BaseApplication.getApplication(), info);
        }
    }

    public static void showTip(String info) {
        toast(info);
    }
}
