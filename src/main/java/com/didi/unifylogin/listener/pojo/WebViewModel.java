package com.didi.unifylogin.listener.pojo;

import android.app.Activity;

/**
 * A page that the login module asks the host app to open in its web view (agreements, help).
 */
public class WebViewModel {
    private Activity activity;
    private String title;
    private String url;

    public WebViewModel(Activity activity, String title, String url) {
        this.activity = activity;
        this.title = title;
        this.url = url;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
