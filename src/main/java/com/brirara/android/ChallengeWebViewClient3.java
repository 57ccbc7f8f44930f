/*
 * Handles challenge web view traffic on Lollipop and later: a request to the challenge return URL
 * is stopped and passed to onRedirect, and no navigation is ever left to WebView.
 */
package com.brirara.android;

import android.annotation.TargetApi;
import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

final class ChallengeWebViewClient3 extends ChallengeWebViewClient2 {

    public static final String TAG = "q";

    public ChallengeWebViewClient3(ThreeDsChallengeFragment challengeFragment) {
        super(challengeFragment);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public WebResourceResponse shouldInterceptRequest(final WebView view, WebResourceRequest request) {
        // The URL is lowercased only for the prefix match, so the URL passed to onRedirect keeps
        // its original case.
        String url = request.getUrl().toString();
        if (url.toLowerCase().startsWith("https://emv3ds/challenge")) {
            // shouldInterceptRequest runs off the UI thread, so stopLoading is posted to the
            // activity's UI thread while onRedirect runs on the calling thread.
            challengeFragment.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    view.stopLoading();
                }
            });
            onRedirect(url);
            return emptyResponse(url);
        }

        // Other GET requests are answered by emptyResponse; returning null lets WebView load any
        // remaining request, such as a POST, normally.
        if ("GET".equalsIgnoreCase(request.getMethod())) {
            return emptyResponse(url);
        }
        return null;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        if (url.toLowerCase().startsWith("https://emv3ds/challenge")) {
            onRedirect(url);
        }
        // Returning true stops WebView from navigating for every URL, not only the challenge one.
        return true;
    }
}
