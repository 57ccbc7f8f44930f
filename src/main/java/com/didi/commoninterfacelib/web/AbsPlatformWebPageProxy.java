package com.didi.commoninterfacelib.web;

import android.content.Intent;
import android.os.Bundle;

/**
 * The intent that opens a web page together with its proxy: it carries the page's url and its own
 * class name ("proxy_class"), by which the web activity finds the registered proxy of that class
 * and hands it the page's life cycle. The life cycle hooks do nothing unless a proxy needs them.
 */
public abstract class AbsPlatformWebPageProxy extends Intent implements IPlatformWebPageProxy {

    public static final String EXTRA_PROXY_CLASS = "proxy_class";
    public static final String EXTRA_URL = "url";

    public AbsPlatformWebPageProxy() {
        putExtra(EXTRA_PROXY_CLASS, getClass().getName());
    }

    public void setWebUrl(String url) {
        putExtra(EXTRA_URL, url);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onReStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
