package com.didi.commoninterfacelib.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * A web page's business proxy: the platform's web activity hands it its life cycle and exposes
 * its js functions to the page by name.
 */
public interface IPlatformWebPageProxy {

    void onAttach(Activity activity);

    void onFinish();

    /**
     * The functions the page may call, by name.
     */
    HashMap<String, JsExeCallBack> getJsFunctions();

    void onStart();

    void onReStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onSaveInstanceState(Bundle outState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Called when the page calls the function registered under that name, with its parameters.
     */
    interface JsExeCallBack {
        void onCallBack(String function, JSONObject jsonObject);
    }
}
