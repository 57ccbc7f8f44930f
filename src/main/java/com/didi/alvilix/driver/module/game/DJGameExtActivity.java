/*
 * Shows an ext-type page in the inherited web view with a white toolbar and status bar. From
 * onCreate until onDestroy it keeps a TYPE_EXT DJGameInstance registered in DJGameManager under
 * the page url. Unlike the ad page, back and closeSelf only log and then defer to the base class,
 * with no gate.
 */
package com.didi.alvilix.driver.module.game;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.didi.alvilix.driver.R;
import com.didi.alvilix.driver.base.ui.widget.ToolBar;
import com.didi.daijia.driver.base.web.WebViewActivity;
import com.didi.ph.foundation.log.PLog;

public class DJGameExtActivity extends WebViewActivity {

    public static final String TAG3 = "DJGameExtActivity";

    public ToolBar toolBar3;

    /**
     * 工程化的容器类型浮窗和控制器
     * @param context 跳转的上下文
     * @param url     页面地址
     */
    public static void startPage(Context context, String url) {
        // With a null context or an empty url, the call only logs and starts nothing.
        if (context == null) {
            PLog.error(TAG3, "[startPage] context is null");
            return;
        }

        if (TextUtils.isEmpty(url)) {
            PLog.error(TAG3, "[startPage] url is null");
            return;
        }

        Intent intent = new Intent(context, DJGameExtActivity.class);
        // An Application context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("ARG_IGNORE_BACK_ICON", false);
        intent.putExtra("ARG_URL", url);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PLog.info(TAG3, "[onCreate]");
        // A light status bar gives dark icons on the white bar.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().setStatusBarColor(Color.WHITE);
        toolBar3 = findViewById(R.id.tool_bar);
        toolBar3.setBackgroundColor(Color.WHITE);
        // 创建工程化插件实例并放入管理器内
        DJGameInstance instance = new DJGameInstance(this, url, DJGameInstance.TYPE_EXT);
        instance.setKdWebView(webView);
        instance.setWebView(webView.getWebView());
        DJGameManager.getInstance().addInstance(url, instance);
    }

    @Override
    public void onDestroy() {
        PLog.info(TAG3, "[onDestroy]");
        // 移除工程化插件实例
        DJGameManager.getInstance().removeInstance(url);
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
        PLog.info(TAG3, "[onBackPressed]");
        super.onBackPressed();
    }

    @Override
    public void closeSelf() {
        PLog.info(TAG3, "[closeWebPage]");
        super.closeSelf();
    }

    @Override
    public String getPageName() {
        return "game_ext_page";
    }
}
