package com.didi.payment.base.web;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * A sign (or other payment) web page to open for a result: where it opens from (a fragment, else
 * an activity, else a context), its address with the sign parameters, the form body to post, and
 * the addresses that end it as done or given up.
 */
public class WebSignParam {

    public Fragment fragment;
    public Activity activity;
    public Context context;

    public String title;
    public String url;
    /** Query appended to the url ("a=1&b=2"). */
    public String signParam;
    public String postData;
    public String backUrl;
    public String cancelUrl;

    /** The page's kind as its caller names it (the card form's result page is 1). */
    public int type;

    public int channelId;
    public int requestCode;
}
