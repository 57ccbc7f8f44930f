package com.sdk.address.address.confirm.poiconfirm.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sdk.address.IHeaderItemListener;
import com.sdk.address.R;
import com.sdk.address.address.confirm.search.DestinationConfirmTrack;
import com.sdk.address.util.PoiSelectUtils;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.PoiSelectPointPair;
import com.sdk.poibase.model.city.RpcCity;

/**
 * The header of the poi confirm page's list (PoiSearchConfirmFragment): back, the address row over
 * PoiConfirmCityAndAddressItem, cancel. Focus on the address searches what it holds; focus on the
 * city field shows the city list. The destination confirm list's
 * DestinationConfirmFragmentHeaderView does the same over its own row.
 */
public class PoiConfirmFragmentHeaderView extends ConstraintLayout {

    public IHeaderItemListener headerItemListener = null;
    public OnEndOnlyHeaderViewListener endOnlyListener = null;
    public PoiConfirmCityAndAddressItem endPoiSearchItem = null;
    public PoiSelectParam selectParam = null;
    public RpcCity currentCity = null;

    public interface OnEndOnlyHeaderViewListener {
        void onAddressClicked();
    }

    public PoiConfirmFragmentHeaderView(Context context) {
        super(context);
        initView();
    }

    public PoiConfirmFragmentHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.poi_confirm_fragment_header, this);
        endPoiSearchItem = (PoiConfirmCityAndAddressItem) findViewById(R.id.poi_select_destination);
    }

    public PoiConfirmCityAndAddressItem getCurrentFocusCityAddressItem() {
        return endPoiSearchItem;
    }

    public PoiConfirmCityAndAddressItem getEndPoiSearchItem() {
        return endPoiSearchItem;
    }

    private void setupListeners() {
        // The address watcher is only kept here; the address field's focus attaches it, so text
        // restored before the user taps starts no search.
        endPoiSearchItem.setAddressTextWatcher(addressTextWatcher, false);
        endPoiSearchItem.setCityTextWatcher(cityTextWatcher, true);
        selectParam.addressType = 2;
        endPoiSearchItem.setSelectParam(selectParam);
        if (selectParam.showSelectCity && selectParam.canSelectCity) {
            endPoiSearchItem.setChangeModeListener(changeModeListener);
        }
        endPoiSearchItem.getSearchAddressEditTextErasable().setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // With no city no search starts, but the keyboard still shows.
                    if (!endPoiSearchItem.isCurrentCityEmpty()) {
                        selectParam.city_id = endPoiSearchItem.getSearchTargetAddress().city_id;
                        selectParam.searchTargetAddress = endPoiSearchItem.getSearchTargetAddress();
                        Editable text = endPoiSearchItem.getSearchAddressEditTextErasable().getText();
                        endPoiSearchItem.getSearchAddressEditTextErasable().setClearIconVisible(!TextUtils.isEmpty(text));
                        headerItemListener.onItemAction(selectParam.addressType, selectParam, text != null ? text.toString() : "");
                        endPoiSearchItem.setSearchAddressTextWatcher(true);
                        headerItemListener.onHeaderClear();
                    }
                    showAddressInput();
                } else {
                    endPoiSearchItem.setSearchAddressTextWatcher(false);
                    endPoiSearchItem.getSearchAddressEditTextErasable().setClearIconVisible(false);
                    // Typed text goes back to the chosen poi's name, or is cleared without one.
                    endPoiSearchItem.updateAddressText();
                }
            }
        });
        endPoiSearchItem.getSearchCityEditTextErasable().setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                EditText cityEt = endPoiSearchItem.getSearchCityEditTextErasable();
                headerItemListener.onEditFocusChanged(hasFocus, cityEt);
                if (hasFocus) {
                    endPoiSearchItem.setSearchAddressTextWatcher(false);
                    headerItemListener.onHeaderBack();
                } else {
                    cityEt.setText("");
                    endPoiSearchItem.setSearchAddressTextWatcher(false);
                    endPoiSearchItem.showCitySelectMode();
                }
            }
        });
    }

    /**
     * Fills the row from the param (the end point, else the start point, whose city alone is
     * shown); a "default" first operation leaves the end point out of the field.
     */
    public void bindParam(final PoiSelectParam selectParam, final String sourceType) {
        this.selectParam = selectParam.clone();
        setupListeners();
        PoiSelectPointPair pair = null;
        if (selectParam.isEndPoiValid()) {
            pair = selectParam.endPoiAddressPair;
            pair.addressType = 2;
        } else if (selectParam.isStartPoiValid()) {
            pair = selectParam.startPoiAddressPair;
            pair.addressType = 1;
        }
        if (pair != null) {
            // Once a point is preselected, a tap on the address reaches the end-only listener
            // instead of opening the keyboard.
            endPoiSearchItem.setAddressEditViewEnableEdit(false);
            endPoiSearchItem.getSearchAddressEditTextErasable().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!endPoiSearchItem.editable && endOnlyListener != null) {
                        endOnlyListener.onAddressClicked();
                    }
                }
            });
            currentCity = PoiSelectUtils.baseInfoToCity(pair.rpcPoi.base_info);
            if (currentCity == null) {
                currentCity = pair.rpcCity;
            }
            if (pair.addressType == 2 && !"default".equalsIgnoreCase(sourceType)) {
                endPoiSearchItem.setPoiSelectPointPairValue(pair);
            }
        }
        if (currentCity != null) {
            endPoiSearchItem.setCity(currentCity);
        }
    }

    private void showAddressInput() {
        endPoiSearchItem.getSearchAddressEditTextErasable().setFocusable(true);
        endPoiSearchItem.getSearchAddressEditTextErasable().setFocusableInTouchMode(true);
        endPoiSearchItem.getSearchAddressEditTextErasable().requestFocus();
        // The delay lets the focus take before the keyboard is asked for.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                PoiSelectUtils.showSoftInput2(getContext(), endPoiSearchItem.getSearchAddressEditTextErasable());
            }
        }, 100);
    }

    /**
     * Leaves city editing after a city is picked: the address takes the focus, and the city field,
     * losing it, goes back to showing the city's name.
     */
    public void deactivate() {
        endPoiSearchItem.requestAddressFocus();
    }

    /** The picked city becomes the row's city (a new city clears the address). */
    public void setCitySelected(RpcCity city) {
        endPoiSearchItem.setRpcCity(city);
        endPoiSearchItem.showCitySelectMode();
    }

    public void setLeftMarkIconVisible(boolean visible) {
        endPoiSearchItem.setLeftMarkIconVisible(visible);
    }

    public void setOnEndOnlyHeaderViewListener(OnEndOnlyHeaderViewListener listener) {
        endOnlyListener = listener;
    }

    public void setPoiSelectHeaderViewListener(IHeaderItemListener listener) {
        this.headerItemListener = listener;
    }

    public final TextWatcher addressTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (endPoiSearchItem.getSearchTargetAddress() != null) {
                selectParam.city_id = endPoiSearchItem.getSearchTargetAddress().city_id;
                selectParam.searchTargetAddress = endPoiSearchItem.getSearchTargetAddress();
            }
            headerItemListener.onItemAction(selectParam.addressType, selectParam, s == null ? "" : s.toString());
        }
    };

    public final TextWatcher cityTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            headerItemListener.onItemSelected(selectParam.addressType, s.toString());
        }
    };

    public final PoiConfirmCityAndAddressItem.OnChangeModeListener changeModeListener = new PoiConfirmCityAndAddressItem.OnChangeModeListener() {
        @Override
        public void onSelectModeRequested() {
            headerItemListener.onHeaderClear();
        }

        @Override
        public void onEditModeRequested() {
            DestinationConfirmTrack.trackSwitchCityClick(selectParam, endPoiSearchItem.getCurrentRpcCity());
            headerItemListener.onHeaderBack();
        }
    };
}
