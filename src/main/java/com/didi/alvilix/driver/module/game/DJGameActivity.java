/*
 * Shows a game page in a GameWebView built by GameWebViewBuilder and registers it with
 * DJGameManager. onCreate runs initData to resolve the launch url: a relative path gets EnvProxy's
 * api-key prefix, and an osim query parameter is added when a sim value exists. It then inflates
 * the layout, seeds referUrls with that url, builds and loads the web view in initViews, and adds
 * a DJGameInstance keyed by the final url, which onDestroy removes. Back presses are passed to the
 * page's onBackPressListener JS method rather than handled natively. autoStartPageByUrl picks
 * between this page and the plain WebViewActivity using DJGameManager's checks.
 */
package com.didi.alvilix.driver.module.game;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import com.didi.commoninterfacelib.statuslightning.StatusBarLightingCompat;
import com.didi.alvilix.driver.R;
import com.didi.alvilix.driver.base.log.CoreLog;
import com.didi.alvilix.driver.base.proxy.EnvProxy;
import com.didi.alvilix.driver.base.ui.BaseActivity;
import com.didi.alvilix.driver.base.ui.support.ConfirmDialogFragment;
import com.didi.alvilix.driver.base.utils.PageStayTimeUtil;
import com.didi.daijia.driver.base.web.WebViewActivity;
import com.didi.alvilix.driver.module.game.component.GameWebView;
import com.didi.alvilix.driver.module.game.component.GameWebViewBuilder;
import com.didi.alvilix.driver.module.game.component.OnSelectPhotoListener;
import com.didi.alvilix.driver.module.game.component.OnUrlReloadListener;
import com.didi.alvilix.driver.module.game.component.OnWebViewListener;
import com.didi.ph.foundation.log.PLog;

import java.util.ArrayList;

public class DJGameActivity extends BaseActivity {

    public static final String TAG = "DJGameActivity";

    public GameWebView gameWebView;
    public String currentUrl;
    public final ArrayList<String> referUrls = new ArrayList<>();
    public static final String EXTRA_WEB_URL = "WEB_URL";
    public static final String EXTRA_WEB_URL_REFER = "WEB_URL_REFER";
    public static final String EXTRA_UI_BRIDGE = "UI_BRIDGE";
    /**
     * Read by the reload listener in initViews: a reload that comes within 500 ms of this time
     * closes the page.
     */
    public long startTime;

    public static void startPage(Context context, String url) {
        if (context == null) {
            PLog.error(TAG, "[startPage] context is null");
            return;
        }
        if (TextUtils.isEmpty(url)) {
            PLog.error(TAG, "[startPage] url is null");
            return;
        }

        Intent intent = new Intent(context, DJGameActivity.class);
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The url travels under EXTRA_WEB_URL, which initData reads back.
        intent.putExtra(EXTRA_WEB_URL, url);
        context.startActivity(intent);
    }

    private void initData() {
        PLog.info(TAG, "[initData]");
        String url = getIntent().getStringExtra(EXTRA_WEB_URL);
        // If the extra is missing or empty, currentUrl is left unset and none of the rewriting
        // below runs.
        if (!TextUtils.isEmpty(url)) {
            currentUrl = url;
            CoreLog.info("page", "enter webview activity " + currentUrl);
            if (!TextUtils.isEmpty(currentUrl) && currentUrl.startsWith("/")) {
                PLog.info(TAG, "Add prefix to url: " + EnvProxy.getApiKey());
                // A path such as "/game/index" becomes EnvProxy.getApiKey() followed by
                // "/game/index". Urls that do not start with "/" are used as given.
                currentUrl = EnvProxy.getApiKey() + currentUrl;
            }

            // The page-enter record uses the url as it was received, before the prefix and osim
            // are added.
            PageStayTimeUtil.recordPageEnter(url);
            // When the sim value is null, the url is left without an osim parameter.
            String sim = EnvProxy.getH5Url();
            if (sim != null) {
                if (currentUrl.contains("#")) {
                    // With limit -1, split keeps a trailing empty piece, so "page#" still has a
                    // hash part of "". Only the text before the first '#' and between the first
                    // and second '#' is kept.
                    String urlStr = currentUrl.split("#", -1)[0];
                    String hashStr = currentUrl.split("#", -1)[1];
                    // Only the part before the hash is checked for osim= and extended.
                    // "page?x=1#/home" with sim S becomes "page?x=1&osim=S&a=1#/home".
                    if (!urlStr.contains("osim=")) {
                        if (urlStr.contains("?")) {
                            urlStr = urlStr + "&osim=" + sim + "&a=1";
                        } else {
                            urlStr = urlStr + "?osim=" + sim + "&a=1";
                        }

                        currentUrl = urlStr + "#" + hashStr;
                    }
                } else if (!currentUrl.contains("osim=")) {
                    if (currentUrl.contains("?")) {
                        currentUrl = currentUrl + "&osim=" + sim + "&a=1";
                    } else {
                        currentUrl = currentUrl + "?osim=" + sim + "&a=1";
                    }
                }
            }
        }
    }

    private void initViews() {
        PLog.info(TAG, "[initViews]");
        GameWebViewBuilder b = new GameWebViewBuilder(this);
        b.setInitUrl(currentUrl).setUrlReloadListener(new OnUrlReloadListener() {
            @Override
            public void onUrlReload(String url) {
                // 距离startTime不足500毫秒时关闭页面
                if (startTime >= SystemClock.elapsedRealtime() - 500) {
                    finish();
                }
            }
        }).setWebViewListener(new OnWebViewListener() {
            @Override
            public void onReload() {
            }

            @Override
            public void onWebViewReady() {
            }

            @Override
            public void onUrlChanged(String url) {
            }

            @Override
            public void setTitle(String title) {
            }

            @Override
            public void onShowCustomView(View view,
                                         WebChromeClient.CustomViewCallback callback) {
            }

            @Override
            public void onDataReceived(String event, String data) {
            }

            @Override
            public void onHideCustomView() {
            }

            @Override
            public Context getContext() {
                return getActivity();
            }

            @Override
            public void onStartActivityForResult(final Intent intent, final int requestCode) {
                // The start is posted to the UI thread, so it runs there whichever thread the
                // page's callback comes from.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Every intent the page starts carries referUrls, which onCreate seeds
                        // with the launch url.
                        intent.putStringArrayListExtra(EXTRA_WEB_URL_REFER, referUrls);
                        getActivity().startActivityForResult(intent, requestCode);
                    }
                });
            }

            @Override
            public void close() {
                finish();
            }

            public View customView;

            @Override
            public void setRightMoreAction(GameWebViewBuilder.RightMoreAction action) {
            }

            @Override
            public void showConfirmDialog(ConfirmDialogFragment dialogFragment, boolean isCencelable) {
                // A dialog requested while the activity is not in the foreground, or a null one,
                // is dropped.
                if (isForeground() && dialogFragment != null) {
                    dialogFragment.show(getFragmentManager(), isCencelable);
                }
            }
        });
        b.registerJsBridge();
        b.setSelectPhotoListener(new OnSelectPhotoListener() {
            @Override
            public void onSelectPhoto() {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_PICK);
                intent.setType("image/*");
                // Opens a picker for any image type with request code 2.
                getActivity().startActivityForResult(intent, 2);
            }
        });

        // loadInitUrl returns the view that is placed in the container. findViewById only works
        // here because setContentView ran before initViews.
        gameWebView = b.loadInitUrl();
        FrameLayout container = (FrameLayout) findViewById(R.id.webview_container);
        container.addView(gameWebView);
    }

    public Activity getActivity() {
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        PLog.info(TAG, "[onCreate]");
        super.onCreate(savedInstanceState);
        // Makes the status bar transparent with lighting turned off.
        StatusBarLightingCompat.setStatusBarLighting(this, false, getResources().getColor(R.color.transparent));
        // initData must run first, because both the layout setup and referUrls below depend on
        // currentUrl.
        initData();
        setContentView(R.layout.activity_game);
        // 初始化历史网页列表
        referUrls.add(currentUrl);
        initViews();
        // 创建游戏实例并放入管理器内
        DJGameInstance instance = new DJGameInstance(this, currentUrl, DJGameInstance.TYPE_GAME);
        instance.setGameWebView(gameWebView);
        instance.setWebView(gameWebView.getWebView());
        // The key is currentUrl after its rewriting, and onDestroy removes the entry with that
        // same value.
        DJGameManager.getInstance().addInstance(currentUrl, instance);
    }

    @Override
    public void onDestroy() {
        DJGameManager.getInstance().removeInstance(currentUrl);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        PLog.info(TAG, "[onBackPressed]");
        // super.onBackPressed is never called here, so leaving the page is up to the JS side,
        // through the listener's close callback.
        notifyBackPressed();
    }

    public static void autoStartPageByUrl(Context context, String url) {
        PLog.debug(TAG, "[autoStartPageByUrl] url=" + url);
        // Both checks have to pass; otherwise the url opens in the plain WebViewActivity.
        if (DJGameManager.getInstance().isDownupgradeAllowed()
            && DJGameManager.getInstance().isUrlAllowed(url)) {
            DJGameActivity.startPage(context, url);
        } else {
            WebViewActivity.openUrl(context, url);
        }
    }

    @Override
    public String getPageName() {
        return "game_page";
    }

    public final void notifyBackPressed() {
        DJGameManager.getInstance().callJsMethod(gameWebView.getWebView(),
            "onBackPressListener");
    }
}
