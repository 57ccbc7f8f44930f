package com.brirara.android;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;

class ChallengeWebViewClient extends ChallengeWebViewClient2 {

    public static final String TAG23 = ChallengeWebViewClient2.class.getSimpleName();

    public ChallengeWebViewClient(ThreeDsChallengeFragment htmlFragment) {
        super(htmlFragment);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(final WebView view, String url) {
        // WebView calls this method off the UI thread, so stopLoading is posted to the activity's
        // UI thread while the redirect is handled here.
        String lowerCaseUrl = url.toLowerCase();

        if (lowerCaseUrl.startsWith("https://emv3ds/challenge")) {
            challengeFragment.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    view.stopLoading();
                }
            });
            onRedirect(url);
            return emptyResponse(url);

        } else if (lowerCaseUrl.startsWith("data:text/html") || lowerCaseUrl.startsWith("data:image/")) {
            // Returning null lets WebView load the data URL itself.
            return null;
        } else {
            return emptyResponse(url);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        String lowerCaseUrl = url.toLowerCase();
        if (lowerCaseUrl.startsWith("https://emv3ds/challenge")) {
            onRedirect(url);
        }

        // Always true, so the WebView never follows a navigation; challenge URLs reach the
        // fragment only through onRedirect.
        return true;
    }

}
