/*
 * A search header row that pairs a city selector with an address input and keeps the chosen city
 * and POI in one shared PoiSelectPointPair. The city part switches between a label with a drop
 * icon (select mode) and an editable field (edit mode). The showSelectCity and canSelectCity
 * flags, copied from PoiSelectParam, gate these switches, and entering edit mode notifies
 * OnChangeModeListener. POI setters write pointPair and the address text together, while city
 * setters update currentCity and pointPair.rpcCity; setRpcCity also clears the POI and text when
 * the city id changes. Caller-supplied text watchers are stored so they can be attached or
 * detached later.
 */
package com.sdk.address.address.confirm.poiconfirm.view;

import android.content.Context;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.sdk.address.R;
import com.sdk.address.util.PoiSelectUtils;
import com.sdk.address.widget.PoiSelectEditTextErasable;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.PoiSelectPointPair;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.city.RpcCity;

public class PoiConfirmCityAndAddressItem extends RelativeLayout {
    public static final String TAG = "PoiSearchCityAddresItem";
    /**
     * 当前城市
     */
    public RpcCity currentCity = null;

    /**
     * Overwritten by every getSearchTargetAddress call.
     */
    public RpcPoiBaseInfo targetAddressInfo = new RpcPoiBaseInfo();

    /**
     * 地址左侧的mark icon
     */
    public ImageView leftMarkIcon = null;
    /**
     * 城市选择展示
     */
    public TextView citySelectView = null;
    /**
     * 城市选择切换
     */
    public ImageView cityDropView = null;
    /**
     * 城市搜索输入框
     */
    public EditText cityEditText = null;
    /**
     * 城市之间的分隔线
     */
    public View dividerLine = null;
    /**
     * 地址搜索输入框
     */
    public PoiSelectEditTextErasable addressEditText = null;

    public OnChangeModeListener changeModeListener = null;

    public PoiSelectParam selectParam = null;

    /**
     * Holds the last value given to setAddressEditViewEnableEdit.
     */
    public boolean editable = true;
    public TextWatcher addressTextWatcher = null;
    public TextWatcher cityTextWatcher = null;

    /**
     * Holds the selected POI, its source type and its city. getPoiSelectPointPairValue returns
     * this same instance, so callers share it.
     */
    public PoiSelectPointPair pointPair = new PoiSelectPointPair();

    /**
     * When false, the city mode switches do nothing and setSelectParam hides all city views.
     */
    public boolean showSelectCity = true;

    /**
     * When false, taps on the city label are ignored.
     */
    public boolean canSelectCity = true;

    public String mapSelectHint = null;


    public PoiConfirmCityAndAddressItem(Context context) {
        super(context);
        initView();
    }

    public PoiConfirmCityAndAddressItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * A null POI, or one without base info, clears the text. Otherwise the display name is shown
     * with the cursor after its last character. pointPair is not changed here.
     */
    private void setRpcPoi(RpcPoi rpcPoi) {
        PoiSelectUtils.logDebug(TAG, "setRpcPoi");
        if (rpcPoi != null && rpcPoi.base_info != null) {
            setAddressViewEditText(rpcPoi.base_info.displayname);
            addressEditText.setSelection(addressEditText.getText().length());
            return;
        }
        setAddressViewEditText("");
    }

    public void showCitySelectMode() {
        if (showSelectCity) {
            citySelectView.setVisibility(View.VISIBLE);
            cityDropView.setVisibility(View.VISIBLE);
            cityEditText.setVisibility(View.GONE);
        }
    }

    /**
     * The drop icon keeps its current visibility.
     */
    public void showCityEditMode() {
        if (showSelectCity) {
            citySelectView.setVisibility(View.GONE);
            cityEditText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike setCityViewVisible(false), this also hides the city edit field.
     */
    public void hideCityViews(){
        citySelectView.setVisibility(View.GONE);
        cityEditText.setVisibility(View.GONE);
        cityDropView.setVisibility(View.GONE);
        dividerLine.setVisibility(View.GONE);
    }

    /**
     * The watcher is stored even when canAppear is false, so setSearchAddressTextWatcher(true) can
     * attach it later.
     */
    public void setAddressTextWatcher(TextWatcher addressTextWatcher, boolean canAppear){
        this.addressTextWatcher = addressTextWatcher;
        if (canAppear){
            addressEditText.addTextChangedListener(this.addressTextWatcher);
        }
    }

    public void setCityTextWatcher(TextWatcher cityTextWatcher, boolean canAppear){
        this.cityTextWatcher = cityTextWatcher;
        if (canAppear){
            cityEditText.addTextChangedListener(this.cityTextWatcher);
        }
    }

    /**
     * Called from both constructors after the field initializers have run, so cityClickListener is
     * already assigned when the label receives it.
     */
    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.poi_search_city_and_address_item, this);
        leftMarkIcon = (ImageView) findViewById(R.id.search_address_item_image_view);

        citySelectView = (TextView) findViewById(R.id.poi_select_text_select_city);
        citySelectView.setOnClickListener(cityClickListener);

        cityDropView = (ImageView) findViewById(R.id.way_point_city_drop_view);
        dividerLine = findViewById(R.id.view_divider_line);

        cityEditText = (EditText) findViewById(R.id.poi_select_edit_search_city);
        addressEditText = (PoiSelectEditTextErasable) findViewById(R.id.poi_select_edit_search_address);
        if (!TextUtils.isEmpty(mapSelectHint)){
            addressEditText.setHint(mapSelectHint);
        }
    }

    /**
     * selectParam must not be null. Views are hidden only when showSelectCity is false; a true
     * value does not show again views that were hidden earlier.
     */
    public void setSelectParam(PoiSelectParam selectParam) {
        this.selectParam = selectParam;
        this.showSelectCity = selectParam.showSelectCity;
        this.canSelectCity = selectParam.canSelectCity;
        if (!showSelectCity){
            hideCityViews();
        }
    }

    public RpcCity getCurrentRpcCity() {
        return currentCity;
    }

    /**
     * Returns the internal instance, not a copy.
     */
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
     * Uses the selected POI's base info when it is valid; otherwise it uses base info derived from
     * currentCity, which may itself be null.
     */
    public RpcPoiBaseInfo getSearchTargetAddress() {
        if (getRpcPoi() != null && getRpcPoi().isBaseInfoValid()) {
            targetAddressInfo = getRpcPoi().base_info;
        } else {
            targetAddressInfo = PoiSelectUtils.cityToBaseInfo(currentCity, getContext());
        }

        return  targetAddressInfo;
    }

    public TextView getTextSeclectCityView() {
        return citySelectView;
    }

    /**
     * True when no valid POI is selected; a city that is set does not make this false.
     */
    public boolean isPointPairEmpty(){
        return pointPair == null || !pointPair.isRpcPoiValid();
    }

    public boolean isCurrentCityEmpty() {
        return currentCity == null;
    }

    /**
     * Unlike setRpcPoi, this does not move the cursor to the end.
     */
    public void updateAddressText() {
        if (getRpcPoi() != null && getRpcPoi().base_info != null) {
            addressEditText.setText(getRpcPoi().base_info.displayname);
        } else {
            addressEditText.setText("");
        }
    }

    public void requestAddressFocus() {
        addressEditText.requestFocus();
    }

    public void selectAllAddressText() {
        Selection.selectAll(addressEditText.getText());
    }

    /**
     * Copies only the POI and source type, so the city in pointPair is kept. The text comes from
     * displayName rather than from the POI, and an empty name clears the field.
     */
    public void updatePointPair(final PoiSelectPointPair pair, final String displayName) {
        pointPair.rpcPoi = pair.rpcPoi;
        pointPair.sourceType = pair.sourceType;

        if (!TextUtils.isEmpty(displayName)) {
            setAddressViewEditText(displayName);
            addressEditText.setSelection(displayName.length());
        } else {
            setAddressViewEditText("");
        }
    }

    /**
     * The text is updated before pointPair, so an attached address watcher sees the change while
     * pointPair still holds the previous POI.
     */
    public void setPoi(RpcPoi rpcPoi, int sourceType) {
        setRpcPoi(rpcPoi);
        pointPair.rpcPoi = rpcPoi;
        pointPair.sourceType = sourceType;
    }

    /**
     * Switches to edit mode with focus on the city field and then notifies the mode listener.
     * Unlike showCityEditMode, it ignores showSelectCity and also hides the drop icon.
     */
    public void onCitySelectClick() {
        if (citySelectView != null) {
            citySelectView.setVisibility(GONE);
        }

        if (cityDropView != null) {
            cityDropView.setVisibility(GONE);
        }

        if (cityEditText != null) {
            cityEditText.setVisibility(VISIBLE);
            cityEditText.requestFocus();
        }

        if (changeModeListener != null) {
            changeModeListener.onEditModeRequested();
        }
    }

    public View.OnClickListener cityClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!canSelectCity) {
                return;
            }
            onCitySelectClick();
        }
    };

    /**
     * The city name goes through PoiSelectUtils.removeCitySuffix before it is displayed.
     */
    public final void setCityText(String cityName) {
        citySelectView.setText(PoiSelectUtils.removeCitySuffix(getContext(), cityName));
    }

    /**
     * 设置城市数据和控件
     */
    public void setCity(RpcCity city) {
        // A null city shows the default placeholder name and still sets currentCity and
        // pointPair.rpcCity to null.
        if (city != null) {
            setCityText(city.name);
        } else {
            setCityText(getResources().getString(R.string.poi_one_address_select_city_default_name));
        }

        currentCity = city;
        pointPair.rpcCity = city;
    }

    /**
     * 更新逆地址解析采集的的RpcPoi数据，当前选中的RpcPoi数据
     */
    public void updateReversePoi(RpcPoi rpcPoi, int sourceType) {
        PoiSelectUtils.logDebug(TAG, "updateReverseRpcPoi");
        setPoi(rpcPoi, sourceType);

        // If the POI's base info names the same city as currentCity, the label and currentCity
        // stay as they are. If the cities differ, setCity replaces both, along with
        // pointPair.rpcCity. A POI without base info leaves the city untouched.
        if (rpcPoi != null && rpcPoi.base_info != null) {
            RpcCity city = PoiSelectUtils.baseInfoToCity(rpcPoi.base_info);
            boolean isCityChanged = !PoiSelectUtils.isSameCity(city, currentCity);

            PoiSelectUtils.logDebug(TAG, "updateCityOnly--isCityChanged==" +  isCityChanged);

            // 如果所在城市有变化, 则设置城市地址
            if (isCityChanged) {
                setCity(city);
            }
        }
    }

    /**
     * Controls only focus and the cursor; the view stays enabled and can still receive clicks.
     */
    public void setAddressEditViewEnableEdit(boolean enable) {
        editable = enable;
        addressEditText.setCursorVisible(enable);
        addressEditText.setFocusable(enable);
        addressEditText.setFocusableInTouchMode(enable);
    }

    public void setAddressEditViewEnableEditAndClick(boolean enable) {
        setAddressEditViewEnableEdit(enable);
        // Also disables the view, which blocks clicks as well.
        addressEditText.setEnabled(enable);
    }


    public void setAddressViewEditText(String text) {
        addressEditText.setText(text);
    }

    public void setChangeModeListener(OnChangeModeListener changeModeListener) {
        this.changeModeListener = changeModeListener;
    }

    /**
     * 是否显示城市切换的按钮
     */
    public void setCityDropViewVisible(int visibility){
        cityDropView.setVisibility(visibility);
    }

    /**
     * 是否显示选中城市
     */
    public void setCityViewVisible(boolean visible){
        citySelectView.setVisibility(visible ? View.VISIBLE : View.GONE);
        cityDropView.setVisibility(visible ? View.VISIBLE : View.GONE);
        dividerLine.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public interface OnChangeModeListener {
        void onEditModeRequested();

        void onSelectModeRequested();
    }

    public void setLeftMarkIcon(@DrawableRes int leftMarkIconRes){
        leftMarkIcon.setImageResource(leftMarkIconRes);
    }

    public void setLeftMarkIconVisible(boolean visible) {
        leftMarkIcon.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setMapSelectHint(String hint){
        // Also stored in mapSelectHint.
        mapSelectHint = hint;
        addressEditText.setHint(hint);
    }

    /**
     * Same as updatePointPair, except that the text comes from the POI's own display name and is
     * cleared when the POI or its base info is null.
     */
    public void setPoiSelectPointPairValue(PoiSelectPointPair pair){
        pointPair.rpcPoi = pair.rpcPoi;
        pointPair.sourceType = pair.sourceType;
        setRpcPoi(pair.rpcPoi);
    }

    public void setRpcCity(RpcCity rpcCity){
        // Example: with currentCity id 1, passing a city with id 2 clears the selected POI and the
        // address text. Passing another object with id 1 keeps them and only refreshes the label.
        // A null argument sets currentCity and pointPair.rpcCity to null without touching the
        // label or the text.
        if (rpcCity != null) {
            // 城市变化时，需要清空地址选择的POI
            if (currentCity == null || (currentCity != null && currentCity.cityId != rpcCity.cityId)) {
                currentCity = rpcCity;
                // 置空当前的RpcPoi
                pointPair.rpcPoi = null;
                addressEditText.setText("");
            }

            currentCity = rpcCity;
            setCityText(rpcCity.name);
        }

        currentCity = rpcCity;
        pointPair.rpcCity = rpcCity;
    }

    public void setSearchAddressTextWatcher(boolean isAdd){
        if (isAdd){
            // Removing first leaves at most one registration, because adding the same watcher
            // twice would make it fire twice for each change.
            addressEditText.removeTextChangedListener(addressTextWatcher);
            addressEditText.addTextChangedListener(addressTextWatcher);
        } else {
            addressEditText.removeTextChangedListener(addressTextWatcher);
        }
    }
}
