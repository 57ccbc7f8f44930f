/*
 * Shows a capture-failure page with a title, an HTML-formatted message and two buttons whose
 * clicks go to a host-set Callback. newInstance packs the texts, plus an optional color scheme
 * serialized as JSON, into the fragment arguments. onCreateView reads them back, parses the colors
 * only when they were stored, and styles both buttons with them. Back key presses delivered to the
 * focused root view are consumed, so they do not leave the page.
 */
package com.didichuxing.security.ocr.doorgod.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.didi.safety.onesdk.business.model.GuideResponseResult;
import com.didi.safety.onesdk.util.HtmlUtils;
import com.didi.safety.onesdk.util.ViewColorUtils;
import com.didichuxing.dfbasesdk.utils.GsonUtils;
import com.didichuxing.security.ocr.R;

/**
 * 拍摄失败提示页，提供重拍和知道了两个按钮。
 */
public class DoorGodFailedFragment extends Fragment {

    /**
     * onCreateView reads getArguments() without a null check, so the fragment should be created
     * through this method.
     */
    public static DoorGodFailedFragment newInstance(String title, String msg, GuideResponseResult.ViewColor viewColor) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("msg", msg);
        // With no viewColor the key is never stored, so onCreateView skips parsing and the buttons
        // keep the layout's own styling.
        if (viewColor != null) {
            bundle.putString("viewColor", GsonUtils.toJsonCompat(viewColor));
        }
        DoorGodFailedFragment fragment = new DoorGodFailedFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Both buttons are assigned in onCreateView and stay null until the view is created.
     */
    public Button recaptureButton;
    public Button iknowButton;

    /**
     * Set by the host; while it is null, button clicks do nothing.
     */
    public Callback callback;

    public interface Callback {
        void onRecapture();

        void onIknow();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.onesdk_god_fragment_failed_layout, container, false);
        Bundle bundle = getArguments();
        String title = bundle.getString("title");
        String msg = bundle.getString("msg");
        String viewColorStr = bundle.getString("viewColor");
        GuideResponseResult.ViewColor viewColor = null;
        if (!TextUtils.isEmpty(viewColorStr)) {
            viewColor = GsonUtils.fromJson(viewColorStr, GuideResponseResult.ViewColor.class);
        }
        TextView tvTitle = root.findViewById(R.id.fail_title);
        tvTitle.setText(title);
        TextView tvMsg = root.findViewById(R.id.fail_msg);
        // The message is parsed as HTML, so markup in msg is rendered rather than shown as text.
        tvMsg.setText(HtmlUtils.fromHtml(msg));
        recaptureButton = root.findViewById(R.id.recapture_btn);
        if (viewColor != null) {
            // themeColor gives the recapture button both an outline background and its text color,
            // while the other button takes a start-to-end gradient.
            recaptureButton.setBackground(ViewColorUtils.createStrokeDrawableFromString(viewColor.themeColor));
            recaptureButton.setTextColor(ViewColorUtils.parseColorOrDefault(viewColor.themeColor));
        }
        recaptureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onRecapture();
                }
            }
        });
        iknowButton = root.findViewById(R.id.iknow_btn);
        if (viewColor != null) {
            iknowButton.setBackground(ViewColorUtils.createGradientFromStrings(viewColor.gradientStartColor, viewColor.gradientEndColor));
        }
        iknowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onIknow();
                }
            }
        });
        // The root needs focus for its key listener to receive key events.
        root.requestFocus();
        root.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Returning true consumes both the down and up events of the back key; every
                    // other key returns false and is passed on.
                    return true;
                }
                return false;
            }
        });
        return root;
    }
}
