package com.brirara.android;

import android.content.Context;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.payment.mpgs.R;

/**
 * Shows a text-entry challenge. The input is masked when the 2.2 message extension asks for
 * data-entry masking, and both orientations get submit and resend buttons. onViewCreated registers
 * a ChallengeTimeoutHandler whose OTP callback fills the entry field, and onDetach unregisters it.
 * Unlike the single-select screen, super.onCreateView runs right after inflation, before the setup
 * helpers.
 */
public class TextEntryFragment extends BaseChallengeFragment {

    public static final String TAG = "S";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable final Bundle savedInstanceState) {

        View bottomSheet = inflater.inflate(R.layout.fragment_three_ds_text, container, false);
        super.onCreateView(inflater, container, savedInstanceState);

        bindViews(bottomSheet);

        setHeaderTexts();

        setResendButtonText(resendButton);
        setSubmitButtonText(submitButton);

        setResendButtonText(landscapeResendButton);
        setSubmitButtonText(landscapeSubmitButton);

        populateTexts();
        customizeViews();

        loadIssuerImages(bottomSheet);
        updateOrientation(bottomSheet, getResources().getConfiguration());

        // Masking stays off when there is no 2.2 extension set, or when its value is anything but
        // YES.
        ChallengeDataEntryMasking masking = textProvider.getMessageExtensionSetIfV22() != null ?
                textProvider.getMessageExtensionSetIfV22().getDataEntryMasking() : null;
        if (masking == ChallengeDataEntryMasking.YES) {
            challengeEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        landscapeSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAnswer();
            }
        });

        // Resend calls listener.onSubmit without any answer text.
        landscapeResendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSubmit();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAnswer();
            }
        });

        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSubmit();
            }
        });
        return bottomSheet;
    }

    /**
     * The null check covers a detach that happens before onViewCreated registered a handler.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (errorReporter != null) {
            errorReporter.unregister(getContext());
        }
    }

    /**
     * Needs the fragment to be attached, since it fetches the service through getActivity.
     */
    public void hideKeyboard() {
        InputMethodManager keyboard = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.hideSoftInputFromWindow(challengeEditText.getWindowToken(),
                0);
    }

    /**
     * The text isn't trimmed, so whitespace alone counts as an answer. Empty text shows an error
     * under 2.1.0 and otherwise only reports the whitelisting value. A non-empty answer closes the
     * keyboard and is sent with the whitelisting value.
     */
    private void submitAnswer() {
        String answer = challengeEditText.getText().toString();
        final Boolean whitelistingValue = getWhitelistingValue();
        if (answer.isEmpty()) {
            if (MessageVersion.V2_1_0 == transactionContext.getMessageVersion()) {
                showErrorDialog(getString(R.string.threeds_no_answer_msg), null);
            } else {
                listener.onWhitelistingChanged(whitelistingValue);
            }
        } else {
            hideKeyboard();
            listener.onResult(new ChallengeResultData().setSubmittedData(answer).setWhitelisting(whitelistingValue));
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Unregisters the previous handler first, so a recreated view doesn't leave an old one
        // registered.
        if (errorReporter != null) {
            errorReporter.unregister(getContext());
        }
        errorReporter = new ChallengeTimeoutHandler(new ChallengeTimeoutHandler.SmsCodeListener() {

            @Override
            public void onOtpReceived(String smsCode) {
                // A received code only fills the field. The user still has to submit it.
                challengeEditText.setText(smsCode);
            }

            @Override
            public void onTimeout() {
            }
        });
        errorReporter.register(getContext());
    }
}
