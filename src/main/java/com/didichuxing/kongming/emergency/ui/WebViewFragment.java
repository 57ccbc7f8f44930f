/*
 * Shows an H5 page in a KDWebView, loading the URL that newInstance stores in the fragment
 * arguments. The left title button closes the page. The page itself controls the right button:
 * showButton2 sets its label and records which bridge method that label calls. The page can also
 * set the title, push another WebViewFragment, close itself, or ask for a user token built from
 * Emergency's user info delegate. Two reload requests less than 500 ms apart also close the page.
 */
package com.didichuxing.kongming.emergency.ui;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.didichuxing.kongming.emergency.Emergency;
import com.didichuxing.kongming.emergency.IUserInfoDelegate;
import com.didichuxing.kongming.emergency.LogWrapper;
import com.didichuxing.kongming.emergency.R;
import com.didichuxing.uicomponent.widget.KDWebView;
import com.didichuxing.uicomponent.widget.KDWebViewBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * 使用KDWebView加载H5页面的Fragment
 */
public class WebViewFragment extends BaseFragment {
    private static final String TAG = "WebViewFragment";
    public static final String ARG_URL_KEY = "ARG_URL";

    private TextView leftButton;
    private TextView rightButton;
    private TextView titleView;
    private KDWebView webView;
    private String url;
    /**
     * Maps a button label to the name of a WebJsBridge method. Entries only build up; if
     * showButton2 sends the same label again, its method is replaced.
     */
    private final Map<String, String> jsMethodMap = new HashMap<>();
    /**
     * Set one second in the past, which is more than the 500 ms window, so the first reload is
     * never treated as a repeat.
     */
    private long lastReloadTime = SystemClock.elapsedRealtime() - 1000;

    /**
     * The URL is kept in the fragment arguments, so it is still there if the framework recreates
     * the fragment.
     */
    public static Fragment newInstance(String url) {
        Fragment fragment = new WebViewFragment();
        Bundle arguments = new Bundle();
        arguments.putString(ARG_URL_KEY, url);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects arguments set by newInstance; a fragment created another way has none to read
        // from.
        url = getArguments().getString(ARG_URL_KEY);
        LogWrapper.logVerbose("EmergencySDK", "Url in params: " + url);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.emergency_fragment_webview, container, false);
        initViews(root);
        return root;
    }

    private void initViews(View root) {
        leftButton = root.findViewById(R.id.tv_left);
        rightButton = root.findViewById(R.id.tv_right);
        titleView = root.findViewById(R.id.tv_title);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's label is the key. showButton2 maps each label to an action,
                // and a click runs that action in the page. A label with no mapping does nothing.
                if (jsMethodMap.containsKey(rightButton.getText().toString())) {
                    // 执行js方法
                    String method = "javascript:WebJsBridge." + jsMethodMap.get(rightButton.getText().toString()) + "()";
                    LogWrapper.logDebug("EmergencySDK", "invoke js: " + method);
                    webView.getWebView().loadUrl(method);
                }
            }
        });
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishOrPop(true);
            }
        });
        KDWebViewBuilder builder = new KDWebViewBuilder(root.getContext());
        builder.setUrl(url).setOnUrlReloadListener(new KDWebViewBuilder.OnUrlReloadListener() {
            @Override
            public void onUrlReload(String method) {
                // The page closes when the previous reload came within the last 500 ms. For
                // example, reloads at 10000 and 10300 give 10000 >= 9800, so the page closes; a
                // second reload at 10600 gives 10000 >= 10100, so it does not. The time is saved
                // on every call either way.
                if (lastReloadTime >= SystemClock.elapsedRealtime() - 500) {
                    finishOrPop(true);
                }
                lastReloadTime = SystemClock.elapsedRealtime();
            }
        }).setWebViewListener(new KDWebViewBuilder.WebViewListener() {
            @Override
            public void onPageReady() {
                // A new page starts without the button the last page showed. Page callbacks post
                // their view changes through runOnUiThreadSafe.
                runOnUiThreadSafe(new Runnable() {
                    @Override
                    public void run() {
                        rightButton.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void showButton2(final String method, final String actionType) {
                runOnUiThreadSafe(new Runnable() {
                    @Override
                    public void run() {
                        rightButton.setText(method);
                        rightButton.setVisibility(View.VISIBLE);
                        jsMethodMap.put(method, actionType);
                    }
                });
            }

            @Override
            public void setTitle(final String title) {
                runOnUiThreadSafe(new Runnable() {
                    @Override
                    public void run() {
                        titleView.setText(title);
                    }
                });
            }

            @Override
            public void jump(String url) {
                // Pushes a fresh WebViewFragment for the new URL on top of this one, so Back
                // returns to the current page.
                Fragment fragment = newInstance(url);
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(android.R.id.content, fragment, fragment.getClass().getName());
                transaction.addToBackStack(fragment.getClass().getName());
                transaction.commitAllowingStateLoss();
            }

            @Override
            public void close() {
                finishOrPop(true);
            }

            @Override
            public KDWebViewBuilder.H5Token getUserInfo2() {
                KDWebViewBuilder.H5Token token = new KDWebViewBuilder.H5Token();
                IUserInfoDelegate userDelegate = Emergency.getUserInfoDelegate();
                token.bizId = userDelegate.getAppId();
                token.userRole = userDelegate.getPlatform();
                token.uid = userDelegate.getUid();
                token.token = userDelegate.getToken();
                return token;
            }
        });
        // The builder is created only after the URL and all listeners are configured, and then it
        // is added into the container in the layout.
        webView = builder.create();
        ((FrameLayout) root.findViewById(R.id.webview_container)).addView(webView);
    }
}
