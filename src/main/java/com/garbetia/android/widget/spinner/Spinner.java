/*
 * A TextView that acts as a drop-down picker: it shows the text of the selected item and toggles a
 * PopupWindow holding a ListView on each touch release. setItems or setAdapter builds an item
 * adapter, puts it in the list and resets the selection to index 0. Row clicks go to an
 * ItemClickHandler and popup dismissal to a DismissHandler, each given this view. They share
 * selectedIndex, adapter and the listeners through package-private fields. Opening and closing
 * also animate an optional arrow drawable's level. The selection and whether the popup was open
 * survive state saving through a Bundle.
 */
package com.garbetia.android.widget.spinner;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivalio.capabilities.R;

import java.util.List;

/**
 * @see #setItems(List)
 * @see #setOnItemClickListener(AdapterView.OnItemClickListener)
 * @see R.styleable#Spinner_hideArrow
 * @see R.styleable#Spinner_arrowTint
 * @see R.styleable#Spinner_textTint
 */
public class Spinner extends TextView {
    /**
     * Bundle keys used by onSaveInstanceState and onRestoreInstanceState; they must match between
     * the two.
     */
    private static final String INSTANCE_STATE = "instance_state";
    private static final String SELECTED_INDEX_KEY = "selected_index";
    private static final String POPUP_SHOWING_KEY = "is_popup_showing";
    /**
     * Drawable level range used by animateArrow: 0 is the closed state and 10000 the open state.
     */
    private static final int ARROW_LEVEL_MAX = 10000;
    private static final int DEFAULT_PADDING_DP = 16;
    /**
     * Null until setItems or setAdapter runs; setSelectedIndex and state restoring do nothing with
     * it until then.
     */
    SpinnerItemAdapter adapter;
    SpinnerSelectionCallback itemSelectedListener;
    AdapterView.OnItemClickListener itemClickListener;
    /**
     * Index into the adapter of the item whose text is shown; reset to 0 whenever a new adapter is
     * installed.
     */
    int selectedIndex;
    boolean hideArrow;
    private int backgroundSelector;
    private int textColor;
    private int itemBackground = R.drawable.selector;
    private Drawable arrowDrawable;
    private ListView listView;
    private PopupWindow popupWindow;
    /**
     * Computed once in init as 8dp in pixels; used to narrow the popup and to shift it right and
     * down from this view.
     */
    private int popupOffset;

    public Spinner(Context context) {
        super(context);
        init(context, null);
    }

    public Spinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public Spinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Wraps the TextView state in a Bundle alongside the selection and the popup's visibility. It
     * then closes the popup, which also starts the arrow's closing animation.
     */
    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable(INSTANCE_STATE, super.onSaveInstanceState());
        bundle.putInt(SELECTED_INDEX_KEY, selectedIndex);
        if (popupWindow != null) {
            bundle.putBoolean(POPUP_SHOWING_KEY, popupWindow.isShowing());
            dismissDropDown();
        }
        return bundle;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            selectedIndex = bundle.getInt(SELECTED_INDEX_KEY);
            if (adapter != null) {
                // Setting text to null for a null item keeps an empty label instead of calling
                // toString on null.
                if (adapter.getItemAt(selectedIndex) == null) {
                    setText(null);
                } else {
                    setText(adapter.getItemAt(selectedIndex).toString());
                }
                adapter.setSelectedPosition(selectedIndex);
            }
            if (bundle.getBoolean(POPUP_SHOWING_KEY) && popupWindow != null) {
                this.post(new PopupShowRunnable(this));
            }
            state = bundle.getParcelable(INSTANCE_STATE);
        }
        super.onRestoreInstanceState(state);
    }

    /**
     * Runs from every constructor. It sets padding, background and text color from resources and
     * attributes, then builds the ListView and PopupWindow before the arrow. The TypedArray is
     * read throughout and recycled only at the end.
     */
    private void init(Context context, AttributeSet attrs) {
        Resources r = getResources();
        popupOffset = (int) dpToPx(context, 8);
        //Load styled attributes
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Spinner);
        int centerVerticallyGravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        final int paddingVerticalPx = r.getDimensionPixelSize(R.dimen.one_and_a_half_grid_unit);
        //Set up TextView
        setGravity(centerVerticallyGravity);
        setPadding(
                r.getDimensionPixelSize(R.dimen.three_grid_unit),
                paddingVerticalPx,
                r.getDimensionPixelSize(R.dimen.three_grid_unit),
                paddingVerticalPx);
        setClickable(true);
        backgroundSelector = a.getResourceId(R.styleable.Spinner_backgroundSelector, R.drawable.drop_list_bg);
        setBackgroundResource(backgroundSelector);
        textColor = a.getColor(R.styleable.Spinner_textTint, Color.BLACK);
        this.setTextColor(textColor);
        //Set up ListView of items
        listView = new ListView(context);
        // The list takes whatever id this view has during construction.
        listView.setId(getId());
        listView.setDivider(ContextCompat.getDrawable(context, R.drawable.spinner_popup_divider));
        listView.setDividerHeight(1);
        listView.setItemsCanFocus(true);
        listView.setVerticalScrollBarEnabled(false);
        listView.setHorizontalScrollBarEnabled(false);
        listView.setOnItemClickListener(new ItemClickHandler(this));
        //Set up PopupWindow for ListView
        popupWindow = new PopupWindow(context);
        popupWindow.setContentView(listView);
        // Being focusable and touchable outside lets a touch outside the popup dismiss it, which
        // reaches DismissHandler.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.spinner_drawable));
        popupWindow.setOnDismissListener(new DismissHandler(this));
        //Set up arrow
        hideArrow = a.getBoolean(R.styleable.Spinner_hideArrow, false);
        if (!hideArrow) {
            //Set spinner arrow from XML attrs
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.arrow);
            int arrowTint = a.getColor(R.styleable.Spinner_arrowTint, Color.WHITE);
            if (drawable != null) {
                arrowDrawable = DrawableCompat.wrap(drawable);
                // White is also the default, so tint is applied only for an explicit non-white
                // arrowTint.
                if (arrowTint != Color.WHITE) {
                    DrawableCompat.setTint(arrowDrawable, arrowTint);
                }
            }
            // If the arrow resource is missing, arrowDrawable stays null and no end drawable is
            // shown.
            this.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDrawable, null);
        }
        a.recycle();
    }

    /**
     * As well as selecting an index, also resets the selected text on the spinner.
     *
     * @param position desired new index
     */
    public void setSelectedIndex(int position) {
        if (adapter != null) {
            // Negative positions throw. Without an adapter the call is ignored and selectedIndex
            // does not change.
            if (position < 0 || position > adapter.getCount()) {
                throw new IllegalArgumentException("Position must be lower than adapter count!");
            }
            adapter.setSelectedPosition(position);
            selectedIndex = position;
            if (adapter.getItemAt(selectedIndex) == null) {
                setText(null);
            } else {
                setText(adapter.getItemAt(selectedIndex).toString());
            }
        }
    }

    /**
     * @return currently selected index
     */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Wraps the given AdapterView.OnItemSelectedListener, unless a selection callback is already set.
     * Passing null clears the current callback.
     *
     * @param onItemSelectedListener the listener to set on this view
     */
    public void setOnItemSelectedListener(@NonNull AdapterView.OnItemSelectedListener onItemSelectedListener) {
        // To replace an existing callback, pass null first and then the new listener, because a
        // non-null listener is ignored while one is set.
        if (onItemSelectedListener == null)
            itemSelectedListener = null;
        else if (itemSelectedListener == null) {
            itemSelectedListener = new SelectedListenerWrapper(this, onItemSelectedListener);
        }
    }

    /**
     * Register a callback to be invoked when an item of the drop down list is clicked.
     *
     * @param onItemClickListener The callback that will run
     */
    public void setOnItemClickListener(@NonNull AdapterView.OnItemClickListener onItemClickListener) {
        itemClickListener = onItemClickListener;
    }


    /**
     * Aside from creation and/or update of the undelying adapter, this is all you need
     * to replace the items of the Spinner.
     *
     * @param items the new items to replace any existing ones.
     */
    public <T> void setItems(@NonNull List<T> items) {
        // Each call builds a new adapter with the current text color and item background,
        // replacing the previous one and its selection.
        adapter = new ListSpinnerAdapter<>(getContext(), items, textColor, itemBackground);
        setAdapterInternal(adapter);
    }

    public void setAdapter(@NonNull SpinnerDataSource dataSource) {
        adapter = new CallbackSpinnerAdapter(getContext(), dataSource, textColor, itemBackground);
        setAdapterInternal(adapter);
    }

    private void setAdapterInternal(@NonNull SpinnerItemAdapter adapter) {
        // Every new adapter starts at index 0 and shows that item's text, or nothing if it returns
        // null.
        selectedIndex = 0;
        listView.setAdapter(adapter);
        if (adapter.getItemAt(selectedIndex) == null) {
            this.setText(null);
        } else {
            this.setText(adapter.getItemAt(selectedIndex).toString());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The popup follows the width spec given to this view, less the offset. For example, a
        // 400px spec at density 2 gives a 16px offset and a 384px popup, shown 16px right and
        // below.
        popupWindow.setWidth(MeasureSpec.getSize(widthMeasureSpec) - popupOffset);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Only ACTION_UP toggles the popup; the event still goes to TextView, so normal click
        // handling runs too.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            //if touched
            if (!popupWindow.isShowing()) {
                //show popup
                showDropDown();
            } else {
                //hide popup
                dismissDropDown();
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Animates the arrow's level between 0 and ARROW_LEVEL_MAX with a slow-out curve; how the
     * level changes the arrow's look depends on the drawable resource. Callers skip it when
     * hideArrow is set, because arrowDrawable is then null.
     */
    final void animateArrow(boolean shouldRotateUp) {
        int start = shouldRotateUp ? 0 : ARROW_LEVEL_MAX;
        int end = shouldRotateUp ? ARROW_LEVEL_MAX : 0;
        ObjectAnimator animator = ObjectAnimator.ofInt(arrowDrawable, "level", start, end);
        animator.setInterpolator(new LinearOutSlowInInterpolator());
        animator.start();
    }

    public void dismissDropDown() {
        if (!hideArrow) animateArrow(false);
        popupWindow.dismiss();
    }

    public void showDropDown() {
        if (!hideArrow) animateArrow(true);
        popupWindow.showAsDropDown(this, popupOffset, popupOffset);
    }

    /**
     * Exclusively sets the arrow's tint color.
     *
     * @param colorRes color resource to set as tint
     */
    public void setTintColor(@ColorRes int colorRes) {
        if (arrowDrawable != null && !hideArrow) {
            DrawableCompat.setTint(arrowDrawable, ContextCompat.getColor(getContext(), colorRes));
        }
    }

    /**
     * Converts using the metrics of the given context, not this view's context.
     */
    public float dpToPx(Context context, float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics));
    }

    public interface SpinnerSelectionCallback extends AdapterView.OnItemSelectedListener {
        int getPosition(AdapterView<?> parent);
    }

    /**
     * Reports position 0 and ignores selection events.
     */
    public static class DefaultSelectionCallback implements SpinnerSelectionCallback {

        @Override
        public int getPosition(AdapterView<?> parent) {
            return 0;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }
}
