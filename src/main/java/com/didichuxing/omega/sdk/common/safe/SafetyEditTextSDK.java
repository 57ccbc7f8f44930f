package com.didichuxing.omega.sdk.common.safe;

import android.content.res.Resources;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;

/**
 * Records, for the security side, how text comes into a bound field: characters typed one at a
 * time, text put in at once (pasted or set), characters deleted, and the time from the first change
 * to the last. The record of a field goes to Omega as one {@link #EVENT_ID} event when the field
 * leaves the screen after any input (its text itself is never recorded).
 */
public final class SafetyEditTextSDK {

    public static final String EVENT_ID = "omg_safety_edit_text";

    private SafetyEditTextSDK() {
    }

    public static void bindEditText(EditText editText) {
        InputRecord record = new InputRecord(editText);
        editText.addTextChangedListener(record);
        editText.addOnAttachStateChangeListener(record);
    }

    private static final class InputRecord implements TextWatcher, View.OnAttachStateChangeListener {

        private final EditText field;
        private int typed;
        private int pasted;
        private int deleted;
        private long first;
        private long last;

        InputRecord(EditText field) {
            this.field = field;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (count == 1 && before == 0) {
                typed++;
            } else if (count > 0) {
                pasted++;
            }
            deleted += Math.max(0, before - count);
            last = SystemClock.elapsedRealtime();
            if (first == 0) {
                first = last;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void onViewAttachedToWindow(View v) {
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            if (first == 0) {
                return;
            }
            Map<String, Object> attrs = new HashMap<>();
            attrs.put("page", field.getContext().getClass().getName());
            String view = "";
            try {
                view = field.getId() == View.NO_ID ? "" : field.getResources().getResourceEntryName(field.getId());
            } catch (Resources.NotFoundException ignored) {
                // an id generated in code names no resource
            }
            attrs.put("view", view);
            attrs.put("typed", typed);
            attrs.put("pasted", pasted);
            attrs.put("deleted", deleted);
            attrs.put("duration", last - first);
            Omega.trackEvent(EVENT_ID, attrs);
            typed = pasted = deleted = 0;
            first = last = 0;
        }
    }
}
