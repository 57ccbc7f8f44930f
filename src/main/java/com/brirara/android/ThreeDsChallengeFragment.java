/*
 * Shows the ACS challenge HTML in a WebView and passes one-time codes from a
 * ChallengeTimeoutHandler into that view. onCreateView loads the provider's HTML through
 * ChallengeWebViewClient3. onViewCreated replaces any earlier errorReporter with a new handler and
 * registers it, and onDetach unregisters it. onStop swaps in the refresh page when one applies.
 */
package com.brirara.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.payment.mpgs.R;

public class ThreeDsChallengeFragment extends BaseChallengeFragment {
    public WebView webView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_three_ds_html, container, false);
        bindViews(rootView);
        customizeViews();
        // The HTML is loaded with a null base URL, so relative links in it have no server base to
        // resolve against.
        final String htmlStr = textProvider.getAcsHtml();
        webView = rootView.findViewById(R.id.webview);
        webView.setWebViewClient(new ChallengeWebViewClient3(this));
        webView.loadDataWithBaseURL(null, htmlStr, "text/html", "utf-8", null);
        // The superclass call runs after this fragment's setup, and its returned view is ignored
        // in favour of rootView.
        super.onCreateView(inflater,container,savedInstanceState);
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if(errorReporter != null){
            errorReporter.unregister(getContext());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        String headerTemplate = textProvider.getAcsHtmlRefresh();
        // The refresh page is loaded only for message versions other than 2.1.0, and only when
        // the provider gives one.
        if(headerTemplate != null && transactionContext.getMessageVersion() != MessageVersion.V2_1_0){
            webView.loadDataWithBaseURL(null, headerTemplate, "text/html", "utf-8", null);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The old reporter is unregistered before being replaced, so at most one handler stays
        // registered from this fragment.
        if(errorReporter != null){
            errorReporter.unregister(getContext());
        }
        errorReporter = new ChallengeTimeoutHandler(new ChallengeTimeoutHandler.SmsCodeListener() {
            @Override
            public void onOtpReceived(String smsCode) {
                ((ThreeDsSdkWebView) webView).enterOneTimeCode(smsCode);
            }

            // A timeout is ignored here and triggers nothing in this fragment.
            @Override
            public void onTimeout() {
            }
        });
        errorReporter.register(getContext());
    }

    public static final String TAG = "com.brirara.android.zz";
}
