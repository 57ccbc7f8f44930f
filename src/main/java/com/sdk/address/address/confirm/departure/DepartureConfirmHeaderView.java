/*
 * Header for a departure-confirm page that wraps one city-and-address item inflated from a layout
 * and turns its text changes, taps and mode switches into calls on an IHeaderItemListener. Taps on
 * a non-editable address field go to an OnStartOnlyHeaderViewListener instead, and tracking events
 * are sent through DepartureConfirmTrack. bindSelectParam stores param.clone(), wires the item's
 * watchers and listeners and picks the city to show; the watchers then update and forward that
 * stored param. Both listeners are called without null checks, so they must be set before the user
 * can type or tap, and bindSelectParam must run before any text change.
 */
package com.sdk.address.address.confirm.departure;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sdk.address.IHeaderItemListener;
import com.sdk.address.R;
import com.sdk.address.util.DepartureConfirmTrack;
import com.sdk.address.util.PoiSelectApollo;
import com.sdk.address.util.PoiSelectUtils;
import com.sdk.address.widget.DepartureConfirmCityAndAddressItem;
import com.sdk.address.widget.PoiSelectEditTextErasable;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.city.RpcCity;

public class DepartureConfirmHeaderView extends ConstraintLayout {

    public static final String TAG = "DepartureConfirmHeader" ;

    /**
     * Receives the city and address events from the item; the watchers and click handlers
     * dereference it directly, so a null value throws on the first keystroke or tap.
     */
    public IHeaderItemListener                          headerItemListener   = null ;
    /**
     * Called only while the address field is not editable, which bindSelectParam sets up, so it
     * must be non-null before the first address tap after binding.
     */
    public OnStartOnlyHeaderViewListener                startOnlyListener    = null ;

    public DepartureConfirmCityAndAddressItem           cityAddressItem      = null ;

    /**
     * Null until bindSelectParam runs; the address watcher writes city_id and searchTargetAddress
     * into it before each forward.
     */
    public PoiSelectParam                               selectParam          = null ;
    /**
     * Replaced only when a bound param has a valid start POI, so a later bind without one keeps
     * the previous city.
     */
    public RpcCity                                      currentCity          = null ;

    /**
     * Passed unchanged into each tracking call; set through setMapDisplayMode.
     */
    public boolean                                      mapDisplayMode       = true ;
    public boolean                                      inputLocked          = false ;

    public DepartureConfirmHeaderView(Context context) {
        super(context);
        initViews();
    }
    /**
     * Registered on the item only when the bound param has both showSelectCity and canSelectCity
     * set; otherwise neither callback runs.
     */
    public DepartureConfirmCityAndAddressItem.OnChangeModeListener  modeListener  = new DepartureConfirmCityAndAddressItem.OnChangeModeListener() {

        @Override
        public void onModeChanged() {
            // The switch is tracked with the item's current city before the listener reacts to it.
            DepartureConfirmTrack.trackPickupConfirmSwitchCity(mapDisplayMode , selectParam , cityAddressItem.getCurrentRpcCity());

            headerItemListener.onHeaderBack();
        }

        @Override
        public void onModeRestored() {
            headerItemListener.onHeaderClear();
        }
    } ;

    public TextWatcher addressTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s , int start , int count , int after) {

        }

        @Override
        public void onTextChanged(CharSequence s , int start , int before , int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            PoiSelectUtils.logDebug(TAG, "zrz2018queryDelay--afterTextChanged--isAddressEditViewEnableSearch==text==" + editable);

            // If the item offers a search target address, its city_id and the address itself are
            // copied into selectParam first, so the listener receives the target's city; without
            // one the previous values stay.
            if (cityAddressItem != null) {
                if (cityAddressItem.getSearchTargetAddress() != null) {
                    selectParam.city_id = cityAddressItem.getSearchTargetAddress().city_id;
                    selectParam.searchTargetAddress = cityAddressItem.getSearchTargetAddress();
                }
                // A null editable is forwarded as the empty string; addressType is 1 here once
                // bindCityViews has run.
                headerItemListener.onItemAction(selectParam.addressType , selectParam , null == editable ? "" : editable.toString());

            }
        }
    } ;

    public DepartureConfirmHeaderView(Context context , @Nullable AttributeSet attrs) {
        super(context , attrs);

        initViews();
    }

    private void initViews() {
       // Inflated with this view as root, so the layout's children become this view's children and
       // must include poi_select_start; both constructors run this first.
       LayoutInflater.from(getContext()).inflate(R.layout.departure_confirm_city_address_header , this);

       cityAddressItem = findViewById(R.id.poi_select_start);
    }

    private void setSearchItemRightMargin(int right) {
        // The cast requires the item to sit directly in a LinearLayout in the inflated layout; the
        // margin is given in dp and converted by PoiSelectUtils.dp2px.
        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams)cityAddressItem.getLayoutParams();
        linearLayoutParams.rightMargin = PoiSelectUtils.dp2px(getContext() , right);
        cityAddressItem.setLayoutParams(linearLayoutParams);
    }

    public TextWatcher cityTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s , int start , int count , int after) {

        }

        @Override
        public void onTextChanged(CharSequence s , int start , int before , int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

            // Every change forwards the whole current city text as a selection, so typing "abc"
            // calls onItemSelected three times, with "a", "ab" and "abc".
            String cityName = editable.toString();
            headerItemListener.onItemSelected(selectParam.addressType , cityName);
        }
    } ;

    public void setBottomPadding(int padding) {
        // Replaces all four paddings, so any left, top or right padding is cleared; applyMargins
        // has an empty body, so the call after it changes nothing.
        setPadding(0 , 0 , 0 , padding);

        applyMargins(1 , 0, 0, 0, padding);
    }

    public DepartureConfirmCityAndAddressItem getCurrentFocusCityAddressItem() {
        // Same item as getStartPoiSearchItem, since the header holds a single item.
        return cityAddressItem;
    }

    public DepartureConfirmCityAndAddressItem getStartPoiSearchItem() {
        return cityAddressItem;
    }

    public void clearPadding() {
        // Same effect as setBottomPadding(0).
        setPadding(0 , 0 , 0 , 0);

        applyMargins(1 , 0, 0, 0, 0);
    }

    public void bindSelectParam(PoiSelectParam param) {
        // From here on the view works on the clone, while the city below is still read from the
        // passed param.
        selectParam = param.clone();

        // bindCityViews sets addressType to 1 and attaches the watchers; editing is then switched
        // off, so an address tap reaches startOnlyListener instead of opening input.
        bindCityViews();
        cityAddressItem.setAddressEditViewEnableEdit(false);

        if (!TextUtils.isEmpty(selectParam.searchHint)) {
            cityAddressItem.setSearchHint(selectParam.searchHint);
        }

        cityAddressItem.getSearchAddressEditTextErasable().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap is tracked, editable or not; only a non-editable field hands the tap on
                // to startOnlyListener.
                DepartureConfirmTrack.trackPickupConfirmInput(mapDisplayMode , selectParam , cityAddressItem.getRpcPoi());

                if (!cityAddressItem.addressEditEnabled) {
                    startOnlyListener.onAddressClick();
                }
            }
        });

        if (param.isStartPoiValid()) {
            // The city comes from the start POI's base_info first and falls back to the pair's
            // rpcCity when that yields null; with no valid start POI neither is read.
            currentCity = PoiSelectUtils.baseInfoToCity(param.startPoiAddressPair.rpcPoi.base_info);

            if (null == currentCity) {
                currentCity = param.startPoiAddressPair.rpcCity;
            }
        }

        cityAddressItem.getSearchAddressEditTextErasable().setClearListener(new PoiSelectEditTextErasable.ClearListener() {
            @Override
            public void onClear() {
                Editable editable = cityAddressItem.getSearchAddressEditTextErasable().getText();
                // The tracked text is "" for an empty field, never null.
                DepartureConfirmTrack.trackPickupConfirmClear(selectParam , TextUtils.isEmpty(editable) ? "" : editable.toString());
            }
        });

        if (null != currentCity) {
            // No city is set on the item when none has been found in this or an earlier bind.
            cityAddressItem.setCity(currentCity);
        }
    }

    /*
    * Bind city views
    * */
    public void bindCityViews() {

        cityAddressItem.setAddressTextWatcher(addressTextWatcher , false);
        cityAddressItem.setCityTextWatcher(cityTextWatcher , true);

        // Overrides whatever addressType the caller passed, so the address watcher reports type 1
        // unless the field is changed later.
        selectParam.addressType = 1;
        cityAddressItem.setSelectParam(selectParam);

        if (selectParam.showSelectCity && selectParam.canSelectCity) {
            cityAddressItem.setChangeModeListener(modeListener);
        }

        cityAddressItem.getTextSeclectCityView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Order matters to the listener: it sees the focus change on the city edit text
                // before the item switches to city edit mode and before onHeaderBack.
                DepartureConfirmTrack.trackPickupConfirmSwitchCity(mapDisplayMode , selectParam , cityAddressItem.getCurrentRpcCity());
                EditText editText = cityAddressItem.getSearchCityEditTextErasable();

                headerItemListener.onEditFocusChanged(true , editText);
                cityAddressItem.setSearchAddressTextWatcher(true);
                cityAddressItem.showCityEditMode();

                headerItemListener.onHeaderBack();
            }
        });
    }

    /*
    * 地址输入框获取焦点并延迟弹出键盘
    * */
    public void focusAddressInput(boolean focus) {
        // With false nothing happens: focus is neither cleared nor is the keyboard hidden.
        if (focus) {
            cityAddressItem.getSearchAddressEditTextErasable().setFocusable(true);
            cityAddressItem.getSearchAddressEditTextErasable().setFocusableInTouchMode(true);
            // The focusable flags are set first because requestFocus has no effect on a view that
            // is not focusable in the current mode.
            cityAddressItem.getSearchAddressEditTextErasable().requestFocus();

            // The keyboard is requested after a delay in milliseconds from
            // PoiSelectApollo.getInputShowDelayTime(100), not right after requestFocus; the
            // runnable does not check whether focus has moved away meanwhile.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    PoiSelectUtils.showSoftInput2(getContext() , cityAddressItem.getSearchAddressEditTextErasable());
                }
            } , PoiSelectApollo.getInputShowDelayTime(100));
        }
    }

    public void lockInput(){
        // Nothing in this class clears the flag once it is set.
        inputLocked = true;
        cityAddressItem.requestAddressFocus();

    }

    /*
    * 空实现
    * */
    public void applyMargins(int margin , int paddingLeft , int paddingRight , int top , int bottom) {
    }

    public void handleCityClick() {
        cityAddressItem.onCityClick();
    }

    public void updateCity(RpcCity city) {
        PoiSelectUtils.logDebug(TAG, "zrz2018--updateCity--befor");
        if (cityAddressItem != null) {
            // A null item skips the update silently; a null city is passed through as is.
            cityAddressItem.setRpcCity(city);
            cityAddressItem.showCityMode();
        }
    }

    /*
     * 设置地址搜索框和城市搜索框的 是否可点击，可编辑状态
     */
    public void setAddressCityEditViewEnableEditAndClick(boolean enabled) {
        cityAddressItem.getTextSeclectCityView().setClickable(enabled);
        cityAddressItem.setAddressEditViewEnableEditAndClick(enabled);
        // GONE removes the drop arrow from the layout, so the row reflows when editing is turned
        // off.
        cityAddressItem.setCityDropViewVisible(enabled ? View.VISIBLE : View.GONE);
    }

    public void setCitySelected(RpcCity currentCity) {
        // The log shows only whether the city is non-null; updateCity does the work.
        PoiSelectUtils.logDebug(TAG, "zrz2018-setCitySelected()--currentCity!=null" + (currentCity != null));
        updateCity(currentCity);
    }


    public void setMapDisplayMode(boolean mapDisplayMode) {
        this.mapDisplayMode = mapDisplayMode;
    }

    /*
    *
    * 监听starnOnly 的 HeaderView
    * */
    public void setOnStartOnlyHeaderViewListener(OnStartOnlyHeaderViewListener startOnlyListener) {
        this.startOnlyListener = startOnlyListener;
    }

    public void setPickAirportHeader(String data) {
        // The city hint is refreshed before the address text is disabled with data.
        cityAddressItem.refreshCityHint();
        cityAddressItem.setAddressTextViewDisable(data);
    }

    /*
    * 公共接口用来city 和 address
    * */
    public void setPoiSelectHeaderViewListener(IHeaderItemListener listener) {
        // Must be set before any typing or tapping that follows bindSelectParam.
        headerItemListener = listener;
    }

    /**
     * Single callback for taps on the address field while it is not editable.
     */
    public interface OnStartOnlyHeaderViewListener {
        void onAddressClick();
    }
}
