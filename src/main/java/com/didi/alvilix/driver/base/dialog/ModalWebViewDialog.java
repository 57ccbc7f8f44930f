/*
 * Shows a web page in a modal dialog with a close button, fading it in and collapsing it out. The
 * factory methods store the url and an optional size in the arguments. onCreateView reads them
 * into fields, then initViews builds the web view with createWebView, attaches it to the container
 * and sizes the container with applySize. onActivityCreated fades the container in, and closing,
 * by button or by the page, runs dismissWithAnimation. onDestroyView detaches and destroys the web
 * view and clears the field, so a recreated view builds a fresh one.
 */
package com.didi.alvilix.driver.base.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.webkit.WebChromeClient;

import com.didi.alvilix.driver.base.BaseApplication;
import com.didi.alvilix.driver.base.R;
import com.didi.alvilix.driver.base.log.DJLog;
import com.didi.alvilix.driver.base.support.AnimationAdapter;
import com.didi.alvilix.driver.base.ui.support.ConfirmDialogFragment;
import com.didi.alvilix.driver.base.ui.widget.OnValidClickListener;
import com.didi.alvilix.driver.base.utils.UiThreadHandler;
import com.didi.daijia.driver.base.web.KDWebView;
import com.didi.alvilix.driver.base.web.KDWebViewBuilder;
import com.didi.ph.amp.utils.UIUtils;

public class ModalWebViewDialog extends BaseDialogFragment {

    public static final String DIALOG_TAG               = "ModalWebView";
    public static final String ARG_URL                  = "ARG_URL";
    public static final String ARG_WIDTH                = "width";
    public static final String ARG_HEIGHT               = "height";

    /**
     * Created lazily in initViews, then destroyed and set to null in onDestroyView.
     */
    public KDWebView webView;
    public ViewGroup container;

    public Context context;
    public String url;
    public int width;
    public int height;
    public WebViewDialogActionListener actionListener;

    public static ModalWebViewDialog newInstance(String url) {
        ModalWebViewDialog dialog = new ModalWebViewDialog();
        // With this tag, showDialog adds the dialog under DIALOG_TAG, so later showDialog calls,
        // which look only for DEFAULT_TAG, do not remove it.
        dialog.setTag(DIALOG_TAG);
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        dialog.setArguments(args);
        return dialog;
    }

    public static ModalWebViewDialog newInstanceWithSize(String url, int w, int h) {
        ModalWebViewDialog dialog = new ModalWebViewDialog();
        dialog.setTag(DIALOG_TAG);
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putInt(ARG_WIDTH, w);
        args.putInt(ARG_HEIGHT, h);
        dialog.setArguments(args);
        return dialog;
    }

    public final ViewGroup.LayoutParams applySize(ViewGroup.LayoutParams params) {
        // A zero width or height, as when newInstance is used and the arguments hold no size,
        // selects the default: 80% of the screen width and a height of w / 5.4 * 7.16. For
        // example, a 1000-pixel screen gives w = 800 and h = 1060 after truncation.
        int w = width;
        int h = height;
        if (w == 0 || h == 0) {
            w = (int) (UIUtils.getScreenWidth(BaseApplication.getApplication()) * 0.8);
            h = (int) (w / 5.4 * 7.16);
        }

        ViewGroup.LayoutParams p;
        if (params == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            p = params;
        }
        p.width = w;
        p.height = h;
        return p;
    }

    public void dismissWithAnimation() {
        // Scales only the Y axis from 1 to 0 about the container's top edge. fillAfter keeps the
        // container collapsed until the animation ends and calls dismissAllowingStateLoss, which
        // still dismisses after the state has been saved.
        Animation animation = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0f);
        container.clearAnimation();
        container.setAnimation(animation);
        animation.setDuration(300);
        animation.setFillAfter(true);
        animation.setAnimationListener(new AnimationAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                dismissAllowingStateLoss();
            }
        });
        animation.start();
    }

    public final void initViews(View view) {
        container = view.findViewById(R.id.webview_container);

        view.findViewById(R.id.btn_close).setOnClickListener(new OnValidClickListener() {
            @Override
            public void onValidClick(View v) {
                dismissWithAnimation();
            }
        });

        if (webView == null) {
            // context must already be set, which onCreateView does before calling initViews.
            createWebView(context);
        }

        // A View can have only one parent, so a web view still attached elsewhere is detached
        // first; otherwise addView would throw.
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        container.addView(webView);
        webView.requestFocus();
        container.setLayoutParams(applySize(container.getLayoutParams()));
    }

    public final KDWebView createWebView(final Context context) {
        DJLog.logData(DIALOG_TAG, "init Modal WebView.");
        KDWebViewBuilder builder = new KDWebViewBuilder(context);
        builder.setUrl(url);
        builder.setWebViewListener(new KDWebViewBuilder.WebViewListener() {
            @Override
            public Context getContext() {
                return context;
            }

            @Override
            public void setTitle(String title) {

            }

            @Override
            public void onJsEvent(String event, String data) {
            }

            @Override
            public void setRightMoreAction(KDWebViewBuilder.RightMoreAction action) {

            }

            @Override
            public void close() {
                // The dismissal is posted to the UI thread because dismissWithAnimation starts a
                // view animation.
                UiThreadHandler.runOnUiThread(()->{
                    dismissDialog();
                });
            }

            private void dismissDialog() {
                dismissWithAnimation();
            }

            @Override
            public void onPageStart() {

            }

            @Override
            public void onPageStop() {

            }

            @Override
            public void startActivityForResult(Intent intent, int requestCode) {
                // The activity is checked here and again in startActivityOnUi, because it may
                // start finishing between posting and running the task. The request goes to the
                // activity, so results arrive in its onActivityResult, not in this fragment's.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    getActivity().runOnUiThread(() -> startActivityOnUi(intent, requestCode));
                } else {
                    DJLog.logError(DIALOG_TAG, "startActivityForResult error, activity is null or finishing");
                }
            }

            private void startActivityOnUi(Intent intent, int requestCode) {
                if (null != actionListener) {
                    // actionListener is notified before the activity starts, even if the following
                    // check then skips the start.
                    actionListener.onActionClick();
                }
                if (getActivity() != null && !getActivity().isFinishing()) {
                    getActivity().startActivityForResult(intent, requestCode);
                }
            }

            @Override
            public void loadPage(String url) {
            }

            @Override
            public void showDialog(ConfirmDialogFragment dialog, boolean forceDismiss) {

            }

            @Override
            public void onShowCustomView2(View view, WebChromeClient.CustomViewCallback customViewCallback) {

            }

            @Override
            public void onHideCustomView2() {

            }
        });
        builder.bindJsBridge();
        webView = builder.load();
        return webView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so container is already bound.
        playEnterAnimation();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_modal_webview, container, false);
        context = inflater.getContext();
        if (getArguments() != null) {
            url = getArguments().getString(ARG_URL);
            width = getArguments().getInt(ARG_WIDTH);
            height = getArguments().getInt(ARG_HEIGHT);
        }

        setCancelable(true);

        initViews(view);

        return view;
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            // WebView.destroy expects the view to be out of the hierarchy, hence the removal just
            // above.
            webView.getWebView().destroy();
            webView = null;
        }
        super.onDestroyView();
    }

    public void setActionListener(WebViewDialogActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public interface WebViewDialogActionListener {
        void onActionClick();
    }

    public final void playEnterAnimation() {
        // The container starts transparent so nothing shows before the animation begins.
        // onAnimationStart restores alpha 1 because an AlphaAnimation multiplies the view's own
        // alpha, so starting from 0 it would stay invisible for the whole 800 ms fade.
        container.setAlpha(0.f);
        Animation animation = new AlphaAnimation(0f, 1f);
        container.clearAnimation();
        container.setAnimation(animation);
        animation.setDuration(800);
        animation.setAnimationListener(new AnimationAdapter() {
            @Override
            public void onAnimationStart(Animation animation) {
                container.setAlpha(1f);
            }
        });
        animation.start();
    }
}
