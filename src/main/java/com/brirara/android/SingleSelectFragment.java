package com.brirara.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;

import com.didi.payment.mpgs.R;

import java.util.Map;

/**
 * Shows a single-choice challenge as one radio button per entry of the select info, and either
 * submit button sends the chosen entry's key as the result. The base fragment's setup helpers run
 * before the buttons are added. super.onCreateView is called after that, and its returned view is
 * not used.
 */
public class SingleSelectFragment extends BaseChallengeFragment {

    public RadioGroup radioGroup;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        View bottomSheet = inflater.inflate(R.layout.fragment_three_ds_single_select, container, false);
        bindViews(bottomSheet);
        setHeaderTexts();

        setSubmitButtonText(submitButton);
        setSubmitButtonText(landscapeSubmitButton);

        populateTexts();
        customizeViews();
        loadIssuerImages(bottomSheet);
        updateOrientation(bottomSheet, getResources().getConfiguration());

        radioGroup = bottomSheet.findViewById(R.id.radio_group);
        if (textProvider.getChallengeSelectInfo() != null) {
            for (Map.Entry<String, String> option : textProvider.getChallengeSelectInfo().entrySet()) {
                RadioButton btn = new RadioButton(getContext());
                btn.setText(option.getValue());
                // The id comes from the key's hash, and the tag keeps the key itself, so the
                // submitted value is the key, not the label shown.
                btn.setId(Math.abs(option.getKey().hashCode()));
                btn.setTag(option.getKey());
                radioGroup.addView(btn);
                uiCustomizer.applyLabelStyle(btn);
            }
        }

        super.onCreateView(inflater, container, savedInstanceState);

        View.OnClickListener chosen = new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                // With nothing checked the group reports View.NO_ID, and findViewById returns null
                // for it.
                RadioButton checkedRadioButton = radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());
                final Boolean whitelistingValue = getWhitelistingValue();
                if (checkedRadioButton == null) {
                    // With no choice, message version 2.1.0 shows an error. Other versions only
                    // report the whitelisting value, without a result.
                    if (MessageVersion.V2_1_0 == transactionContext.getMessageVersion()) {
                        showErrorDialog(getString(R.string.threeds_no_choice_msg), null);
                    } else {
                        listener.onWhitelistingChanged(whitelistingValue);
                    }
                } else {
                    Object data = checkedRadioButton.getTag();
                    listener.onResult(new ChallengeResultData()
                            .setSubmittedData(data.toString())
                            .setWhitelisting(whitelistingValue));
                }

            }
        };
        // One listener serves the portrait and landscape submit buttons.
        submitButton.setOnClickListener(chosen);
        landscapeSubmitButton.setOnClickListener(chosen);
        return bottomSheet;
    }

}
