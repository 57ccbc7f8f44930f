/*
 * A destination-search header view: it inflates one combined city-and-address item, fills it from
 * a cloned PoiSelectParam and forwards typing and taps to two external listeners. setupWithParam
 * is the entry point and must run before any callback fires, because the watchers and click
 * handlers read the cloned param. It picks a starting point pair (search target, then end, then
 * start), works out a city from it with fallbacks, and fills in the item's text and city view.
 * Text changes and mode switches go to IHeaderItemListener, and taps on the read-only address
 * field go to OnEndOnlyHeaderViewListener.
 */
package com.sdk.address.address.confirm.search.widget;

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
import com.sdk.address.widget.PoiSelectEditTextErasable;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.PoiSelectPointPair;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.city.RpcCity;

public class SearchConfirmHeaderView extends ConstraintLayout {

    // region    变量
    public static final String TAG = "DestinationConfirmHeaderView";
    /**
     * The callbacks below dereference this without a null check, so it must be set through
     * setPoiSelectHeaderViewListener before the user can type or tap.
     */
    public IHeaderItemListener headerItemListener = null;
    public OnEndOnlyHeaderViewListener endOnlyListener = null;
    public DestinationConfirmCityAndAddressItem endPoiSearchItem = null;
    public PoiSelectParam param = null;
    public RpcCity currentCity = null;
    // endregion 变量

    // region    初始化
    public SearchConfirmHeaderView(Context context) {
        super(context);
        initView();
    }

    public SearchConfirmHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * The order sets priority: an explicit search target address wins, then a valid end point,
     * then a valid start point. Type 2 marks a destination and 1 a start. Returns null when none
     * apply. The end and start branches return, and change the addressType of, the pair held by
     * the passed param itself.
     */
    private PoiSelectPointPair buildPointPair(PoiSelectParam param) {
        PoiSelectPointPair pair = null;
        RpcPoiBaseInfo targetAddress = param.searchTargetAddress;
        if (targetAddress != null) {
            RpcPoi rpcPoi = new RpcPoi(targetAddress);
            pair = new PoiSelectPointPair(rpcPoi);
            pair.addressType = 2;
        } else if (param.isEndPoiValid()) {
            pair = param.endPoiAddressPair;
            pair.addressType = 2;
        } else if (param.isStartPoiValid()) {
            pair = param.startPoiAddressPair;
            pair.addressType = 1;
        }
        return pair;
    }

    private void initView() {
        // Inflating with this as root attaches the layout right away, so findViewById on the next
        // line can find the item.
        LayoutInflater.from(getContext()).inflate(R.layout.search_confirm_city_address_header, this);
        endPoiSearchItem = findViewById(R.id.poi_select_search);
    }

    public RpcCity getCurrentCity() {
        return currentCity;
    }
    // endregion 初始化

    // region    互动动作
    public DestinationConfirmCityAndAddressItem getEndPoiSearchItem() {
        return endPoiSearchItem;
    }
    // endregion 互动动作
    // region    Listener
    public DestinationConfirmCityAndAddressItem.OnChangeModeListener changeModeListener = new DestinationConfirmCityAndAddressItem.OnChangeModeListener() {
        @Override
        public void onSwitchToEdit() {
            headerItemListener.onHeaderBack();
        }

        @Override
        public void onSwitchToText() {
            headerItemListener.onHeaderClear();
        }
    };
    // endregion Listener


    public void bindSearchItem() {
        endPoiSearchItem.setAddressTextWatcher(queryTextWatcher, false);
        endPoiSearchItem.setCityTextWatcher(addressTextWatcher, true);
        param.addressType = 2;
        endPoiSearchItem.setSelectParam(param);
        if (param.showSelectCity && param.canSelectCity) {
            endPoiSearchItem.setChangeModeListener(changeModeListener);
        }
        endPoiSearchItem.getTextSeclectCityView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText editText = endPoiSearchItem.getSearchCityEditTextErasable();
                headerItemListener.onEditFocusChanged(true, editText);
                endPoiSearchItem.setSearchAddressTextWatcher(true);
                headerItemListener.onHeaderBack();
            }
        });

    }

    public void setupWithParam(PoiSelectParam param, String sug_src) {
        // Cloning keeps the watchers' later writes to city_id and searchTargetAddress off the
        // caller's object. buildPointPair still reads the original param.
        this.param = param.clone();
        bindSearchItem();
        PoiSelectPointPair pair = buildPointPair(param);
        // mapSelectHint is preferred and searchHint is the fallback. When both are empty the
        // layout's own hint stays.
        if(!TextUtils.isEmpty(this.param.mapSelectHint)){
            //地图获取数据
            this.endPoiSearchItem.setMapSelectHint(this.param.mapSelectHint);
        }else if(TextUtils.isEmpty(this.param.mapSelectHint) && !TextUtils.isEmpty(this.param.searchHint)){
            //搜索获取数据，设置hint
            this.endPoiSearchItem.setMapSelectHint(this.param.searchHint);
        }
        // The address field is read-only here, so a tap is handed to endOnlyListener instead of
        // opening the keyboard.
        this.endPoiSearchItem.setAddressEditViewEnableEdit(false);
        this.endPoiSearchItem.getSearchAddressEditTextErasable().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!endPoiSearchItem.addressEditEnabled){
                    endOnlyListener.onSearchClick();
                }
            }
        });

        if (pair != null) {
            // City fallback chain: the poi's base_info, then the pair's own city, then the param's
            // city_id and city_name. For example, city_id 0 leaves currentCity null, and the city
            // view is then not updated below.
            currentCity = PoiSelectUtils.baseInfoToCity(pair.rpcPoi.base_info);
            if (currentCity == null) {
                currentCity = pair.rpcCity;
            }

            if(currentCity == null){
                if(param.city_id != 0 && !TextUtils.isEmpty(param.city_name)){
                    RpcCity city = new RpcCity();
                    city.cityId = param.city_id;
                    city.name = param.city_name;
                    currentCity = city;
                }
            }

            // Map-choose entrances fill the item with the pair plus the query. Otherwise only a
            // destination pair is prefilled, and not for a top-tab map choice.
            if (isMapChooseEntrance(sug_src)) {
                endPoiSearchItem.applyPointPair(pair, param.query);
            } else if (pair.addressType == 2 && !isTopTabMapChoose(param, sug_src)) {
                endPoiSearchItem.setPoiSelectPointPairValue(pair);
            }
        }
        endPoiSearchItem.getSearchAddressEditTextErasable().setClearListener(new PoiSelectEditTextErasable.ClearListener() {
            @Override
            public void onClear() {
                endPoiSearchItem.getSearchAddressEditTextErasable().getText();
                // Reports the clear tap with the cloned param.
                DestinationConfirmTrack.trackDropOffClearClick(SearchConfirmHeaderView.this.param);
            }
        });

        if ((currentCity != null)) {
            endPoiSearchItem.applyCityView(currentCity);
        }
    }

    /**
     * True only when sug_src equals top_tab_map_choose_t, ignoring case, and the param has a valid
     * end pair. A null sug_src gives false.
     */
    public final boolean isTopTabMapChoose(PoiSelectParam param, String sug_src) {
        boolean currentCity = false;
        String entranceAction2MapChooseT = "top_tab_map_choose_t";
        if (entranceAction2MapChooseT.equalsIgnoreCase(sug_src)) {
            PoiSelectPointPair endPoiAddressPair = param.endPoiAddressPair;
            if (endPoiAddressPair != null && endPoiAddressPair.isRpcPoiValid()) {
                currentCity = true;
            }
        }
        return currentCity;
    }

    public final boolean isMapChooseEntrance(String sug_src) {
        // Either of two entrance strings, compared ignoring case, counts as a map-choose entrance.
        boolean isMapChooseEntrance = "sug_bottom_map_choose_t".equalsIgnoreCase(sug_src); //来自地址选择页面地图选点
        isMapChooseEntrance = isMapChooseEntrance
                ||
                "top_tip_content_search_entrance".equalsIgnoreCase(sug_src);
        return isMapChooseEntrance;
    }

    public TextWatcher queryTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Before forwarding, a search target address on the item overrides the param's city id
            // and target, so the query runs in that city. A null Editable is sent as an empty
            // string.
            PoiSelectUtils.logDebug(TAG, "zrz2018queryDelay--afterTextChanged--isAddressEditViewEnableSearch==text==" + s);
            if (endPoiSearchItem != null) {
                if (endPoiSearchItem.getSearchTargetAddress() != null) {
                    //使用搜索目标地址的城市
                    param.city_id = endPoiSearchItem.getSearchTargetAddress().city_id;
                    param.searchTargetAddress = endPoiSearchItem.getSearchTargetAddress();
                }
                headerItemListener.onItemAction(param.addressType, param, (s == null ? "" : s.toString()));
            }
        }
    };
    public TextWatcher addressTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Forwards the city field's text with the current address type, 2 after
            // bindSearchItem.
            String pointName = s.toString();
            headerItemListener.onItemSelected(param.addressType, pointName);
        }
    };

    public void resetSearch() {
        // Puts focus back on the address field of the item.
        endPoiSearchItem.requestAddressFocus();
    }
    public void setLeftMarkIconVisible(boolean isVisible){
        // Guarded because this can be called before the item is found.
        if(endPoiSearchItem != null){
            endPoiSearchItem.setLeftMarkIconVisible(isVisible);
        }
    }


    // region    接口

    public void setOnEndOnlyHeaderViewListener(OnEndOnlyHeaderViewListener listener) {
        this.endOnlyListener = listener;
    }
    public void setPoiSelectHeaderViewListener(IHeaderItemListener headerItemListener) {
        this.headerItemListener = headerItemListener;
    }
    /**
     * Receives taps on the address field while editing is disabled.
     */
    public interface OnEndOnlyHeaderViewListener {
        void onSearchClick();
    }

    // endregion 接口
}
