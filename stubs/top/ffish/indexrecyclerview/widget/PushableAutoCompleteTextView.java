package top.ffish.indexrecyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.Filterable;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

/**
 * Stand-in for the index-recycler library's search box (no registry serves that library): an
 * auto-complete box whose drop-down lists the suggestions of its adapter for what is typed, and
 * which can be told to keep that drop-down open.
 */
public class PushableAutoCompleteTextView<T extends BaseAdapter & Filterable> extends AppCompatAutoCompleteTextView {

    private boolean suggestAlwaysVisible;

    public PushableAutoCompleteTextView(Context context) {
        super(context);
    }

    public PushableAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PushableAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSuggestAdapter(T adapter) {
        setAdapter(adapter);
    }

    /** While true the drop-down stays open instead of closing. */
    public void setSuggestAlwaysVisible(boolean alwaysVisible) {
        suggestAlwaysVisible = alwaysVisible;
        if (!alwaysVisible) {
            dismissDropDown();
        }
    }

    @Override
    public void dismissDropDown() {
        if (!suggestAlwaysVisible) {
            super.dismissDropDown();
        }
    }
}
