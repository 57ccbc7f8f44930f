/*
 * Address row for a departure point: a city label with a drop arrow that swaps to a city edit
 * field when tapped, plus an erasable address field. The selection lives in pointPair (poi, source
 * type, city, address type) together with currentCity. setRpcCity, setCity, setPoiWithSource and
 * updateReversePoi keep these in step with the visible texts. Text watchers are stored first and
 * attached or detached later through the setSearch*TextWatcher methods. showSelectCity, taken from
 * PoiSelectParam, hides the city views, and canSelectCity blocks the city tap.
 */
package com.sdk.address.widget;

import android.content.Context;
import android.graphics.drawable.LayerDrawable;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.sdk.address.R;
import com.sdk.address.util.PoiSelectUtils;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.PoiSelectPointPair;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.city.RpcCity;

/**
 * 地址item
 */
public class DepartureConfirmCityAndAddressItem extends RelativeLayout {

    /**
     * Tag passed to PoiSelectUtils.logDebug.
     */
    public static final String TAG = "PoiSearchCityAddresItem";


    /**
     * Copied into pointPair.addressType whenever the constructor or setSelectParam sets it.
     */
    public int addressType = 0;


    // 当前选中的城市
    public RpcCity currentCity = null;

    /**
     * Overwritten on each getSearchTargetAddress call.
     */
    public RpcPoiBaseInfo targetAddress = new RpcPoiBaseInfo();

    public ImageView locationDot = null;

    public TextView cityTextView = null;

    public ImageView cityDropView = null;

    public EditText cityEditText = null;

    public View dividerLine = null;

    public PoiSelectEditTextErasable addressEditText = null;

    public OnChangeModeListener changeModeListener = null;

    public PoiSelectParam selectParam = null;

    /**
     * Holds the last value given to setAddressEditViewEnableEdit.
     */
    public boolean addressEditEnabled = true;
    /** Set once the address field is cleared to a fixed hint (the airport pick-up); a tap on it then opens nothing. */
    public boolean addressTextDisabled = false;

    // 地址输入框的文本监听器
    public TextWatcher addressTextWatcher = null;

    // 城市输入框的文本监听器
    public TextWatcher cityTextWatcher = null;

    // 地址选择结果记录对象
    public PoiSelectPointPair pointPair = new PoiSelectPointPair();

    // 是否显示城市选择栏,默认显示
    public boolean showSelectCity = true;
    // 是否可以修改城市
    public boolean canSelectCity = true;


    public PoiAddressItemBgView bgView = null;

    public View addressLinerLayout = null;

    @ColorInt
    public int defaultBg = getResources().getColor(R.color.poi_address_item_default_bg);
    @ColorInt
    public int focusBg = getResources().getColor(R.color.poi_address_item_focus_bg);


    public DepartureConfirmCityAndAddressItem(Context context) {
        super(context);
        initViews();
    }

    public DepartureConfirmCityAndAddressItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }


    /**
     * Param fields are read before anything else, so a null param throws. The row is 36 dp tall
     * with 4 dp top and bottom margins. These are LinearLayout params, which take effect under a
     * LinearLayout parent.
     */
    public DepartureConfirmCityAndAddressItem(Context context, int addressType, PoiSelectParam param) {
        super(context);
        this.addressType = addressType;
        selectParam = param;
        showSelectCity = param.showSelectCity;
        canSelectCity = param.canSelectCity;
        pointPair.addressType = addressType;
        int height = PoiSelectUtils.dp2px(getContext(), 36);
        int margin = PoiSelectUtils.dp2px(getContext(), 4);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        layoutParams.setMargins(0, margin, 0, margin);
        this.setLayoutParams(layoutParams);
        // With clipping off, child drawing may extend past the row's bounds.
        this.setClipChildren(false);
        initViews();
        // Must come after initViews, since hideAllViews uses the inflated views.
        if (!showSelectCity) {
            hideAllViews();
        }

    }

    /**
     * Does nothing when the city bar is hidden, so hidden views are never re-shown here.
     */
    public void showCityMode() {
        if (showSelectCity) {
            cityTextView.setVisibility(VISIBLE);
            cityDropView.setVisibility(VISIBLE);
            cityEditText.setVisibility(GONE);
        }
    }

    public void showCityEditMode() {
        if (showSelectCity) {
            cityTextView.setVisibility(GONE);
            cityEditText.setVisibility(VISIBLE);
        }
    }

    public void hideAllViews() {
        cityTextView.setVisibility(GONE);
        cityDropView.setVisibility(GONE);
        cityEditText.setVisibility(GONE);
        dividerLine.setVisibility(GONE);
    }

    /**
     * With notify false, the watcher is only stored; setSearchAddressTextWatcher(true) attaches it
     * later.
     */
    public void setAddressTextWatcher(TextWatcher addressTextWatcher, boolean notify) {
        this.addressTextWatcher = addressTextWatcher;
        if (notify) {
            addressEditText.addTextChangedListener(addressTextWatcher);
        }
    }

    public void setCityTextWatcher(TextWatcher cityTextWatcher, boolean notify) {
        this.cityTextWatcher = cityTextWatcher;
        if (notify) {
            cityEditText.addTextChangedListener(cityTextWatcher);
        }
    }


    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.departure_search_city_and_address_item, this);
        addressLinerLayout = findViewById(R.id.departure_city_address_liner_layout);
        locationDot = findViewById(R.id.search_address_item_image_view);
        cityTextView = findViewById(R.id.poi_select_text_select_city);
        // cityClickListener is a field initializer, so it is already set when a constructor body
        // reaches this call.
        cityTextView.setOnClickListener(cityClickListener);
        cityDropView = findViewById(R.id.way_point_city_drop_view);
        dividerLine = findViewById(R.id.view_divider_line);
        cityEditText = findViewById(R.id.poi_select_edit_search_city);
        addressEditText = findViewById(R.id.poi_select_edit_search_address);
        refreshViewHints();
        // The layout's background must be a LayerDrawable or the cast throws. Layer 0's insets are
        // zeroed on all four sides.
        LayerDrawable layerDrawable = (LayerDrawable) addressLinerLayout.getBackground();
        layerDrawable.setLayerInset(0, 0, 0, 0, 0);
    }

    /**
     * Hides the city views when showSelectCity is false but never shows them when it is true. The
     * address type moves into pointPair before the hints are refreshed.
     */
    public void setSelectParam(PoiSelectParam param) {
        selectParam = param;
        showSelectCity = selectParam.showSelectCity;
        canSelectCity = selectParam.canSelectCity;
        if (!showSelectCity) {
            hideAllViews();
        }
        this.addressType = selectParam.addressType;
        pointPair.addressType = addressType;
        refreshViewHints();
    }

    public View getAddressLinerLayout() {
        return addressLinerLayout;
    }

    public int getAddressType() {
        return addressType;
    }

    public PoiAddressItemBgView getBgView() {
        return bgView;
    }

    public RpcCity getCurrentRpcCity() {
        return currentCity;
    }

    public View getDividerLine() {
        return dividerLine;
    }

    public ImageView getImageView() {
        return locationDot;
    }

    public PoiSelectPointPair getPoiSelectPointPairValue() {
        pointPair.rpcPoi = getRpcPoi();
        return pointPair;
    }

    public RpcPoi getRpcPoi() {
        return pointPair.rpcPoi;
    }

    public PoiSelectEditTextErasable getSearchAddressEditTextErasable() {
        return addressEditText;
    }

    public EditText getSearchCityEditTextErasable() {
        return cityEditText;
    }


    /**
     * Uses the poi's base info when the poi reports it valid. Otherwise it builds base info from
     * currentCity, which may be null. The result is also kept in targetAddress.
     */
    public RpcPoiBaseInfo getSearchTargetAddress() {
        if (getRpcPoi() != null && getRpcPoi().isBaseInfoValid()) {
            targetAddress = getRpcPoi().base_info;
        } else {
            targetAddress = PoiSelectUtils.cityToBaseInfo(currentCity, getContext());
        }
        return targetAddress;
    }

    public TextView getTextSeclectCityView() {
        return cityTextView;
    }

    public boolean isPointPairEmpty() {
        // True when pointPair is null or its poi fails isRpcPoiValid.
        return pointPair == null || !pointPair.isRpcPoiValid();
    }

    public boolean isCitySelectedWithPoi() {
        return !isCityEmpty() && !isPointPairEmpty();
    }

    public boolean isCityEmpty() {
        return currentCity == null;
    }

    /**
     * 刷新地址框
     */
    public void refreshAddressText() {
        if (getRpcPoi() != null && getRpcPoi().base_info != null) {
            addressEditText.setText(getRpcPoi().base_info.displayname);
        } else {
            addressEditText.setText("");
        }
    }

    public void onPoiCleared() {

    }

    public void requestAddressFocus() {
        addressEditText.requestFocus();
    }

    /**
     * 刷新下城市框
     */
    public void refreshCityHint() {
        // The text is cleared so the hint shows: the city name with its suffix removed, or the
        // default label when no city is set.
        cityTextView.setText(null);
        cityTextView.setHint(currentCity != null ? PoiSelectUtils.removeCitySuffix(getContext(), currentCity.name) : getResources().getString(R.string.poi_one_address_select_city_default_name));
    }

    public void selectAllAddressText() {
        Editable editable = addressEditText.getText();
        Selection.selectAll(editable);
    }

    /**
     * 刷新各种hint
     */
    public final void refreshViewHints() {
        if (locationDot != null) {
            locationDot.setImageResource(R.drawable.poi_select_report_green_dot);
        }

        if (addressEditText != null) {
            addressEditText.setHint(this.getResources().getText(R.string.base_one_address_from));
        }

    }

    /**
     * setRpcPoi only refreshes the address text; pointPair then records the poi and its source.
     */
    public void setPoiWithSource(RpcPoi poi, int source) {
        setRpcPoi(poi);
        pointPair.rpcPoi = poi;
        pointPair.sourceType = source;
    }

    /**
     * 回填地址选择结果
     *
     * @param rpcPoi
     */
    private void setRpcPoi(RpcPoi rpcPoi) {
        PoiSelectUtils.logDebug(TAG, "setRpcPoi");

        if (rpcPoi != null && rpcPoi.base_info != null) {
            setAddressViewEditText(rpcPoi.base_info.displayname);
            addressEditText.setSelection(0); // 设置光标的位置
        } else {
            setAddressViewEditText("");
        }
    }

    /**
     * cityClickListener checks canSelectCity before calling this; a direct call skips that check.
     * The listener is notified after the edit field has focus.
     */
    public void onCityClick() {
        if (cityTextView != null) {
            cityTextView.setVisibility(GONE);
        }

        if (cityDropView != null) {
            cityDropView.setVisibility(GONE);
        }
        if (cityEditText != null) {
            cityEditText.setVisibility(VISIBLE);
            cityEditText.requestFocus();
        }
        if (changeModeListener != null) {
            changeModeListener.onModeChanged();
        }
    }

    public void onAddressEditEnd() {

    }

    /**
     * 回填地址输入框的
     *
     * @param displayname
     */
    public void setAddressViewEditText(String displayname) {
        addressEditText.setText(displayname);
    }

    /**
     * 地址输入框设置是否可以编辑
     *
     * @param clickable
     */
    public void setAddressEditViewEnableEdit(boolean clickable) {
        // Controls cursor and focus only; the field stays enabled, so it still receives clicks.
        addressEditEnabled = clickable;
        addressEditText.setCursorVisible(clickable);
        addressEditText.setFocusable(clickable);
        addressEditText.setFocusableInTouchMode(clickable);
    }

    public void setAddressEditViewEnableEditAndClick(boolean clickable) {
        // Also disables the view, which setAddressEditViewEnableEdit leaves enabled.
        setAddressEditViewEnableEdit(clickable);
        addressEditText.setEnabled(clickable);
    }

    /**
     * 清空地址输入框并设置提示文字
     *
     * @param disableHint
     */
    public void setAddressTextViewDisable(String disableHint) {
        addressTextDisabled = true;
        addressEditText.setText(null);
        // A null or empty hint falls back to a default string resource.
        addressEditText.setHint(TextUtils.isEmpty(disableHint) ? getResources().getString(R.string.poi_one_address_select_destination_location_address) : disableHint);
    }

    public void setChangeModeListener(OnChangeModeListener changeModeListener) {
        this.changeModeListener = changeModeListener;
    }

    /**
     * 设置城市下拉箭头的可见性
     *
     * @param visibility
     */
    public void setCityDropViewVisible(int visibility) {
        cityDropView.setVisibility(visibility);
    }

    /**
     * 是否显示城市框
     *
     * @param visiable
     */
    public void setCityViewVisible(boolean visiable) {
        cityTextView.setVisibility(visiable ? VISIBLE : GONE);
        cityDropView.setVisibility(visiable ? VISIBLE : GONE);
        dividerLine.setVisibility(visiable ? VISIBLE : GONE);
    }

    /**
     * Copies only the poi and source type; the city and address type in pointPair stay as they
     * were.
     */
    public void setPoiSelectPointPairValue(PoiSelectPointPair _poiSelectPointPair) {
        pointPair.rpcPoi = _poiSelectPointPair.rpcPoi;
        pointPair.sourceType = _poiSelectPointPair.sourceType;
        setRpcPoi(_poiSelectPointPair.rpcPoi);
    }

    // 更新重设城市，清理关键字并回填能够确定的城市名字
    public void setRpcCity(RpcCity rpcCity) {
        if (rpcCity != null) {
            // A first city, or one with a different cityId, drops the chosen poi and clears the
            // address text. Example: current id 1 and new id 2 clears them; the same id 1 only
            // relabels.
            if (currentCity == null || currentCity.cityId != rpcCity.cityId) {
                currentCity = rpcCity;
                pointPair.rpcPoi = null;
                addressEditText.setText("");
            }
            currentCity = rpcCity;
            setCityText(rpcCity.name);
        }
        // A null city clears currentCity and pointPair.rpcCity but leaves the city label as it
        // was.
        currentCity = rpcCity;
        pointPair.rpcCity = rpcCity;
    }

    /**
     * Removing before adding keeps the same watcher from being attached twice.
     */
    public void setSearchAddressTextWatcher(boolean notifying) {
        if (notifying) {
            addressEditText.removeTextChangedListener(addressTextWatcher);
            addressEditText.addTextChangedListener(addressTextWatcher);
        } else {
            addressEditText.removeTextChangedListener(addressTextWatcher);
        }
    }

    public void setSearchCityTextWatcher(boolean notifying) {
        if (notifying) {
            cityEditText.removeTextChangedListener(cityTextWatcher);
            cityEditText.addTextChangedListener(cityTextWatcher);
        } else {
            cityEditText.removeTextChangedListener(cityTextWatcher);
        }
    }

    public void setSearchHint(String Hint) {
        addressEditText.setHint(Hint);
    }

    public final void setCityText(String cityName) {
        cityTextView.setText(PoiSelectUtils.removeCitySuffix(getContext(), cityName));
    }

    /**
     * Unlike setRpcCity, this never clears the poi or the address text. A null city shows the
     * default city name.
     */
    public void setCity(RpcCity rpcCity) {
        if (rpcCity != null) {
            setCityText(rpcCity.name);

        } else {
            setCityText(getResources().getString(R.string.poi_one_address_select_city_default_name));
        }
        currentCity = rpcCity;
        pointPair.rpcCity = rpcCity;
    }

    /**
     * The poi is stored first. The city derived from its base info replaces currentCity only when
     * isSameCity says it differs. A null poi clears pointPair.rpcPoi and keeps the city.
     */
    public void updateReversePoi(RpcPoi poi, int source) {
        PoiSelectUtils.logDebug(TAG, "updateReverseRpcPoi");
        boolean isCityChanged = true;
        // 给pointPair赋值
        setPoiWithSource(poi, source);
        if (poi != null && poi.base_info != null) {
            RpcCity city = PoiSelectUtils.baseInfoToCity(poi.base_info);
            isCityChanged = !PoiSelectUtils.isSameCity(city, currentCity);
            PoiSelectUtils.logDebug(TAG, "updateCityOnly--isCityChanged==" + isCityChanged);
            if (isCityChanged) {
                setCity(city);
            }
        }
    }

    /**
     * Re-reads both color fields from resources; no background is applied here.
     */
    public void refreshBgColors(boolean focus) {
        focusBg = getResources().getColor(R.color.poi_address_item_focus_bg);
        defaultBg = getResources().getColor(R.color.poi_address_item_default_bg);

    }

    public OnClickListener cityClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // A tap does nothing while city changes are not allowed.
            if (!canSelectCity) {
                return;
            }
            DepartureConfirmCityAndAddressItem.this.onCityClick();
        }
    };

    /**
     * onModeChanged fires from onCityClick after the city edit field has taken focus.
     */
    public interface OnChangeModeListener {
        void onModeChanged();

        void onModeRestored();
    }
}
