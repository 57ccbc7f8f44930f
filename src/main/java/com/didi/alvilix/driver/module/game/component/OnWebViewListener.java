/*
 * Callbacks through which the game web view component reports to its host screen: readiness, URL
 * and title changes, full-screen custom views, confirm dialogs, activity launches for results,
 * reloads and closing. JavaScriptBridge calls close() both for an explicit close request and when
 * going back finds no history.
 */
package com.didi.alvilix.driver.module.game.component;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;

import com.didi.alvilix.driver.base.ui.support.ConfirmDialogFragment;

public interface OnWebViewListener {

    Context getContext();

    void onWebViewReady();

    void onStartActivityForResult(Intent intent, int requestCode);

    void setRightMoreAction(GameWebViewBuilder.RightMoreAction btnType);

    void onDataReceived(String event, String data);

    void onUrlChanged(String url);

    void setTitle(String title);

    void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback);

    void onHideCustomView();

    void close();

    void showConfirmDialog(ConfirmDialogFragment confirmDialogFragment, boolean flag);

    void onReload();
}
