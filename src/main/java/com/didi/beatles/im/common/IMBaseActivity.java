package com.didi.beatles.im.common;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/** The base of the IM SDK's pages: a page builds itself in onActivityCreate and lets go in onActivityDestroy. */
public abstract class IMBaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onActivityCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        onActivityDestroy();
        super.onDestroy();
    }

    protected void onActivityCreate(Bundle savedInstanceState) {
    }

    protected void onActivityDestroy() {
    }
}
