/*
 * A search header with a city selector and an address field that switches between two modes.
 * Tapping the city selector enters city-search mode: the selector is hidden, and the city edit is
 * shown, sized and focused. When the address field gains focus it enters address-search mode: the
 * city edit is hidden and the selector's visibility is restored from selectCityVisible. Each mode
 * change is reported to changeModeListener. Text watchers, editor actions and clear and cancel
 * callbacks are passed straight to the underlying views.
 */
package com.sdk.address.address.widget;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.didichuxing.omega.sdk.common.safe.SafetyEditTextSDK;
import com.sdk.address.R;
import com.sdk.address.util.PoiSelectUtils;

public class AddressHeaderView extends RelativeLayout {

    public ViewGroup cityContainer = null;
    public ViewGroup selectCityLayout = null;
    public TextView cityText = null;
    public ImageView cityArrowImage = null;
    public EditText searchCityEdit = null;
    public ViewGroup searchAddressLayout = null;
    public EditTextErasable searchAddressEdit = null;
    public TextView clearText = null;

    public OnChangeModeListener changeModeListener = null;

    public View.OnClickListener cityClickListener = null;

    /**
     * The stored preference for the city selector. showCitySearchMode hides the layout without
     * changing this flag, so showSearchAddressMode can restore it.
     */
    public boolean selectCityVisible = true;

    public AddressHeaderView(Context context) {
        this(context, null);
    }

    /**
     * Field initializers run before this body, so selectCityClickListener and
     * searchAddressFocusListener are already set when they are attached below. The casts assume
     * the inflated layout's view types; a mismatch throws ClassCastException.
     */
    public AddressHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.poi_one_address_view_address_header, this);

        cityContainer = (ViewGroup) findViewById(R.id.layout_search_city);
        searchAddressLayout = (ViewGroup) findViewById(R.id.layout_search_address);

        selectCityLayout = (ViewGroup) findViewById(R.id.layout_select_city);
        selectCityLayout.setOnClickListener(selectCityClickListener);

        cityText = (TextView) findViewById(R.id.text_select_city);
        cityArrowImage = (ImageView) findViewById(R.id.image_select_city);
        searchCityEdit = (EditText) findViewById(R.id.edit_search_city);

        searchAddressEdit = (EditTextErasable) findViewById(R.id.edit_search_address);
        searchAddressEdit.setOnFocusChangeListener(searchAddressFocusListener);
        SafetyEditTextSDK.bindEditText(searchAddressEdit);
        clearText = (TextView) findViewById(R.id.text_clear);
    }

    public void addSearchAddressTextWatcher(TextWatcher textWatcher) {
        if (searchAddressEdit != null) {
            searchAddressEdit.addTextChangedListener(textWatcher);
        }
    }

    public void addSearchCityTextWatcher(TextWatcher textWatcher) {
        if (searchCityEdit != null) {
            searchCityEdit.addTextChangedListener(textWatcher);
        }
    }

    public void clearSearchAddressEdit() {
        if (searchAddressEdit != null) {
            searchAddressEdit.setText("");
        }
    }

    public void hideKeyboard() {
        if (searchAddressEdit != null) {
            ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(searchAddressEdit.getWindowToken(), 0);
        }
    }

    /**
     * Does nothing when clearEdit is false, and the text is never cleared. requestFocus fires
     * searchAddressFocusListener, which switches to address-search mode. The soft keyboard is
     * shown from a runnable posted 100 ms later rather than at once.
     */
    public void focusSearchAddress(boolean clearEdit) {
        if (clearEdit) {
            searchAddressEdit.setFocusable(true);
            searchAddressEdit.setFocusableInTouchMode(true);
            searchAddressEdit.requestFocus();

            postDelayed(new Runnable() {
                @Override
                public void run() {
                    PoiSelectUtils.showSoftInput2(getContext(), searchAddressEdit);
                }
            }, 100L);
        }
    }

    /**
     * Returns "" instead of null when the editable is null. The field itself is not null-checked
     * here, so it must already be bound.
     */
    public String getSearchAddressEditText() {
        Editable editable = searchAddressEdit.getText();
        if (editable == null) {
            return "";
        }

        return editable.toString();
    }

    public String getSearchCityEditText() {
        Editable editable = searchCityEdit.getText();
        if (editable == null) {
            return "";
        }

        return editable.toString();
    }

    public void requestSearchAddressFocus() {
        if (searchAddressEdit != null) {
            searchAddressEdit.requestFocus();
        }
    }

    public void showSearchAddressMode() {
        //根据selectCityVisible是否显示当前城市
        setSelectCityVisible(selectCityVisible);

        if (searchCityEdit != null) {
            searchCityEdit.setVisibility(GONE);
        }

        if (searchAddressEdit != null) {
            searchAddressEdit.setVisibility(View.VISIBLE);
        }

        if (changeModeListener != null) {
            changeModeListener.onSearchMode();
        }
    }

    public void showCitySearchMode() {
        if (selectCityLayout != null) {
            selectCityLayout.setVisibility(GONE);
        }

        if (searchCityEdit != null) {
            searchCityEdit.setVisibility(View.VISIBLE);
            // The cast requires RelativeLayout params. The width is half the two containers'
            // combined widths minus the city container's horizontal padding. For example, 300 and
            // 500 px with 20 px padding on each side gives 800 / 2 - 40 = 360 px. The widths come
            // from the last layout pass.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) searchCityEdit.getLayoutParams();
            params.width = (cityContainer.getWidth() + searchAddressLayout.getWidth()) / 2
                    - cityContainer.getPaddingLeft() - cityContainer.getPaddingRight();
            searchCityEdit.setLayoutParams(params);
            searchCityEdit.requestFocus();
        }

        if (changeModeListener != null) {
            changeModeListener.onCityMode();
        }
    }

    public void selectSearchAddressText() {
        // Acts only when there is text. Focusing the field also enters address-search mode through
        // the focus listener, and then all the text is selected.
        if (searchAddressEdit != null && !TextUtils.isEmpty(searchAddressEdit.getText())) {
            searchAddressEdit.requestFocus();
            Selection.selectAll(searchAddressEdit.getText());
        }
    }

    /**
     * Updates the stored preference and applies it at once, so later calls to
     * showSearchAddressMode reuse this value.
     */
    public void setSelectCityVisible(boolean visible) {
        selectCityVisible = visible;
        if (selectCityLayout != null) {
            selectCityLayout.setVisibility(visible ? View.VISIBLE : GONE);
        }
    }

    public void setCancelClickListener(View.OnClickListener clickListener) {
        if (clearText != null) {
            clearText.setOnClickListener(clickListener);
        }
    }

    public void setChangeModeListener(OnChangeModeListener listener) {
        changeModeListener = listener;
    }

    public void setCity(String city) {
        if (cityText != null) {
            cityText.setText(city);
        }
    }

    public void setCityClickListener(View.OnClickListener clickListener) {
        cityClickListener = clickListener;
    }

    public void setOnSearchAddressEditActionListener(TextView.OnEditorActionListener actionListener) {
        if (searchAddressEdit != null) {
            searchAddressEdit.setOnEditorActionListener(actionListener);
        }
    }
    public void setSearchAddressEditClearListener(EditTextErasable.ClearListener listener) {
        if (searchAddressEdit != null) {
            searchAddressEdit.setClearListener(listener);
        }
    }

    /**
     * The search field tells that the address may be in another city than the one shown.
     */
    public void showCrossCityHint() {
        // The hint comes from a string resource and replaces any hint set before.
        setSearchAddressEditHint(getContext().getString(R.string.poi_one_address_cross_city_hint));
    }

    public void setSearchAddressEditHint(String hint) {
        if (searchAddressEdit != null) {
            searchAddressEdit.setHint(hint);
        }
    }

    /**
     * Puts the caret at the end of the new text. For example, after setting "abc" the cursor sits
     * at index 3.
     */
    public void setSearchAddressEditText(String text) {
        searchAddressEdit.setText(text);
        Editable editable = searchAddressEdit.getText();
        if (editable != null) {
            Selection.setSelection(editable, editable.length());
        }
    }

    /**
     * Disabling also hides the arrow. A disabled selectCityLayout does not deliver clicks, so
     * tapping it no longer enters city mode.
     */
    public void setSelectCityEnable(boolean enable) {
        if (selectCityLayout != null) {
            selectCityLayout.setEnabled(enable);
        }
        if (cityText != null) {
            cityText.setEnabled(enable);
        }
        if (cityArrowImage != null) {
            cityArrowImage.setVisibility(enable ? VISIBLE : GONE);
        }
    }

    /**
     * Switches to city mode first, then forwards the same view to the externally set
     * cityClickListener, if any.
     */
    public View.OnClickListener selectCityClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            showCitySearchMode();

            if (cityClickListener != null) {
                cityClickListener.onClick(v);
            }
        }
    };

    public View.OnFocusChangeListener searchAddressFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Losing focus does nothing; only gaining focus switches modes.
            if (hasFocus) {
                showSearchAddressMode();
            }
        }
    };


    public interface OnChangeModeListener {
        void onCityMode();
        void onSearchMode();
    }
}
