package com.didi.daijia.driver.component.gohome.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Filterable;
import android.widget.ListAdapter;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

/**
 * A search box whose drop-down shows the history (hint adapter) while the box is empty and the
 * search suggestions (suggest adapter) once something is typed. Picking a history entry is
 * remembered as the selected hint.
 */
public class PushableAutoCompleteTextView extends AppCompatAutoCompleteTextView {

    private ArrayAdapter<String> hintAdapter;
    private ListAdapter suggestAdapter;
    private boolean suggestAlwaysVisible;
    private String selectedHint;

    public PushableAutoCompleteTextView(Context context) {
        super(context);
    }

    public PushableAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PushableAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHintAdapter(ArrayAdapter<String> adapter) {
        hintAdapter = adapter;
        switchAdapter();
    }

    public <T extends BaseAdapter & Filterable> void setSuggestAdapter(T adapter) {
        suggestAdapter = adapter;
        switchAdapter();
    }

    /** While true the drop-down stays open instead of closing. */
    public void setSuggestAlwaysVisible(boolean alwaysVisible) {
        suggestAlwaysVisible = alwaysVisible;
        if (!alwaysVisible) {
            dismissDropDown();
        }
    }

    /** The history entry that was picked last, or null when the last pick was a suggestion. */
    public String getSelectedHint() {
        return selectedHint;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        switchAdapter();
    }

    @Override
    public boolean enoughToFilter() {
        // The history shows with an empty box.
        return isShowingHints() || super.enoughToFilter();
    }

    @Override
    public void dismissDropDown() {
        if (!suggestAlwaysVisible) {
            super.dismissDropDown();
        }
    }

    @Override
    protected void replaceText(CharSequence text) {
        selectedHint = isShowingHints() ? String.valueOf(text) : null;
        super.replaceText(text);
    }

    private boolean isShowingHints() {
        return hintAdapter != null && getAdapter() == hintAdapter;
    }

    @SuppressWarnings("unchecked")
    private void switchAdapter() {
        ListAdapter wanted = TextUtils.isEmpty(getText()) ? hintAdapter : suggestAdapter;
        if (wanted != null && getAdapter() != wanted) {
            setAdapter((ListAdapter & Filterable) wanted);
        }
    }
}
