/*
 * A 40dp-high row widget for a POI picker that pairs a city selector with an address search field.
 * The city area switches between a read-only label and an edit box. After construction,
 * initAddressData picks the starting city from the target address, the start or end POI, or the
 * reverse-geocoded location. It fills the city label and any query, and only then attaches the two
 * text watchers. Text edits go to a CityandAddressItemListener unless a one-shot notify flag was
 * cleared by a programmatic update. Selection state lives in rpcCity and rpcPoi, and setRpcPoi
 * also derives the city from the chosen POI.
 */
package com.sdk.address.widget;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.didi.sdk.util.TextUtil;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.sdk.address.R;
import com.sdk.address.util.CityCacheManager;
import com.sdk.address.util.PoiSelectUtils;
import com.sdk.address.util.PoiSelectorAddressTrack;
import com.sdk.address.util.UiUtils;
import com.sdk.poibase.PoiBaseBamaiLog;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.city.RpcCity;
import com.sdk.poibase.model.reversegeo.ReverseGeoResult;

public class PoiSelectCityAndAddressContainer extends RelativeLayout {
    /**
     * Log tag used by setRpcCity and setRpcPoi.
     */
    public static final String TAG = "PoiSelectCity-AddressContainer";

    // 地址item图标
    public ImageView addressItemImageView = null;
    // 城市选择按钮
    public TextView selectCityTextView = null;
    // 城市选择区域展开箭头
    public ImageView cityDropView = null;
    // 城市编辑框
    public EditText searchCityEditText = null;
    // 城市地址分隔线
    public View dividerLine = null;

    //地址搜索输入框
    public PoiSelectEditTextErasable searchAddressEditText = null;

    /**
     * Receives city and address text changes; when it is null, the watchers only reset their
     * notify flags.
     */
    public CityandAddressItemListener itemListener;

    /**
     * Clone of the constructor parameter, read for the address type, query, hints and initial
     * POIs.
     */
    public PoiSelectParam selectParam;

    //地址搜索框是否需要触发变动通知
    public boolean notifyAddressChange = true;
    //城市搜索框是否需要触发变动通知
    public boolean notifyCityChange = true;

    /**
     * Currently chosen city, set from the initial address, the located city, setRpcCity or a
     * selected POI; getSearchTargetAddress falls back to it when no valid POI is selected.
     */
    public RpcCity rpcCity;

    /**
     * Currently selected POI, or null; this class replaces it only through setRpcPoi.
     */
    public RpcPoi rpcPoi;

    //是否显示行政区选择
    public boolean showSelectCity = true;

    //是否可选行政区
    public boolean citySelectEnable = true;

    public LinearLayout containerLayout;

    /**
     * Holds the result of the last getSearchTargetAddress call and starts as an empty instance.
     */
    public RpcPoiBaseInfo searchTargetAddress = new RpcPoiBaseInfo();

    /**
     * Forwards address edits to the listener; initAddressData attaches it to the address field.
     */
    public TextWatcher addressTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (null != itemListener && notifyAddressChange) {
                itemListener.onAddressTextChanged(s, PoiSelectCityAndAddressContainer.this);
            }
            // The flag is reset after every change, so setSearchText(text, false) suppresses only
            // that one edit: setRpcPoi clears the flag, its setText reaches this watcher once
            // without notifying, and later typing notifies again.
            notifyAddressChange = true;
        }
    };

    public TextWatcher cityTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (null != itemListener && notifyCityChange) {
                itemListener.onCityTextChanged(editable, PoiSelectCityAndAddressContainer.this);
            }
            // Same one-shot reset as the address watcher, applied to city edits.
            notifyCityChange = true;
        }
    };


    /**
     * Set on the city label only while city selection is enabled; it logs the click, then swaps
     * the label for the focused city edit box.
     */
    public View.OnClickListener cityClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            PoiSelectorAddressTrack.trackSwitchCityClick(selectParam, rpcCity);
            // 城市选择按钮点击逻辑
            PoiSelectCityAndAddressContainer.this.focusCityEdit();
        }
    };

    public PoiSelectCityAndAddressContainer(Context context, PoiSelectParam param) {
        super(context);
        this.selectParam = param.clone();
        showSelectCity = param.showSelectCity;
        // Only the layout is built here; data, hints and text watchers are set up by
        // initAddressData.
        initLayout();
    }

    public final void initLayout() {
        // Inflating with this view as root attaches the layout's views as children, so the
        // findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.poi_select_search_city_and_address_container, this);
        // Fixes the row height at 40dp converted to pixels, about 120px at density 3; LinearLayout
        // params suit a LinearLayout parent.
        int height = UiUtils.dip2px(getContext(), 40.0F);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                height);
        setLayoutParams(layoutParams);
        containerLayout = (LinearLayout) findViewById(R.id.departure_city_address_liner_layout);
        addressItemImageView = (ImageView) findViewById(R.id.search_address_item_image_view);
        selectCityTextView = (TextView) findViewById(R.id.poi_select_text_select_city);
        cityDropView = (ImageView) findViewById(R.id.way_point_city_drop_view);
        searchCityEditText = (EditText) findViewById(R.id.poi_select_edit_search_city);
        dividerLine = findViewById(R.id.view_divider_line);
        searchAddressEditText = (PoiSelectEditTextErasable) findViewById(R.id.poi_select_edit_search_address);
    }

    /**
     * Chooses the left dot and hint by address type. Type 1 gets the green dot and the "from"
     * hint, and types 2, 3, 4 and 900 get the orange dot with their own hints. Any other type gets
     * the green dot and keeps its current hint.
     */
    private void setImageInView(int addressType) {
        switch (addressType) {
            case 1:
                addressItemImageView.setImageResource(R.drawable.poi_select_report_green_dot);
                searchAddressEditText.setHint(getResources().getText(R.string.base_one_address_from));
                break;
            case 2:
                searchAddressEditText.setHint(getResources().getText(R.string.base_one_address_to));
                addressItemImageView.setImageResource(R.drawable.poi_select_report_orange_dot);
                break;
            case 3:
                searchAddressEditText.setHint(getResources().getText(R.string.base_one_address_input_home));
                addressItemImageView.setImageResource(R.drawable.poi_select_report_orange_dot);
                break;
            case 4:
                searchAddressEditText.setHint(getResources().getText(R.string.base_one_address_input_company));
                addressItemImageView.setImageResource(R.drawable.poi_select_report_orange_dot);
                break;
            case 900:
                searchAddressEditText.setHint(getResources().getText(R.string.poi_one_address_enter_address_to_search));
                addressItemImageView.setImageResource(R.drawable.poi_select_report_orange_dot);
                break;
            default:
                addressItemImageView.setImageResource(R.drawable.poi_select_report_green_dot);
                break;
        }
    }

    /**
     * Returns the city area to label mode, with the drop arrow shown only while city selection is
     * enabled; does nothing when the city area is configured hidden.
     */
    public void showCityTextView() {
        if (showSelectCity) {
            selectCityTextView.setVisibility(VISIBLE);
            cityDropView.setVisibility(citySelectEnable ? VISIBLE : GONE);
            searchCityEditText.setVisibility(GONE);
        }
    }

    public int getAddressType() {
        return selectParam.addressType;
    }

    public PoiSelectEditTextErasable getSearchAddressEditTextErasable() {
        return searchAddressEditText;
    }

    public EditText getSearchCityEditTextErasable() {
        return searchCityEditText;
    }

    /**
     * Uses the selected POI's base info when that POI is valid; otherwise builds base info from
     * rpcCity, which may be null. The result is also stored in searchTargetAddress.
     */
    public RpcPoiBaseInfo getSearchTargetAddress() {
        if (null != rpcPoi && rpcPoi.isValid()) {
            searchTargetAddress = rpcPoi.base_info;
        } else {
            searchTargetAddress = PoiSelectUtils.cityToBaseInfo(rpcCity, getContext());
        }
        return searchTargetAddress;
    }

    /**
     * Unlike focusCityEdit, this leaves the drop arrow untouched and does not request focus.
     */
    public void showCityEditView() {
        if (showSelectCity) {
            selectCityTextView.setVisibility(GONE);
            searchCityEditText.setVisibility(VISIBLE);
        }
    }

    /**
     * Reads the last reverse-geocode result. A city found in the cache by its id becomes rpcCity;
     * otherwise only the label shows the geocoded name and rpcCity stays unset. With no geocode
     * result, the user is switched to typing a city.
     */
    public final void locateCurrentCity() {
        // 取定位城市
        ReverseGeoResult reverseGeoResult = DIDILocationManager.getInstance(getContext())
                .getReverseGeoResult();
        if (reverseGeoResult != null) {
            // 先按城市ID查找
            RpcCity city = CityCacheManager.Companion.getInstance().queryCity(getContext(),
                    reverseGeoResult.city_id);
            if (city != null) {
                rpcCity = city;
            } else if (!TextUtil.isEmpty(reverseGeoResult.city_name)) {
                // 查不到时只显示城市名
                setCityViewEditText(reverseGeoResult.city_name);
            }
        } else {
            // 切换到城市输入框
            focusCityEdit();
        }
    }

    public final void enableSearchAddress(boolean enable) {
        searchAddressEditText.setFocusable(true);
        setCitySelectEnable(true);
    }

    /**
     * Resolves the city in order: the city derived from the initial address, then the start pair's
     * city if that derivation yields null, then the located city. For example, a type-2 row with a
     * valid end POI takes its city from that POI.
     */
    public void initAddressData() {
        RpcPoiBaseInfo initAddress = getInitAddress();
        if (initAddress != null) {
            rpcCity = PoiSelectUtils.baseInfoToCity(initAddress);
            if (null == rpcCity) {
                rpcCity = selectParam.startPoiAddressPair.rpcCity;
            }
        }
        if (null == rpcCity) {
            locateCurrentCity();
        }

        // rpcCity can still be null here; the label then keeps the geocoded name, or the city edit
        // box has already been shown.
        if (null != rpcCity) {
            setCityViewEditText(rpcCity.name);
        }

        // Prefills the address field with the caller's query when one is given.
        if (!TextUtil.isEmpty(selectParam.query)) {
            setSearchText(selectParam.query, true);
        }
        // The watchers are attached after the initial fills, so none of those fills reaches the
        // listener.
        searchAddressEditText.addTextChangedListener(addressTextWatcher);
        searchCityEditText.addTextChangedListener(cityTextWatcher);
        enableSearchAddress(true);
        setImageInView(selectParam.addressType);
    }

    /**
     * Position of this row among its parent's children, or -1 when it has no parent; used to
     * number way points.
     */
    private int getIndexFromParent() {
        ViewGroup viewGroup = (ViewGroup) getParent();
        if (viewGroup != null) {
            return viewGroup.indexOfChild(this);
        }
        return -1;
    }


    /**
     * Sets the hint by address type. Type 5 appends this row's index, so index 2 gives the
     * way-point hint followed by 2. Unlisted types keep their current hint. A non-empty searchHint
     * in the params overrides all of these.
     */
    public void setAddressHint() {
        switch (selectParam.addressType) {
            case 5:
                int waypointIndex = getIndexFromParent();
                searchAddressEditText.setHint(getResources().getString(R.string.poi_one_address_way_point_hint)
                        + waypointIndex);
                break;
            case 1:
                searchAddressEditText.setHint(getResources().getText(R.string.base_one_address_from));
                break;
            case 2:
                searchAddressEditText.setHint(getResources().getText(R.string.base_one_address_to));
                break;
            case 3:
                searchAddressEditText.setHint(getResources().getText(R.string.base_one_address_input_home));
                break;
            case 4:
                searchAddressEditText.setHint(getResources().getText(R.string.base_one_address_input_company));
                break;
            case 900:
                searchAddressEditText.setHint(getResources().getText(R.string.poi_one_address_enter_address_to_search));
                break;
        }
        if (!TextUtil.isEmpty(selectParam.searchHint)) {
            searchAddressEditText.setHint(selectParam.searchHint);
        }
    }

    /**
     * Initial address priority is the explicit search target, then the end POI for a valid type-2
     * row, then a valid start POI; it returns null when none applies.
     */
    private RpcPoiBaseInfo getInitAddress() {
        RpcPoiBaseInfo result = null;
        if (selectParam.searchTargetAddress != null) {
            result = selectParam.searchTargetAddress;
        } else if (selectParam.addressType == 2 && selectParam.isEndPoiValid()) {
            result = selectParam.endPoiAddressPair.rpcPoi.base_info;
        } else if (selectParam.isStartPoiValid()) {
            result = selectParam.startPoiAddressPair.rpcPoi.base_info;
        }
        return result;
    }

    public void refreshSearchAddress() {
        PoiSelectUtils.showSoftInput2(getContext(), searchAddressEditText);
    }

    public void requestAddressFocus() {
        searchAddressEditText.requestFocus();
    }

    /**
     * With needNotify false, the listener misses the change caused by this setText. If no watcher
     * is attached yet, the flag stays as set until a change next reaches the watcher.
     */
    public void setSearchText(String searchText, boolean needNotify) {
        notifyAddressChange = needNotify;
        searchAddressEditText.setText(searchText);
    }

    /**
     * Like showCityTextView, but it ignores showSelectCity, so it reveals the label even when the
     * city area was configured hidden.
     */
    public void resetCityTextView() {
        if (null != selectCityTextView) {
            selectCityTextView.setVisibility(VISIBLE);
            cityDropView.setVisibility(citySelectEnable ? VISIBLE : GONE);
        }
        if (null != searchCityEditText) {
            searchCityEditText.setVisibility(GONE);
        }
    }

    /**
     * Null cities are ignored. Otherwise it updates the label and rpcCity and returns to label
     * mode. With isNeedClearPoi it also clears the POI, which empties the address text without
     * notifying.
     */
    public void setRpcCity(RpcCity city, boolean isNeedClearPoi) {
        PoiBaseBamaiLog.info(TAG, "setRpcCity--rpcCity==" + (city != null ? city : "city is empty"));
        if (null != city) {
            setCityViewEditText(city.name);
            rpcCity = city;
            // 重置城市显示
            resetCityTextView();
            if (isNeedClearPoi) {
                setRpcPoi(null);
            }
        }
    }

    /**
     * Hides the label and arrow and focuses the city edit box, whatever showSelectCity says.
     */
    public void focusCityEdit() {
        if (null != selectCityTextView) {
            selectCityTextView.setVisibility(GONE);
            cityDropView.setVisibility(GONE);
        }
        if (null != searchCityEditText) {
            searchCityEditText.setVisibility(VISIBLE);
            searchCityEditText.requestFocus();
        }
    }

    /**
     * Selects the whole address, so the next typed character replaces it.
     */
    public void selectAllAddressText() {
        searchAddressEditText.requestFocus();
        Selection.selectAll(searchAddressEditText.getText());
    }

    /**
     * Turning all three off stops the field from taking focus by touch or keyboard, so it cannot
     * be typed into.
     */
    public void setAddressEditIsEditable(boolean isEditable) {
        searchAddressEditText.setClickable(isEditable);
        searchAddressEditText.setFocusable(isEditable);
        searchAddressEditText.setFocusableInTouchMode(isEditable);
    }

    /**
     * Stores the flag that the show and reset methods read for the arrow, and adds or removes the
     * click handler so a disabled label ignores taps.
     */
    public void setCitySelectEnable(boolean enable) {
        citySelectEnable = enable;
        selectCityTextView.setOnClickListener(enable ? cityClickListener : null);
        cityDropView.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setAddressSourceType(String type) {
    }

    /**
     * Strips the city suffix before display; only the label is updated, not the city edit box.
     */
    public void setCityViewEditText(String cityName) {
        cityName = PoiSelectUtils.removeCitySuffix(getContext(), cityName);
        selectCityTextView.setText(cityName);
    }

    public void setCityandAddressItemListener(CityandAddressItemListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Switches between the bordered single-row background and the plain container background.
     */
    public void setContainerBackgroundStrokeVisible(boolean isStrokeVisible) {
        if (isStrokeVisible) {
            containerLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.way_point_address_holder_single_bg));
        } else {
            containerLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.way_point_address_city_container_bg));
        }
    }

    /**
     * Hiding the icon widens the city label's left margin from 8dp to 12dp; the margin is changed
     * only when the label has LinearLayout params.
     */
    public void setLeftMarkIconVisible(boolean visible) {
        addressItemImageView.setVisibility(visible ? VISIBLE : GONE);

        ViewGroup.LayoutParams params = selectCityTextView.getLayoutParams();
        if (params instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) params).leftMargin = visible ? PoiSelectUtils.dp2px(getContext(), 8)
                    : PoiSelectUtils.dp2px(getContext(), 12);
            selectCityTextView.setLayoutParams(params);
        }
    }

    /**
     * 设置当前选中的POI点
     */
    public void setRpcPoi(RpcPoi rpcPoi) {
        PoiBaseBamaiLog.info(TAG, "setRpcPoi--rpcpoi==" + (rpcPoi != null ? rpcPoi : "poi is empty"));
        this.rpcPoi = rpcPoi;
        // A POI without base info is treated like null, and the address field is emptied.
        if (null != rpcPoi && null != rpcPoi.base_info) {
            // 如果选中了POI点，刷新地址和城市地址标签
            setSearchText(rpcPoi.base_info.displayname, false);
            // Puts the cursor after the displayed name.
            searchAddressEditText.setSelection(searchAddressEditText.getText().length());
            // Passes false so setRpcCity does not clear the POI just assigned; a null derived city
            // leaves the current city unchanged.
            setRpcCity(PoiSelectUtils.baseInfoToCity(rpcPoi.base_info), false);
        } else {
            setSearchText("", false);
        }
    }

    /**
     * display is a View visibility value, and the arrow follows it only while city selection is
     * enabled. The divider is hidden for GONE but is never shown again by this method.
     */
    public void setShowSelectCityViews(int display) {
        if (null != selectCityTextView) {
            selectCityTextView.setVisibility(display);
        }

        if (null != cityDropView) {
            cityDropView.setVisibility(citySelectEnable ? display : GONE);
        }

        if (display == GONE && null != dividerLine) {
            dividerLine.setVisibility(display);
        }
    }

    /**
     * Callbacks from the two text watchers; each passes the row itself, so one listener can serve
     * several rows.
     */
    public interface CityandAddressItemListener {
        void onCityTextChanged(Editable s, PoiSelectCityAndAddressContainer container);

        void onAddressTextChanged(Editable s, PoiSelectCityAndAddressContainer container);
    }
}
