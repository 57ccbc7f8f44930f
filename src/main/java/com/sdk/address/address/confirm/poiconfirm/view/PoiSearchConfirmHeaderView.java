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
import com.sdk.address.util.PoiSelectUtils;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.PoiSelectPointPair;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.city.RpcCity;

/**
 * The poi confirm page's header: one read-only address row over PoiConfirmCityAndAddressItem. A tap
 * on the address reaches the page's end-only listener, which opens the list; the city text and
 * field report to the page's header listener. The search confirm page's SearchConfirmHeaderView
 * does the same over its own row.
 */
public class PoiSearchConfirmHeaderView extends ConstraintLayout {
    public IHeaderItemListener headerItemListener = null;
    public OnEndOnlyHeaderViewListener endOnlyListener = null;
    public PoiConfirmCityAndAddressItem endPoiSearchItem = null;
    public PoiSelectParam param = null;
    public RpcCity currentCity = null;

    public PoiSearchConfirmHeaderView(Context context) {
        super(context);
        initView();
    }

    public PoiSearchConfirmHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.poi_search_confirm_header, this);
        endPoiSearchItem = findViewById(R.id.poi_select_search);
    }

    public RpcCity getCurrentCity() {
        return currentCity;
    }

    public PoiConfirmCityAndAddressItem getEndPoiSearchItem() {
        return endPoiSearchItem;
    }

    /**
     * Fills the row from the page's param (a search target, else the end point, else the start
     * point) and the entrance it came from. Works on a clone, as the search confirm header does.
     */
    public void bindParam(PoiSelectParam param, String sugSrc) {
        this.param = param.clone();
        bindSearchItem();
        PoiSelectPointPair pair = buildPointPair(param);
        if (!TextUtils.isEmpty(this.param.mapSelectHint)) {
            endPoiSearchItem.setMapSelectHint(this.param.mapSelectHint);
        } else if (!TextUtils.isEmpty(this.param.searchHint)) {
            endPoiSearchItem.setMapSelectHint(this.param.searchHint);
        }
        // The address is read-only here; a tap on it opens the list through the end-only listener.
        endPoiSearchItem.setAddressEditViewEnableEdit(false);
        endPoiSearchItem.getSearchAddressEditTextErasable().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!endPoiSearchItem.editable && endOnlyListener != null) {
                    endOnlyListener.onEndClick();
                }
            }
        });
        if (pair != null) {
            currentCity = PoiSelectUtils.baseInfoToCity(pair.rpcPoi.base_info);
            if (currentCity == null) {
                currentCity = pair.rpcCity;
            }
            if (currentCity == null && param.city_id != 0 && !TextUtils.isEmpty(param.city_name)) {
                RpcCity city = new RpcCity();
                city.cityId = param.city_id;
                city.name = param.city_name;
                currentCity = city;
            }
            // Map-choose entrances show the pair with the query; otherwise only an end point fills
            // the field, and not when the top-tab map entrance already holds a valid end point.
            if (isMapChooseEntrance(sugSrc)) {
                endPoiSearchItem.updatePointPair(pair, param.query);
            } else if (pair.addressType == 2 && !isTopTabMapChoose(param, sugSrc)) {
                endPoiSearchItem.setPoiSelectPointPairValue(pair);
            }
        }
        if (currentCity != null) {
            endPoiSearchItem.setCity(currentCity);
        }
    }

    private void bindSearchItem() {
        endPoiSearchItem.setAddressTextWatcher(queryTextWatcher, false);
        endPoiSearchItem.setCityTextWatcher(cityTextWatcher, true);
        param.addressType = 2;
        endPoiSearchItem.setSelectParam(param);
        if (param.showSelectCity && param.canSelectCity) {
            endPoiSearchItem.setChangeModeListener(changeModeListener);
        }
        // The city text moves the focus to the city field and goes back to the city list.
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

    private PoiSelectPointPair buildPointPair(PoiSelectParam param) {
        PoiSelectPointPair pair = null;
        RpcPoiBaseInfo targetAddress = param.searchTargetAddress;
        if (targetAddress != null) {
            pair = new PoiSelectPointPair(new RpcPoi(targetAddress));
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

    private boolean isTopTabMapChoose(PoiSelectParam param, String sugSrc) {
        PoiSelectPointPair endPair = param.endPoiAddressPair;
        return "top_tab_map_choose_t".equalsIgnoreCase(sugSrc) && endPair != null && endPair.isRpcPoiValid();
    }

    private boolean isMapChooseEntrance(String sugSrc) {
        return "sug_bottom_map_choose_t".equalsIgnoreCase(sugSrc)
                || "top_tip_content_search_entrance".equalsIgnoreCase(sugSrc);
    }

    public final PoiConfirmCityAndAddressItem.OnChangeModeListener changeModeListener = new PoiConfirmCityAndAddressItem.OnChangeModeListener() {
        @Override
        public void onEditModeRequested() {
            headerItemListener.onHeaderBack();
        }

        @Override
        public void onSelectModeRequested() {
            headerItemListener.onHeaderClear();
        }
    };

    public final TextWatcher queryTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (endPoiSearchItem.getSearchTargetAddress() != null) {
                param.city_id = endPoiSearchItem.getSearchTargetAddress().city_id;
                param.searchTargetAddress = endPoiSearchItem.getSearchTargetAddress();
            }
            headerItemListener.onItemAction(param.addressType, param, s == null ? "" : s.toString());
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
            headerItemListener.onItemSelected(param.addressType, s.toString());
        }
    };

    public void setLeftMarkIconVisible(boolean isVisible) {
        endPoiSearchItem.setLeftMarkIconVisible(isVisible);
    }

    public void setOnEndOnlyHeaderViewListener(OnEndOnlyHeaderViewListener listener) {
        this.endOnlyListener = listener;
    }

    public void setPoiSelectHeaderViewListener(IHeaderItemListener headerItemListener) {
        this.headerItemListener = headerItemListener;
    }

    public interface OnEndOnlyHeaderViewListener {
        void onEndClick();
    }
}
