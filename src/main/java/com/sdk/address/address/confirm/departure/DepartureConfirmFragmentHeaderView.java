/*
 * A ConstraintLayout header that inflates one start-address item with a city field and an address
 * field, and relays its edits and focus changes to the host through listeners. The host sets the
 * listeners, then calls applySelectParam, which stores a clone of the parameters and wires the
 * item through setupListeners. Address typing and address focus write the item's search target
 * into selectParam and report the text through headerItemListener.onItemAction. City focus and
 * mode switches call onHeaderBack or onHeaderClear instead. The callbacks share selectParam,
 * startCity and ignoreFocus.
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

/**
 * Nearly every method dereferences startPoiSearchItem, which initView sets in both constructors.
 */
public class DepartureConfirmFragmentHeaderView extends ConstraintLayout {
    public static final String TAG = "DepartureConfirmHeader";
    public interface OnDepartureConfirmTextChangeListener {
        void onSearchTextChanged(String text);
    }
    public interface OnStartOnlyHeaderViewListener{
        void onStartOnlyClick();
    }
    public OnDepartureConfirmTextChangeListener textChangeListener;
    public OnStartOnlyHeaderViewListener startOnlyListener;
    /**
     * Several callbacks call this without a null check, so set it before applySelectParam attaches
     * them.
     */
    public IHeaderItemListener headerItemListener = null;

    /**
     * Null until applySelectParam runs; setupListeners and both text watchers read and write it.
     */
    public PoiSelectParam selectParam = null;
    public DepartureConfirmCityAndAddressItem startPoiSearchItem = null;
    /**
     * Set only when the start POI is valid, and never reset, so a later call with an invalid start
     * POI keeps the earlier city.
     */
    public RpcCity startCity = null;
    public boolean mapDisplayMode = true;

    public DepartureConfirmFragmentHeaderView(Context context) {
        super(context);
        initView();
    }

    public DepartureConfirmFragmentHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    /**
     * Inflates with this view as root, so the layout must contain poi_select_start or every later
     * call on the item fails.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.departure_confirm_city_address_header, this);
        startPoiSearchItem = (DepartureConfirmCityAndAddressItem) findViewById(R.id.poi_select_start);
    }

    public void setContentInsets(int margin, int left, int top, int right, int bottom) {
    }

    /**
     * The cast needs the item's parent to be a LinearLayout. The margin is given in dp, so 16
     * becomes 16 times the screen density in pixels.
     */
    private void setSearchItemRightMargin(int paddingRight) {
        LinearLayout.LayoutParams startParams = (LinearLayout.LayoutParams)startPoiSearchItem.getLayoutParams();
        startParams.rightMargin = PoiSelectUtils.dp2px(getContext(), paddingRight);
        startPoiSearchItem.setLayoutParams(startParams);

    }

    /**
     * The header has only the start item, so it is always the focused item.
     */
    public DepartureConfirmCityAndAddressItem getCurrentFocusCityAddressItem() {
        return startPoiSearchItem;
    }
    public DepartureConfirmCityAndAddressItem getStartPoiSearchItem() {
        return startPoiSearchItem;
    }

    /**
     * setPadding also zeroes left, top and right padding, so any earlier side padding is lost.
     */
    public void setBottomPadding(int height){
        this.setPadding(0, 0, 0, height);
        this.setContentInsets(1, 0, 0, 0, height);
    }

    public void clearBottomPadding(){
        this.setPadding(0, 0, 0, 0);
        this.setContentInsets(1, 0, 0, 0, 0);
    }


    /**
     * Stores a clone of param, and setupListeners runs on that stored object. The validity check
     * and the start pair are read from the passed param.
     */
    public void applySelectParam(final PoiSelectParam param) {
        this.selectParam = param.clone();
        setupListeners();
        if (!TextUtils.isEmpty(selectParam.searchHint)) {
            startPoiSearchItem.setSearchHint(selectParam.searchHint);
        }
        // With a valid start POI, typing in the address field is disabled. A tap goes to
        // startOnlyListener unless the item reports addressTextDisabled, in which case the tap
        // does nothing.
        if (param.isStartPoiValid()) {
            startPoiSearchItem.setAddressEditViewEnableEdit(false);
            startPoiSearchItem.getSearchAddressEditTextErasable().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (startPoiSearchItem.addressTextDisabled) {

                    } else {
                        startOnlyListener.onStartOnlyClick();
                    }
                }
            });
            // Prefers the city derived from the POI's base info and falls back to the pair's own
            // rpcCity when that gives null.
            startCity =  PoiSelectUtils.baseInfoToCity(param.startPoiAddressPair.rpcPoi.base_info);
            if(startCity == null){
                startCity = param.startPoiAddressPair.rpcCity;
            }
            startPoiSearchItem.setPoiSelectPointPairValue(param.startPoiAddressPair);
        }

        // Tracks the clear action with the text present when cleared, sending an empty string when
        // the field is empty.
        startPoiSearchItem.getSearchAddressEditTextErasable().setClearListener(new PoiSelectEditTextErasable.ClearListener() {
            @Override
            public void onClear() {
                Editable text = startPoiSearchItem.getSearchAddressEditTextErasable().getText();
                DepartureConfirmTrack.trackIndvPickupClear(selectParam,
                        TextUtils.isEmpty(text) ? "" : text.toString());
            }
        });

        if (startCity != null) {
            startPoiSearchItem.setCity(startCity);
        }

    }

    /**
     * 绑定起点搜索框的输入与焦点监听
     */
    public void setupListeners() {
        startPoiSearchItem.setAddressTextWatcher(addressTextWatcher, false);
        startPoiSearchItem.setCityTextWatcher(cityTextWatcher, true);

        // Marks the search as the start address. The same value is passed back in onItemAction and
        // onItemSelected.
        selectParam.addressType = 1;
        startPoiSearchItem.setSelectParam(selectParam);


        // Switching between city and address mode is wired only when the city is both shown and
        // selectable.
        if (selectParam.showSelectCity && selectParam.canSelectCity){
            startPoiSearchItem.setChangeModeListener(changeModeListener);
        }
        startPoiSearchItem.getSearchAddressEditTextErasable().setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // On gaining focus, ignoreFocus is reset and the item's POI is cleared. If a city
                // is set, its id and search target are copied into selectParam, the clear icon
                // follows whether text is present, and the host gets the current text. Focus and
                // the keyboard are then requested either way.
                if (hasFocus) {
                    PoiSelectUtils.logDebug(TAG, "dbg2018" + "----" + "onFocusChange--mStartPoiSearchItem.getAddressType()==" + startPoiSearchItem.getAddressType()
                            + "--mStartPoiSearchItem.isCityEmpty()=" + startPoiSearchItem.isCityEmpty());
                    ignoreFocus = false;
                    startPoiSearchItem.onPoiCleared();
                    if (startPoiSearchItem != null && !startPoiSearchItem.isCityEmpty()) {
                        selectParam.city_id = startPoiSearchItem.getSearchTargetAddress().city_id;
                        selectParam.searchTargetAddress = startPoiSearchItem.getSearchTargetAddress();
                        Editable text = startPoiSearchItem.getSearchAddressEditTextErasable().getText();
                        startPoiSearchItem.getSearchAddressEditTextErasable().setClearIconVisible(!TextUtils.isEmpty(text));
                        headerItemListener.onItemAction(selectParam.addressType, selectParam, text != null ? text.toString(): "");
                        startPoiSearchItem.setSearchAddressTextWatcher(true);
                        headerItemListener.onHeaderClear();
                    }
                    setSearchFocus(true);
                } else {
                    startPoiSearchItem.setSearchAddressTextWatcher(false);
                    startPoiSearchItem.onAddressEditEnd();
                    startPoiSearchItem.getSearchAddressEditTextErasable().setClearIconVisible(false);
                    startPoiSearchItem.refreshAddressText();
                }
            }
        });

        startPoiSearchItem.getSearchCityEditTextErasable().setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                EditText searchCityEditTextErasable = startPoiSearchItem.getSearchCityEditTextErasable();
                // The host is told of every city focus change before the item reacts.
                headerItemListener.onEditFocusChanged(hasFocus, searchCityEditTextErasable);
                if (hasFocus) {
                    startPoiSearchItem.setSearchAddressTextWatcher(true);
                    startPoiSearchItem.onPoiCleared();
                    headerItemListener.onHeaderBack();
                } else {
                    // The city input is emptied before the item switches back to city display
                    // mode.
                    searchCityEditTextErasable.setText("");//清空输入框内容
                    startPoiSearchItem.setSearchAddressTextWatcher(false);
                    startPoiSearchItem.onAddressEditEnd();
                    startPoiSearchItem.showCityMode();
                }
            }
        });
    }

    /**
     * 设置起点搜索框的焦点
     */
    public void setSearchFocus(boolean isSetFocus) {
        // Passing false does nothing; it does not clear focus.
        if (isSetFocus) {
            startPoiSearchItem.getSearchAddressEditTextErasable().setFocusable(true);
            startPoiSearchItem.getSearchAddressEditTextErasable().setFocusableInTouchMode(true);
            startPoiSearchItem.getSearchAddressEditTextErasable().requestFocus();

            // Uses the delay from PoiSelectApollo, with 100 ms as the default passed in. The
            // keyboard is posted after the focus request rather than shown at the same moment.
            long delay = PoiSelectApollo.getInputShowDelayTime(100);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    PoiSelectUtils.showSoftInput2(getContext(),
                            startPoiSearchItem.getSearchAddressEditTextErasable());
                }
            }, delay);//延时弹出键盘
        }
    }

    public boolean ignoreFocus = false;
    /**
     * Sets ignoreFocus before asking the item for address focus. The focus handler resets it to
     * false when the address field gains focus.
     */
    public void enterStartSearch() {
        ignoreFocus = true;
        startPoiSearchItem.requestAddressFocus();
    }

    public void clearStartItem() {
        // Delegates to the item's city click, which is how the start entry is cleared.
        startPoiSearchItem.onCityClick();
    }

    public void updateCity(RpcCity city) {
        PoiSelectUtils.logDebug(TAG, "dbg2018" + "--" + "updateCity" + "--" + "befor");
        if (startPoiSearchItem != null) {
            startPoiSearchItem.setRpcCity(city);
            startPoiSearchItem.showCityMode();
        }
    }

    /**
     * One flag drives three things: the city picker's clickability, editing of the address field,
     * and whether the drop arrow is VISIBLE or GONE.
     */
    public void setAddressCityEditViewEnableEditAndClick(boolean flag) {
        startPoiSearchItem.getTextSeclectCityView().setClickable(flag);
        startPoiSearchItem.setAddressEditViewEnableEditAndClick(flag);
        startPoiSearchItem.setCityDropViewVisible(flag ? View.VISIBLE : View.GONE);
    }

    /**
     * Only logs whether a city was given, then behaves like updateCity.
     */
    public void setCitySelected(RpcCity city){
        PoiSelectUtils.logDebug(TAG, "dbg2018" + "-" + "setCitySelected()" + "--" + "currentCity!=null" + (city != null));
        updateCity(city);
    }

    public void setMapDisplayMode(boolean displayMode) {
        mapDisplayMode = displayMode;
    }

    public void setPoiSelectHeaderViewListener(IHeaderItemListener listener){
        headerItemListener = listener;
    }

    public void setOnDepartureConfirmTextChangeListener(OnDepartureConfirmTextChangeListener listener){
        textChangeListener = listener;
    }

    public void setOnStartOnlyHeaderViewListener(OnStartOnlyHeaderViewListener listener){
        startOnlyListener = listener;
    }

    /**
     * Refreshes the city hint and shows the given hint on a disabled address field.
     */
    public void setPickAirportHeader(String hint){
        startPoiSearchItem.refreshCityHint();
        startPoiSearchItem.setAddressTextViewDisable(hint);
    }


    /**
     * Entering the other mode tracks a city switch with the item's current city, then sends the
     * host back. Restoring the mode clears the header.
     */
    public DepartureConfirmCityAndAddressItem.OnChangeModeListener changeModeListener = new DepartureConfirmCityAndAddressItem.OnChangeModeListener() {

        @Override
        public void onModeChanged() {
            DepartureConfirmTrack.trackIndvPickupSwitchCity(selectParam, startPoiSearchItem.getCurrentRpcCity());
            headerItemListener.onHeaderBack();
        }

        @Override
        public void onModeRestored() {
            headerItemListener.onHeaderClear();
        }
    };

    public TextWatcher addressTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // Refreshes selectParam from the item's search target when one exists, then forwards the
        // text. For example, typing "a" gives onItemAction(1, selectParam, "a").
        @Override
        public void afterTextChanged(Editable s) {
            PoiSelectUtils.logDebug(TAG, "dbg2018" + "queryDelay" + "--" + "afterTextChanged" + "--" + "isAddressEditViewEnableSearch==text==" + s);
            if (startPoiSearchItem != null) {
                if (startPoiSearchItem.getSearchTargetAddress() != null) {
                    selectParam.city_id = startPoiSearchItem.getSearchTargetAddress().city_id;
                    selectParam.searchTargetAddress = startPoiSearchItem.getSearchTargetAddress();
                }
                headerItemListener.onItemAction(selectParam.addressType,
                        selectParam, s == null ? "" : s.toString());
            }
            // The extra callback fires only when selectParam has searchTextCallback, the text is
            // non-empty and a listener is set. Clearing the field therefore reaches onItemAction
            // but not onSearchTextChanged.
            if (selectParam != null && selectParam.searchTextCallback != null && !TextUtils.isEmpty(s) && textChangeListener != null) {
                textChangeListener.onSearchTextChanged(s.toString());
            }
        }
    };

    public TextWatcher cityTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Forwards every city text change as a city name with the current address type. An
            // empty field gives an empty name.
            String cityName = s.toString();
           headerItemListener.onItemSelected(selectParam.addressType, cityName);
        }
    };

}
