/*
 * Builds the out-of-band challenge screen and reports the user's outcome to the fragment listener.
 * onCreateView inflates the layout and resolves an app label and app URL, taking them from the
 * text provider for 2.3.0 and later or from the message extension set for exactly 2.2.0. It then
 * shows either the app-label button or the continue button. Continue reports continuation
 * indicator "01". The app-label button opens appUrl with ACTION_VIEW, and reports "01" with app
 * status "01" if that throws. The restored flag, set by onStop or by a saved state, makes onResume
 * report "02" on 2.2.0 and later.
 */
package com.brirara.android;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.didi.payment.mpgs.R;

import org.garmeza.threeds.core.ui.ButtonType;

/**
 * Challenge fragment for displaying OOB
 */
public class ChallengeOobFragment extends BaseChallengeFragment {
    public static final String TAG = "L";

    public Button continueButton;
    public Button appLabelButton;
    public View challengeInfoView;
    /**
     * Set by onStop, or by onCreateView when a saved state is passed in. It is read only by
     * onResume, so the first resume after a fresh create reports nothing.
     */
    public boolean restored = false;
    /**
     * Stays null unless a non-empty URL is resolved for 2.2.0 or 2.3.0 and later. It is read by
     * the app-label button.
     */
    public String appUrl;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_three_ds_oob, container, false);
        challengeInfoView = view.findViewById(R.id.challenge_info_text_part);

        bindViews(view);
        setHeaderTexts();
        populateTexts();
        customizeViews();
        loadIssuerImages(view);

        // init sections
        continueButton = view.findViewById(R.id.continue_btn);
        uiCustomizer.applyButtonCustomization(continueButton, ButtonType.CONTINUE);
        setTextDirect(continueButton, textProvider.getOobContinueLabel());

        appLabelButton = view.findViewById(R.id.app_label_btn);

        String label = null;
        // Versions ordered at or after V2_3_0 take the top-level label, and an empty string counts
        // as absent. On 2.1.0 the label stays null, so the continue button is shown instead.
        if (transactionContext.getMessageVersion().compareTo(MessageVersion.V2_3_0) >= 0 && !TextUtils.isEmpty(textProvider.getOobAppLabel())) {
            label = textProvider.getOobAppLabel();
        }
        // On exactly 2.2.0 the label can only come from the message extension set, and that set
        // may be null. For example, an extension label "Open app" gives a non-null label and shows
        // the app-label button.
        if (transactionContext.getMessageVersion() == MessageVersion.V2_2_0) {
            if (textProvider.getMessageExtensionSetIfV22() != null && !TextUtils.isEmpty(textProvider.getMessageExtensionSetIfV22().getOobAppLabel())){
                label = textProvider.getMessageExtensionSetIfV22().getOobAppLabel();
            }
        }
        // Only one button is made visible here. The other keeps whatever visibility the layout
        // gives it.
        if (label != null) {
            appLabelButton.setVisibility(View.VISIBLE);
            uiCustomizer.applyButtonCustomization(appLabelButton, ButtonType.CONTINUE);
            setTextDirect(appLabelButton, label);
        } else {
            continueButton.setVisibility(View.VISIBLE);
        }

        // The URL is resolved by the same version rules as the label but on its own, so a label
        // may exist without a URL.
        if (transactionContext.getMessageVersion().compareTo(MessageVersion.V2_3_0) >= 0 && !TextUtils.isEmpty(textProvider.getOobAppUrl())) {
            appUrl = textProvider.getOobAppUrl();
        }
        if (transactionContext.getMessageVersion() == MessageVersion.V2_2_0) {
            if (textProvider.getMessageExtensionSetIfV22() != null && !TextUtils.isEmpty(textProvider.getMessageExtensionSetIfV22().getOobAppUrl())){
                appUrl = textProvider.getMessageExtensionSetIfV22().getOobAppUrl();
            }
        }

        // Do not remove next line
        super.onCreateView(inflater, container, savedInstanceState);

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Boolean whitelisting = getWhitelistingValue();

                // Continue always sends indicator "01", together with the current whitelisting
                // value.
                listener.onResult(
                        new ChallengeResultData()
                                .setWhitelisting(whitelisting)
                                .setOobContinuationIndicator("01"));
            }
        });

        appLabelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Uri uri = Uri.parse(appUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // The target activity is started in its own task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    new StringBuilder().append("Opening app: ").append(appUrl);
                    startActivity(intent);
                } catch (Exception ex) {
                    new StringBuilder().append("It is impossible to open URL: ").append(appUrl);
                    // Any failure to parse the URL or start the activity ends the challenge like a
                    // continue press, adding OOB app status "01".
                    final Boolean whitelisting = getWhitelistingValue();

                    listener.onResult(
                            new ChallengeResultData()
                                    .setWhitelisting(whitelisting)
                                    .setOobContinuationIndicator("01")
                                    .setOobAppStatus("01"));
                }
            }
        });

        // A non-null saved state means the fragment is being recreated. This is treated like a
        // return from another app, so the next onResume reports a result.
        if (savedInstanceState != null) {
            restored = true;
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Once onStop has run, for example when the user switches to the authentication app, the
        // next resume sends indicator "02" without a tap on 2.2.0 and later. A 2.1.0 challenge
        // waits for the continue button instead.
        if(restored && (transactionContext.getMessageVersion().compareTo(MessageVersion.V2_2_0) >= 0)){
            final Boolean  whitelisting = getWhitelistingValue();

            listener.onResult(
                    new ChallengeResultData()
                            .setWhitelisting(whitelisting)
                            .setOobContinuationIndicator("02"));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        restored = true;
        // Only on 2.1.0, when additional info text exists, is the challenge info view swapped for
        // addInfoText. challengeInfoView comes from onCreateView, so that must have run first.
        if (transactionContext.getMessageVersion() == MessageVersion.V2_1_0) {
            if (!TextUtils.isEmpty(textProvider.getChallengeAddInfo())) {
                challengeInfoView.setVisibility(View.GONE);
                addInfoText.setVisibility(View.VISIBLE);
            }
        }
    }
}
