/*
 * Hosts one web page in a KDWebView and connects it to the native screen: launching, the toolbar,
 * back navigation, results from started activities, and fullscreen video. startWebPage builds the
 * intent; onCreate resolves the url (prefixing relative paths, appending the osim parameter),
 * records it in urlHistory, and initViews builds the web view through KDWebViewBuilder. The
 * builder's listener lets the page set the title and right-side button and start activities, whose
 * results return through onActivityResult by request code and are pushed into the page as
 * javascript: URLs. EventBus events close or reload the page, so registration in onCreate is
 * paired with unregistration in onDestroy.
 */
package com.didi.daijia.driver.base.web;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import com.didi.daijia.driver.base.R;
import com.didi.alvilix.driver.base.info.InfoActivityBridge;
import com.didi.alvilix.driver.base.log.CoreLog;
import com.didi.daijia.driver.base.module.login.LoginManager;
import com.didi.alvilix.driver.base.proxy.EnvProxy;
import com.didi.alvilix.driver.base.proxy.LogicProxy;
import com.didi.alvilix.driver.base.ui.BaseActivity;
import com.didi.alvilix.driver.base.ui.support.ActivityMaintenance;
import com.didi.alvilix.driver.base.ui.support.ConfirmDialogFragment;
import com.didi.alvilix.driver.base.ui.widget.ButtonOption;
import com.didi.alvilix.driver.base.ui.widget.OnValidClickListener;
import com.didi.alvilix.driver.base.ui.widget.ToolBar;
import com.didi.alvilix.driver.base.ui.widget.ToolBarDropdownWindow;
import com.didi.alvilix.driver.base.utils.CommonUtils;
import com.didi.alvilix.driver.base.utils.PageStayTimeUtil;
import com.didi.ph.foundation.log.PLog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.didi.alvilix.driver.base.web.KDWebViewBuilder;
import com.didi.alvilix.driver.base.web.ReloadPageEvent;
import com.didi.alvilix.driver.base.web.ReloadPrePageEvent;

public class WebViewActivity extends BaseActivity {
    public static final String TAG = "WebViewActivity";

    /**
     * Created in initViews during onCreate; many methods use it without a null check, so they rely
     * on onCreate having run.
     */
    public KDWebView webView;

    public ToolBar toolBar;

    /**
     * The resolved page address after onCreate's prefixing and osim handling, not the raw extra.
     */
    public String url;

    public static final String EXTRA_URL = "ARG_URL";

    public static final String EXTRA_URL_REFER = "ARG_URL_REFER";

    public static final String EXTRA_IGNORE_BACK_ICON = "ARG_IGNORE_BACK_ICON";

    /**
     * Addresses of the pages that led here, followed by this one; attached to every activity the
     * page starts, so a chain of web pages carries its whole trail.
     */
    public final ArrayList<String> urlHistory = new ArrayList<>();

    public static final String EXTRA_UI_BRIDGE = "UI_BRIDGE";

    /**
     * Read from the launching intent; when it is set, only InfoActivityBridge events with the same
     * UUID act on this activity.
     */
    public InfoActivityBridge infoBridge;

    /**
     * Maps the toolbar's right text to the JS bridge function its tap calls; static, so entries
     * written by one instance are seen by all, and nothing here removes them.
     */
    public static Map<String, String> rightTextCommands = Collections.synchronizedMap(new HashMap<String, String>());

    /**
     * Non-null while a fullscreen custom view is shown; onPause hides that view.
     */
    public WebChromeClient.CustomViewCallback customViewCallback;

    /**
     * Set when the first page starts loading; until then pause and resume send no disappear or
     * appear event to the page.
     */
    public boolean appeared = false;

    /**
     * When non-null, a right-button tap opens a dropdown of its actions instead of calling one
     * command.
     */
    public KDWebViewBuilder.RightMoreAction rightMoreAction;

    // Time of the last back navigation; a reload shortly after it closes the page
    public long last_back_event_time = SystemClock.elapsedRealtime() - 1000;

    public View moreLayout;

    public Handler handler = new Handler();

    public static void startWebPage(Context context, String url) {
        startWebPage(context, url, false);
    }

    public static void startWebPage(Context context, String url, String title) {
        startWebPage(context, url, false);
    }

    // The names the app's pages call to open a url; both open it as startWebPage does.
    public static void openUrl(Context context, String url) {
        startWebPage(context, url);
    }

    public static void launch(Context context, String url) {
        startWebPage(context, url);
    }

    /**
     * Logs and returns without launching when context is null or url is empty. An Application
     * context has no task of its own, so FLAG_ACTIVITY_NEW_TASK is needed for startActivity to
     * work from it.
     */
    public static void startWebPage(Context context, String url, boolean ignoreBackIcon) {
        if (context == null) {
            PLog.error(TAG, "[startWebPage] context is null");
            return;
        }
        if (TextUtils.isEmpty(url)) {
            PLog.error(TAG, "[startWebPage] url is null");
            return;
        }
        Intent intent = new Intent(context, WebViewActivity.class);
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_IGNORE_BACK_ICON, ignoreBackIcon);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    /**
     * RESULT_OK tells a parent WebViewActivity that started this with request code 1 to reload its
     * page, once this page has asked for that. If the user is logged out and ActivityMaintenance
     * holds just one entry, the login page is opened before closing.
     */
    @Override
    public void finish() {
        if (webView != null && webView.isReloadPrePage()) {
            setResult(RESULT_OK);
        }
        if (!LogicProxy.isUserLoggedIn() && (ActivityMaintenance.getInstance().size() == 1)) {
            LoginManager.getInstance().goToLoginPage();
        }
        super.finish();
    }

    @Override
    public String getPageName() {
        return "webview_page";
    }

    /**
     * Request codes: 1 reloads the page on OK, 2 is the photo pick started by the photo listener,
     * 3 closes this page on OK, and 4 returns a QR scan result to the page; codes other than 2
     * come from activities the page starts through the listener.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                webView.getWebView().reload();
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                Uri originUri = data != null ? data.getData() : null;
                if (originUri == null) {
                    PLog.error(TAG, "图片没找到");
                    // Every path of code 2 answers the pending file request, either with the
                    // picked uri or with a cancel.
                    webView.cancelFileResult();
                    return;
                }
                PLog.debug(TAG, "select photo path=" + originUri.getPath());
                webView.deliverFileResult(originUri);
            } else {
                PLog.debug(TAG, "select photo cancelled.");
                webView.cancelFileResult();
            }
        } else if (requestCode == 3) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        } else if (requestCode == 4) {
            // data is checked here as in code 2, so a RESULT_OK with null data does not
            // throw.
            if (resultCode == RESULT_OK && data != null) {
                Map<String, String> map = new HashMap<>();
                map.put("result", data.getStringExtra("RESULT"));
                String json = new Gson().toJson(map);
                // javascript: URLs are percent-decoded before they run, so '%' is written as a JS escape
                json = json.replace("%", "\\u0025");
                // The JSON is wrapped in single quotes, so the page receives it as one string
                // argument.
                final String jsSchemeUrl = "javascript:WebJsBridge.scanQrCodeResult('" + json + "')";
                PLog.info(TAG, "invoke js: " + jsSchemeUrl);
                webView.getWebView().loadUrl(jsSchemeUrl);
            }
        }
    }

    /**
     * Back first walks the web view's own history; recording the time lets the reload listener
     * tell a reload caused by this back step from other reloads.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack2()) {
            last_back_event_time = SystemClock.elapsedRealtime();
            webView.goBack2();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // Registration happens before anything else so events for this page arrive from creation
        // on; onDestroy unregisters.
        EventBus.getDefault().register(this);

        infoBridge = (InfoActivityBridge) getIntent().getSerializableExtra(EXTRA_UI_BRIDGE);
        moreLayout = findViewById(R.id.more_layout);
        String url = getIntent().getStringExtra(EXTRA_URL);

        if (!TextUtils.isEmpty(url)) {
            this.url = url;
            CoreLog.info("page", "enter webview activity " + this.url);
            // A leading slash marks a path relative to the EnvProxy.getApiKey() prefix, so "/help"
            // becomes that prefix followed by "/help".
            if (!TextUtils.isEmpty(this.url) && this.url.startsWith("/")) {
                PLog.info(TAG, "Add prefix to url: " + EnvProxy.getApiKey());
                this.url = EnvProxy.getApiKey() + this.url;
            }
            PageStayTimeUtil.startRecord(url);

            /**
             * H5url 拼接osim， 同空间
             */
            String osim = EnvProxy.getH5Url();
            // When EnvProxy.getH5Url() is non-null and the part before any '#' has no osim= yet,
            // osim and a=1 are appended with "&" if a query exists, else "?". With a fragment only
            // the part before '#' changes: "p?x=1#tab" with osim "s" becomes
            // "p?x=1&osim=s&a=1#tab".
            if (null != osim) {
                //含有#的 检测#前参数
                if (this.url.contains("#")) {
                    // The limit -1 keeps a trailing empty piece, so "p#" still splits into two
                    // parts, index 1 exists, and the '#' is written back.
                    String crUrl = this.url.split("#", -1)[0];
                    String remainUrl = this.url.split("#", -1)[1];
                    if (!crUrl.contains("osim=")) {
                        if (crUrl.contains("?")) {
                            crUrl += "&osim=" + osim + "&a=1";
                        } else {
                            crUrl += "?osim=" + osim + "&a=1";
                        }
                        this.url = crUrl + "#" + remainUrl;
                    }
                } else {
                    if (!this.url.contains("osim=")) {
                        if (this.url.contains("?")) {
                            this.url += "&osim=" + osim + "&a=1";
                        } else {
                            this.url += "?osim=" + osim + "&a=1";
                        }
                    }
                }
            }
        }
        // Referrers attached by a parent WebViewActivity come first, so the history runs oldest to
        // newest and ends with this page.
        List<String> urls = getIntent().getStringArrayListExtra(EXTRA_URL_REFER);
        if (urls != null && !urls.isEmpty()) {
            urlHistory.addAll(urls);
        }
        urlHistory.add(this.url);
        initViews();
    }

    /**
     * The web view is detached from its parent before it is destroyed; any exception there is
     * caught so super.onDestroy still runs.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        try {
            if (webView != null) {
                ViewGroup parent = (ViewGroup) webView.getParent();
                if (null != parent) {
                    parent.removeView(webView);
                }
                webView.getWebView().removeAllViews();
                webView.getWebView().destroy();
            }
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    /**
     * Only command 1 acts, closing the page; any other command is just logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(InfoActivityBridge infoObj) {
        if (infoBridge != null && infoObj.UUID.equals(infoBridge.UUID)) {
            PLog.info(TAG, "Received InfoActivityBridge Object, Command=" + infoObj.command);
            if (infoObj.command == 1) {
                PLog.info(TAG, "close info.");
                finish();
            }
        }
    }

    /**
     * Hides the soft keyboard and any fullscreen view and stops the stay-time record; once a page
     * has started loading, the page is also told it is disappearing.
     */
    @Override
    public void onPause() {
        CommonUtils.setSoftInputVisible(webView, false, this);
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
        }
        PageStayTimeUtil.stopRecord(false);
        super.onPause();
        if (appeared) {
            String event = "javascript:WebJsBridge.onDisappear()";
            PLog.info(TAG, "invoke js: " + event);
            webView.getWebView().loadUrl(event);
        }
    }

    /**
     * Mirrors onPause: onAppear is sent only after a page has started loading.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (appeared) {
            String event = "javascript:WebJsBridge.onAppear()";
            PLog.info(TAG, "invoke js: " + event);
            webView.getWebView().loadUrl(event);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * The more layout slides in on the first focus gain while it is not visible; once it is
     * visible, later focus changes leave it alone.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (moreLayout.getVisibility() != View.VISIBLE) {
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
                moreLayout.setAnimation(animation);
                moreLayout.setVisibility(View.VISIBLE);
                animation.start();
            }
        }
    }

    /**
     * initToolBar runs first because the listener callbacks below use toolBar. The builder gets
     * the current url and the listeners through which the page drives this activity, then the
     * loaded view is added to the container.
     */
    @SuppressLint("AddJavascriptInterface")
    private void initViews() {
        initToolBar();
        KDWebViewBuilder builder = new KDWebViewBuilder(this);
        builder.setUrl(url).setReloadListener(new OnUrlReloadListener() {
            @Override
            public void onUrlReload(String url) {
                // A reload within 500 ms of a back step closes the page: a back step at 10000 ms
                // followed by a reload at 10300 ms finishes it, while one at 10600 ms does not.
                // The starting value, 1000 ms before creation, keeps an early reload from
                // matching.
                if (last_back_event_time >= (SystemClock.elapsedRealtime() - 500)) {
                    finish();
                }
            }
        }).setWebViewListener(new KDWebViewBuilder.WebViewListener() {
            private View customView;

            // Posted to the UI thread because it may be called off it; urlHistory is attached so
            // the started page can extend the trail.
            @Override
            public void startActivityForResult(final Intent intent, final int requestCode) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        intent.putStringArrayListExtra(EXTRA_URL_REFER, urlHistory);
                        WebViewActivity.this.startActivityForResult(intent, requestCode);
                    }
                });
            }

            @Override
            public Context getContext() {
                return WebViewActivity.this;
            }

            // The map entry is written at once, while the toolbar text changes later on the UI
            // thread; a tap looks the text up in rightTextCommands.
            @Override
            public void onJsEvent(final String type, final String action) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        /**
                         * 更新rightTextCommand时，清空rightMoreAction
                         */
                        rightMoreAction = null;
                        toolBar.setRightText(type);
                    }
                });
                rightTextCommands.put(type, action);
            }

            @Override
            public void loadPage(String url) {
            }

            @Override
            public void onPageStart() {
                appeared = true;
            }

            // Clears the right-button state when a page stops, so a button set by one page does
            // not carry into the next; rightTextCommands keeps its entries.
            @Override
            public void onPageStop() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        /**
                         * 防止右侧tips状态混乱，清空rightMoreAction及右侧文字
                         */
                        rightMoreAction = null;
                        toolBar.setRightText(null);
                    }
                });
            }

            @Override
            public void close() {
                finish();
            }

            // Skipped when the activity is not in the foreground or the fragment is null.
            @Override
            public void showDialog(ConfirmDialogFragment fragment, boolean cancelable) {
                if (isForeground() && fragment != null) {
                    fragment.show(WebViewActivity.this.getFragmentManager(), cancelable);
                }
            }

            @Override
            public void setTitle(String title) {
                toolBar.setTitle(title);
            }

            // A show request while a custom view is active hides the current one and returns
            // without showing the new one. Otherwise the view is laid over the content and the
            // screen turns landscape until onHideCustomView2 returns it to portrait.
            @Override
            public void onShowCustomView2(View view, WebChromeClient.CustomViewCallback callback) {
                if (customViewCallback != null) {
                    customViewCallback.onCustomViewHidden();
                    customViewCallback = null;
                    return;
                }

                customViewCallback = callback;
                ViewGroup decor = (ViewGroup) WebViewActivity.this.findViewById(android.R.id.content);
                customView = view;
                decor.addView(customView);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            @Override
            public void onHideCustomView2() {
                customViewCallback = null;
                ViewGroup decor = (ViewGroup) WebViewActivity.this.findViewById(android.R.id.content);
                if (customView != null) {
                    decor.removeView(customView);
                }
                customView = null;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            // Switches the right button to dropdown mode; a non-empty title becomes the right
            // text, otherwise the previous text stays.
            @Override
            public void setRightMoreAction(final KDWebViewBuilder.RightMoreAction moreAction) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rightMoreAction = moreAction;
                        if (moreAction != null && !TextUtils.isEmpty(moreAction.title)) {
                            toolBar.setRightText(moreAction.title);
                        }
                    }
                });
            }
        });
        builder.bindJsBridge();
        builder.setPhotoListener(new KDWebViewBuilder.OnSelectPhotoListener() {
            @Override
            public void onSelectPhoto() {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_PICK);
                // 打开系统相册
                intent.setType("image/*");
                // Request code 2 sends the picked image back through onActivityResult to the
                // page's file request.
                startActivityForResult(intent, 2);
            }
        });

        webView = builder.load();
        FrameLayout webViewContainer = (FrameLayout) findViewById(R.id.webview_container);
        webViewContainer.addView(webView);
    }

    public void closeSelf() {
        finish();
    }

    public String getUrl() {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        return url;
    }

    /**
     * With the back icon hidden, a left click does nothing. Otherwise it behaves like
     * onBackPressed, and after a history step it shows the close control, whose click finishes the
     * activity.
     */
    public final void initToolBar() {
        toolBar = (ToolBar) findViewById(R.id.tool_bar);
        final boolean ignoreBackIcon = getIntent().getBooleanExtra(EXTRA_IGNORE_BACK_ICON, false);
        if (!ignoreBackIcon) {
            toolBar.setLeftBackIcon();
        }

        toolBar.setOnToolBarClickListener(new ToolBar.OnToolBarClickAdapter() {
            @Override
            public void onLeftClick() {
                if (!ignoreBackIcon) {
                    if (webView.canGoBack2()) {
                        last_back_event_time = SystemClock.elapsedRealtime();
                        webView.goBack2();
                        toolBar.showCloseView();
                    } else {
                        closeSelf();
                    }
                }
            }

            @Override
            public void onCloseClick() {
                finish();
            }

            // Without a more-action, the current right text is looked up and that function is
            // called with no arguments: text "Share" mapped to "share" runs
            // javascript:WebJsBridge.share().
            @Override
            public void onRightClick() {
                if (rightMoreAction == null) {
                    String command = rightTextCommands.get(toolBar.getRightText());
                    final String jsSchemeUrl = "javascript:WebJsBridge." + command + "()";
                    PLog.info(TAG, "invoke js: " + jsSchemeUrl);
                    webView.getWebView().loadUrl(jsSchemeUrl);
                } else {
                    // A non-empty action list opens a dropdown whose items each call their own
                    // command, and the page is told the menu was opened; an empty list does
                    // nothing.
                    if (!CommonUtils.isEmpty(rightMoreAction.actions)) {
                        ToolBarDropdownWindow dropdownWindow = new ToolBarDropdownWindow(WebViewActivity.this);
                        List<ButtonOption> options = new ArrayList<>();
                        for (final KDWebViewBuilder.ActionItem item : rightMoreAction.actions) {
                            options.add(new ButtonOption(new OnValidClickListener() {
                                @Override
                                public void onValidClick(View view) {
                                    final String jsSchemeUrl = "javascript:WebJsBridge." + item.command + "()";
                                    PLog.info(TAG, "invoke js: " + jsSchemeUrl);
                                    webView.getWebView().loadUrl(jsSchemeUrl);
                                }
                            }, item.item));
                        }
                        dropdownWindow.setOptions(options);
                        dropdownWindow.showFromToolBar(toolBar);

                        final String jsSchemeUrl = "javascript:WebJsBridge.onMoreActionClicked()";
                        PLog.info(TAG, "invoke js: " + jsSchemeUrl);
                        webView.getWebView().loadUrl(jsSchemeUrl);
                    }
                }
            }
        });
    }

    /**
     * Makes finish() return RESULT_OK, so a parent that started this page with request code 1
     * reloads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReloadPrePageEvent event) {
        webView.setReloadPrePage(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReloadPageEvent event) {
        webView.getWebView().reload();
    }

    /**
     * Called by the builder when the web view reloads a url; used here to close the page right
     * after a back step.
     */
    public interface OnUrlReloadListener {
        void onUrlReload(String url);
    }
}
