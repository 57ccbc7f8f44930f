/*
 * Base screen for one challenge step in the 3-D Secure flow. In onCreate it takes the session
 * state, the response texts and the listener from the hosting ChallengeActivity's presenter, so
 * onCreate must run before anything else here. A subclass then calls bindViews on its inflated
 * layout to find and tag views and to collect the ones that get styled. Next, the text setters
 * fill or hide those views from the response, customizeViews styles the collected views by type
 * and tag, and updateOrientation switches between the portrait and landscape halves of the layout.
 * The user's answers go out through the ChallengeListener as ChallengeResultData objects.
 */
package com.brirara.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.didi.payment.mpgs.R;

import java.util.ArrayList;
import java.util.List;

import org.garmeza.threeds.core.ui.ButtonType;

public abstract class BaseChallengeFragment extends Fragment {

    /**
     * Comes from the session state; customizeViews uses it to style every collected view and the
     * whitelisting checkbox.
     */
    public UiCustomizationApplier uiCustomizer;
    public UIType uiType;
    /**
     * Created empty in onCreate and filled only by bindViews, which adds only non-null views. Each
     * bindViews call appends, so binding twice without clearing puts every view in the list twice
     * and customizeViews styles each one twice.
     */
    public List<View> views;
    /**
     * Response whose labels and texts fill the views; bindViews also reads its info-text
     * indicator, so it must be set first.
     */
    public ChallengeResponse textProvider;
    public ChallengeSessionState transactionContext;
    public ChallengeTimeoutHandler errorReporter;

    public TextView headerLabel;
    public TextView whyInfoLabel;
    public TextView whyInfoText;
    public TextView expandInfoLabel;
    public TextView expandInfoText;
    public EditText challengeEditText;
    public TextView addInfoText;
    public TextView infoText;
    public TextView infoLabel;
    /**
     * Left out of views on purpose: customizeViews gives it label styling separately, and its
     * visibility decides what getWhitelistingValue returns.
     */
    public CheckBox whitelistCheckBox;

    public Button submitButton;
    public Button resendButton;
    /**
     * Landscape copies of the portrait buttons. They carry the same tags as the portrait ones, so
     * customizeViews styles both pairs the same way.
     */
    public Button landscapeSubmitButton;
    public Button landscapeResendButton;
    public ChallengeListener listener;
    /**
     * The indicator and area pairs are wired by setupExpandArea; the indicator shows an up or down
     * arrow for the current state.
     */
    public TextView whyInfoLabel1Indicator;
    public TextView expandInfoLabel1Indicator;
    public View whyInfoLabel1Area;
    public View expandInfoLabel1Area;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        views = new ArrayList<>();
        // The cast requires the host activity to be a ChallengeActivity; any other host throws
        // ClassCastException here.
        ChallengeFlow presenter = ((ChallengeActivity) getActivity()).presenter;
        transactionContext = presenter.getTransactionContext();
        textProvider = presenter.getResponse();
        uiCustomizer = transactionContext.getUiCustomizationApplier();
        uiType = textProvider.getUiType();
        // Receives the result, whitelisting and submit events that the subclasses raise.
        listener = presenter.getUiState();
    }

    public void showErrorDialog(String errormessage, DialogInterface.OnClickListener clickListener) {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(getActivity()).setMessage(errormessage);

        // A null listener is replaced with a no-op, so the OK button only dismisses the dialog.
        if (clickListener == null) {
            clickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //nothing to do...
                }
            };
        }
        builder.setPositiveButton(getString(R.string.threeds_ok_label), clickListener);

        builder.create();
        builder.show();
    }


    /**
     * The order of the instanceof tests matters because Button and EditText both extend TextView.
     * Buttons are tested first, and only those tagged as submit or resend get button styling; an
     * untagged button gets none. EditText gets text-box styling. Any other TextView gets header
     * styling if it is tagged HEADER_LABEL and label styling otherwise. Views of any other type
     * get no styling.
     */
    public void customizeViews() {
        for (View view : views) {
            if (view instanceof Button) {
                if ("SUBMIT_BUTTON".equals(view.getTag())) {
                    uiCustomizer.applyButtonCustomization((Button) view, ButtonType.SUBMIT);
                } else if ("RESEND_BUTTON".equals(view.getTag())) {
                    uiCustomizer.applyButtonCustomization((Button) view, ButtonType.RESEND);
                }

            } else if (view instanceof EditText) {
                uiCustomizer.applyTextBoxCustomization((EditText) view);
            }
            else if (view instanceof TextView ) {
                if ("HEADER_LABEL".equals(view.getTag()))
                    uiCustomizer.applyHeaderStyle((TextView) view);
                else
                    uiCustomizer.applyLabelStyle((TextView) view);
            }
            else {
                new StringBuilder().append("UICustomization does not support ").append(view.getClass()).append(" type!");
            }
        }

        // The checkbox is null when the layout has none, and it is not in views, so it is styled
        // here on its own.
        if ( whitelistCheckBox != null )
            uiCustomizer.applyLabelStyle(whitelistCheckBox);
    }

    /**
     * The layout must contain both portrait_part and landscape_part, or findViewById returns null
     * and setVisibility throws. Only ORIENTATION_LANDSCAPE hides the portrait half; every other
     * value, including undefined, shows it.
     */
    public void updateOrientation(View rootView, Configuration newConfig) {
        int orientation = newConfig.orientation;
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            rootView.findViewById(R.id.portrait_part).setVisibility(View.GONE);
            rootView.findViewById(R.id.landscape_part).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.portrait_part).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.landscape_part).setVisibility(View.GONE);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // These two subclasses are excluded, so their layout halves are not switched here on a
        // configuration change.
        if (!(this instanceof ThreeDsChallengeFragment || this instanceof ChallengeOobFragment )) {
            View rootView = getView();
            updateOrientation(rootView, newConfig);
        }
    }

    /**
     * A null view is ignored. Null or empty text hides the view and keeps whatever text it had.
     * Non-empty text is set but does not make the view visible again, so a view hidden earlier
     * stays hidden.
     */
    public final void setTextOrHide(TextView tv, String text) {
        if (tv == null)
            return;
        if (TextUtils.isEmpty(text)) {
            tv.setVisibility(View.GONE);
        } else
            tv.setText(text);
    }

    /**
     * Unlike setTextOrHide, this never hides the view and does not check for null, so the view
     * must exist.
     */
    public void setTextDirect(TextView tv, String text) {
        tv.setText(text);
    }

    public void setSubmitButtonText(Button submitButton) {
        // The submit label is always set directly, so the submit button is never hidden, while the
        // resend button below disappears when its label is empty.
        setTextDirect(submitButton, textProvider.getSubmitAuthenticationLabel());
    }

    public void setResendButtonText(Button resendButton) {
        setTextOrHide(resendButton, textProvider.getResendInformationLabel());
    }

    public void setHeaderTexts() {
        setTextOrHide(headerLabel, textProvider.getChallengeInfoHeader());
        setTextOrHide(infoLabel, textProvider.getChallengeInfoLabel());
        // The info text is set directly, so it stays visible even when the response has no text;
        // infoText must be bound.
        setTextDirect(infoText, textProvider.getChallengeInfoText());
    }

    public void populateTexts() {
        // Additional info is shown only for message version 2.1.0; for other versions null is
        // passed, which hides the view.
        setTextOrHide(addInfoText, transactionContext.getMessageVersion() == MessageVersion.V2_1_0 ? textProvider.getChallengeAddInfo() : null);
        setTextOrHide(whyInfoLabel, textProvider.getWhyInfoLabel());
        setTextOrHide(whyInfoText, textProvider.getWhyInfoText());
        setTextOrHide(expandInfoLabel, textProvider.getExpandInfoLabel());
        setTextOrHide(expandInfoText, textProvider.getExpandInfoText());
        setWhitelistText(textProvider.getWhitelistingInfoText());
        // The expand areas must be set up after the labels and texts above, because
        // setupExpandArea reads the label's visibility and the text's content to decide whether
        // the area stays.
        setupExpandArea(whyInfoLabel1Area, whyInfoLabel, whyInfoText, whyInfoLabel1Indicator);
        setupExpandArea(expandInfoLabel1Area, expandInfoLabel, expandInfoText, expandInfoLabel1Indicator);
    }

    /**
     * Hiding the checkbox when there is no text also makes getWhitelistingValue return null, which
     * marks whitelisting as not offered.
     */
    private void setWhitelistText(String text) {
        setTextOrHide(whitelistCheckBox, text);
        if (TextUtils.isEmpty(text)) {
            whitelistCheckBox.setVisibility(View.GONE);
        }
    }


    private void addViewToList(View v) {
        if (v != null)
            views.add(v);
    }

    /**
     * Needs onCreate to have run, because it reads textProvider and transactionContext and fills
     * the views list. The tags it sets are the keys customizeViews uses to pick header and button
     * styles.
     */
    public void bindViews(View rootView) {
        headerLabel = (TextView) rootView.findViewById(R.id.info_header);
        if (headerLabel != null) {
            headerLabel.setTag("HEADER_LABEL");
        }
        addViewToList(headerLabel);

        ImageView warningImage = (ImageView) rootView.findViewById(R.id.warning_icon);
        // The warning icon is made visible only when the response's indicator is DISPLAY;
        // otherwise it keeps the visibility the layout gave it.
        if ( warningImage != null && textProvider.challengeInfoTextIndicator == ChallengeInfoTextIndicator.DISPLAY ) {
            warningImage.setVisibility(View.VISIBLE);
        }

        infoText = (TextView) rootView.findViewById(R.id.info_text);
        addViewToList(infoText);

        addInfoText = (TextView) rootView.findViewById(R.id.add_info_text);
        // Additional info joins the styled list only for version 2.1.0; for other versions it is
        // hidden at once, which matches populateTexts.
        if ( addInfoText != null ) {
            if ( transactionContext.getMessageVersion() == MessageVersion.V2_1_0 ) {
                addViewToList(addInfoText);
            }
            else {
                addInfoText.setVisibility(View.GONE);
            }
        }

        infoLabel = (TextView) rootView.findViewById(R.id.info_label);
        if ( infoLabel != null )
            addViewToList(infoLabel);

        whyInfoLabel = (TextView) rootView.findViewById(R.id.why_info_label);
        addViewToList(whyInfoLabel);

        whyInfoText = (TextView) rootView.findViewById(R.id.why_info_text);
        addViewToList(whyInfoText);

        expandInfoLabel = (TextView) rootView.findViewById(R.id.expand_info_label);
        addViewToList(expandInfoLabel);

        expandInfoText = (TextView) rootView.findViewById(R.id.expand_info_text);
        addViewToList(expandInfoText);

        challengeEditText = (EditText) rootView.findViewById(R.id.challenge_edit_text);
        addViewToList(challengeEditText);


        submitButton = (Button) rootView.findViewById(R.id.portrait_submit_btn);
        if (submitButton != null) {
            submitButton.setTag("SUBMIT_BUTTON");
            addViewToList(submitButton);
        }
        resendButton = (Button) rootView.findViewById(R.id.portrait_resend_btn);
        if (resendButton != null) {
            resendButton.setTag("RESEND_BUTTON");
            addViewToList(resendButton);
        }

        landscapeSubmitButton = (Button) rootView.findViewById(R.id.landscape_submit_btn);
        if (landscapeSubmitButton != null) {
            landscapeSubmitButton.setTag("SUBMIT_BUTTON");
            addViewToList(landscapeSubmitButton);
        }
        landscapeResendButton = (Button) rootView.findViewById(R.id.landscape_resend_btn);
        if ( landscapeResendButton != null ) {
            landscapeResendButton.setTag("RESEND_BUTTON");
            addViewToList(landscapeResendButton);
        }

        // The checkbox, the expand areas and the indicators are bound but not added to views, so
        // the loop in customizeViews never styles them.
        whitelistCheckBox = (CheckBox) rootView.findViewById(R.id.whitelisting_checkbox);

        whyInfoLabel1Area = rootView.findViewById(R.id.why_info_label1_area);
        whyInfoLabel1Indicator = (TextView) rootView.findViewById(R.id.why_info_label1_expandability_indicator);

        expandInfoLabel1Area = rootView.findViewById(R.id.expand_info_label1_area);
        expandInfoLabel1Indicator = (TextView) rootView.findViewById(R.id.expand_info_label1_expandability_indicator);
    }

    public void loadIssuerImages(View rootView) {
        // Each image is looked up and set only when its container and bitmap both exist; otherwise
        // the ImageView keeps the content from the layout.
        if (transactionContext.getIssuerImageContainer() != null && transactionContext.getIssuerImageContainer().getBitmap() != null) {
            ImageView issuerImg = (ImageView) rootView.findViewById(R.id.issuer_img);
            issuerImg.setImageBitmap(transactionContext.getIssuerImageContainer().getBitmap());
        }
        if (transactionContext.getPaymentSystemImageContainer() != null && transactionContext.getPaymentSystemImageContainer().getBitmap() != null) {
            ImageView paymentSystemImg = (ImageView) rootView.findViewById(R.id.payment_system_img);
            paymentSystemImg.setImageBitmap(transactionContext.getPaymentSystemImageContainer().getBitmap());
        }
    }

    /**
     * A hidden checkbox returns null rather than false, so callers can tell "not offered" from
     * "unchecked". ChallengeRequest.setWhitelistingDataEntry leaves its field unset for null and
     * sends "Y" or "N" otherwise.
     */
    public Boolean getWhitelistingValue() {
        if (whitelistCheckBox.getVisibility() == View.VISIBLE)
            return whitelistCheckBox.isChecked();
        return null;
    }

    // A click on the area toggles the text below the label; without a visible label and text the area is hidden.
    public final void setupExpandArea(View whyInfoLabel1Area, final TextView ifl, final TextView it, final TextView expandabileIndicatorView) {
        // Example: a visible label with the text "abc" gets a click listener, while a hidden label
        // or empty text hides the whole area. All three views and the area must be non-null.
        if (ifl.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(it.getText())) {
            whyInfoLabel1Area.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The open or closed state is read from the text's current visibility, so the
                    // layout decides the starting state. An expanded text shows the up arrow and a
                    // collapsed one shows the down arrow.
                    if (it.getVisibility() == View.GONE) {
                        it.setVisibility(View.VISIBLE);
                        expandabileIndicatorView.setText(getString(R.string.up_arrow));
                    } else {
                        it.setVisibility(View.GONE);
                        expandabileIndicatorView.setText(getString(R.string.down_arrow));
                    }
                }
            });
        } else {
            whyInfoLabel1Area.setVisibility(View.GONE);
        }
    }

    /**
     * Callback set used by the fragments: the final answer, a change to the whitelisting choice,
     * and a plain submit.
     */
    public interface ChallengeListener {
        void onResult(ChallengeResultData challengeResultData);

        void onWhitelistingChanged(Boolean isWhitelisted);

        void onSubmit();
    }

    /**
     * Carries what the user answered. Each setter returns this so calls can be chained, and a null
     * whitelisting value means the choice was not offered.
     */
    public static class ChallengeResultData {
        public String submittedData;
        public Boolean whitelisting;
        public String oobAppStatus;
        public String oobContinuationIndicator;

        public ChallengeResultData setWhitelisting(Boolean w) {
            whitelisting = w;
            return this;
        }

        public ChallengeResultData setOobAppStatus(String oobStatus) {
            oobAppStatus = oobStatus;
            return this;
        }

        public String getOobAppStatus() {
            return oobAppStatus;
        }

        public ChallengeResultData setOobContinuationIndicator(String oobContinuationIndicator) {
            this.oobContinuationIndicator = oobContinuationIndicator;
            return this;
        }

        public String getOobContinuationIndicator() {
            return oobContinuationIndicator;
        }

        public ChallengeResultData setSubmittedData(String submittedData) {
            this.submittedData = submittedData;
            return this;

        }

        public String getSubmittedData() {
            return submittedData;
        }

        public Boolean getWhitelisting() {
            return whitelisting;
        }
    }
}
