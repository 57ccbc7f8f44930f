/*
 * Base WebView client for the HTML challenge. onRedirect turns the query string of a redirect URL
 * into a submitted result and delivers it to the fragment's listener on the UI thread.
 * emptyResponse builds an empty HTML body that subclasses can return in place of loading a
 * resource.
 */
package com.brirara.android;

import android.net.Uri;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayInputStream;

abstract class ChallengeWebViewClient2 extends WebViewClient {

    public static final String TAG = "k";

    public ThreeDsChallengeFragment challengeFragment;

    public ChallengeWebViewClient2(ThreeDsChallengeFragment htmlFragment) {
        challengeFragment = htmlFragment;
    }


    public void onRedirect( String url ) {

        final Uri uri = Uri.parse(url);

        // prepare result
        challengeFragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the query part is submitted: a URL ending in ?code=123 gives "code=123",
                // and a URL with no query gives an empty string instead of null.
                challengeFragment.listener.onResult(new BaseChallengeFragment.ChallengeResultData().setSubmittedData(uri.getQuery() != null ? uri.getQuery() : ""));
            }
        });
    }

    public WebResourceResponse emptyResponse(String url) {
        ByteArrayInputStream myInputStream = new ByteArrayInputStream(new byte[0]);
        return new WebResourceResponse("text/html", "utf-8", myInputStream);
    }


    @Override
    public void onLoadResource(WebView view, String url) {
    }
}
