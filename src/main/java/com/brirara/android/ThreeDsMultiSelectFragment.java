/*
 * Builds the multi-select challenge screen. It creates one checkbox per challengeSelectInfo entry,
 * using the value as the label and the key as the tag. The portrait and landscape submit buttons
 * share one listener, which collects the keys of checked boxes, joins them with commas and sends
 * them as submitted data. When nothing is checked, a 2.1.0 challenge shows an error dialog, while
 * later versions only report the whitelisting value without sending a result.
 */
package com.brirara.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.didi.payment.mpgs.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class represent challenge view for multi select component.
 */
public class ThreeDsMultiSelectFragment extends BaseChallengeFragment {

    public List<CheckBox> checkBoxes;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_three_ds_multi_select, container, false);
        bindViews(view);
        setHeaderTexts();
        setSubmitButtonText(submitButton);
        setSubmitButtonText(landscapeSubmitButton);
        populateTexts();
        customizeViews();
        loadIssuerImages(view);
        updateOrientation(view, getResources().getConfiguration());

        // The cast requires the layout to use a LinearLayout here, or it throws
        // ClassCastException.
        ViewGroup selectionContainer = (LinearLayout) view.findViewById(R.id.selection_container);
        checkBoxes = new ArrayList<>();

        // A null map creates no checkboxes, so every submit sees an empty selection. Checkbox
        // order follows the map's iteration order.
        if (textProvider.getChallengeSelectInfo() != null) {
            for (Map.Entry<String, String> cs : textProvider.getChallengeSelectInfo().entrySet()) {
                final CheckBox checkbox = new CheckBox(getContext());
                checkbox.setText(cs.getValue());
                // The id is derived from the key, so the same entry gets the same id each time the
                // view is built.
                checkbox.setId(Math.abs(cs.getKey().hashCode()));
                // The tag holds the key, and the key is what gets submitted, not the visible text.
                checkbox.setTag(cs.getKey());
                selectionContainer.addView(checkbox);
                checkBoxes.add(checkbox);
                uiCustomizer.applyLabelStyle(checkbox);
            }
        }

        // Do not remove next line
        super.onCreateView(inflater, container, savedInstanceState);

        final View.OnClickListener submitOlickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Boolean whitelisting = getWhitelistingValue();

                List<String> selectedItems = new ArrayList<>();
                for (CheckBox checkBox : checkBoxes) {
                    if (checkBox.isChecked()) {
                        selectedItems.add(checkBox.getTag().toString());
                    }
                }

                // With nothing checked, no result is sent: a 2.1.0 challenge shows an error, and
                // later versions only pass the whitelisting value to onWhitelistingChanged.
                if (selectedItems.isEmpty()) {
                    if (MessageVersion.V2_1_0 == transactionContext.getMessageVersion()) {
                        showErrorDialog(getString(R.string.threeds_no_choice_msg), null);
                    } else {
                        listener.onWhitelistingChanged(whitelisting);
                    }
                } else {
                    // For example, with keys "a" and "c" checked, the submitted data is "a,c".
                    listener.onResult(
                            new ChallengeResultData()
                                    .setSubmittedData(joinValues(selectedItems))
                                    .setWhitelisting(whitelisting));
                }
            }
        };

        submitButton.setOnClickListener(submitOlickListener);
        landscapeSubmitButton.setOnClickListener(submitOlickListener);
        return view;
    }

    /**
     * Values are joined with no escaping, so a comma inside a key becomes a separator in the
     * result. An empty list gives "".
     */
    public final String joinValues(List<String> values) {
        StringBuilder result = new StringBuilder();
        for (Iterator<String> it = values.iterator(); it.hasNext(); ) {
            result.append(it.next());
            if (it.hasNext()) {
                result.append(",");
            }
        }
        return result.toString();
    }
}
