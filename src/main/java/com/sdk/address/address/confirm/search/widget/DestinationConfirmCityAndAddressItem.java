/*
 * A composite row that pairs a city selector with a destination address editor and keeps the
 * chosen POI and city in one shared PoiSelectPointPair. The city area switches between a text
 * label with a drop icon and an inline city search EditText. Tapping the label, when canSelectCity
 * allows it, calls switchToEditMode, which notifies an OnChangeModeListener. Callers attach
 * TextWatchers to the two editors, push results in through setRpcCity, applyCityView, updateRpcPoi
 * or setPoiSelectPointPairValue, and read them back through getPoiSelectPointPairValue and
 * getSearchTargetAddress. The constructors call initViews, so the view fields are filled before
 * any other method can run.
 */
package com.sdk.address.address.confirm.search.widget;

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

import androidx.annotation.Nullable;

import com.sdk.address.R;
import com.sdk.address.util.PoiSelectUtils;
import com.sdk.address.widget.PoiSelectEditTextErasable;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.PoiSelectPointPair;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.city.RpcCity;

/**
 * Description：目的地搜索页 城市和地址的布局.支持城市单独编辑和搜索
 *
 */
public class DestinationConfirmCityAndAddressItem extends RelativeLayout {
    public static final String LOG_TAG = "PoiSearchCityAddresItem";

    public ImageView leftMarkView = null;

    public RpcCity city = null;
    /**
     * Holds the value last built by getSearchTargetAddress, which replaces it on each call rather
     * than updating it.
     */
    public RpcPoiBaseInfo targetAddress = new RpcPoiBaseInfo();

    public TextView cityTextView = null;
    public ImageView cityDropView = null;
    public EditText cityEditText = null;
    public View dividerLine = null;
    public PoiSelectEditTextErasable addressEditText = null;
    // 模式切换监听
    public OnChangeModeListener changeModeListener = null;
    /**
     * Stored by setSelectParam, which also copies the param's two city flags into showSelectCity
     * and canSelectCity.
     */
    public PoiSelectParam selectParam = null;

    // 输入框是否能编辑,默认可以编辑
    public boolean addressEditEnabled = true;

    /**
     * A watcher is only stored here unless attached at set time; setSearchAddressTextWatcher later
     * adds or removes this same instance, so it must be set before that method is used.
     */
    public TextWatcher addressTextWatcher = null;
    public TextWatcher cityTextWatcher = null;

    //当前选择的地址和城市
    public PoiSelectPointPair pointPair = new PoiSelectPointPair();
    //是否显示城市选择
    public boolean showSelectCity = true;
    //可选择城市
    public boolean canSelectCity = true;
    //默认提示语
    public String mapSelectHint = null;

    /**
     * 切换模式监听
     */
    public interface OnChangeModeListener {
        /**
         * 切换到文本模式
         */
        void onSwitchToText();

        /**
         * 切换到编辑模式
         */
        void onSwitchToEdit();
    }

    // ---------------public method s--------------------//
    public DestinationConfirmCityAndAddressItem(Context context) {
        super(context);
        initViews();
    }

    public DestinationConfirmCityAndAddressItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * 展示 城市文本布局
     */
    public void showCityTextMode() {
        // Does nothing when the city area is turned off, so views hidden by setSelectParam stay
        // hidden.
        if (showSelectCity) {
            cityTextView.setVisibility(View.VISIBLE);
            cityDropView.setVisibility(View.VISIBLE);
            cityEditText.setVisibility(View.GONE);
        }
    }

    /**
     * 展示 城市编辑布局
     */
    public void showCityEditMode() {
        // Unlike the text mode, this leaves the drop icon as it is.
        if (showSelectCity) {
            cityTextView.setVisibility(View.GONE);
            cityEditText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏城市相关控件
     */
    public void hideCityViews() {
        cityTextView.setVisibility(View.GONE);
        cityDropView.setVisibility(View.GONE);
        cityEditText.setVisibility(View.GONE);
        dividerLine.setVisibility(View.GONE);
    }

    /**
     * 设置地址输入框与决策中心的通讯接口
     *
     * @param textWatcher w
     * @param addWatcher  w
     */
    public void setAddressTextWatcher(TextWatcher textWatcher, boolean addWatcher) {
        // The instance is kept even when not attached, so the header can attach and detach it
        // later as focus changes.
        this.addressTextWatcher = textWatcher;
        if (addWatcher) {
            addressEditText.addTextChangedListener(this.addressTextWatcher);
        }
    }

    /**
     * 设置 城市检索搜索框与决策中心的通讯接口
     *
     * @param textWatcher w
     * @param addWatcher  w
     */
    public void setCityTextWatcher(TextWatcher textWatcher, boolean addWatcher) {
        this.cityTextWatcher = textWatcher;
        if (addWatcher) {
            cityEditText.addTextChangedListener(this.cityTextWatcher);
        }
    }

    /**
     * 设置选择参数，决定是否显示城市选择
     *
     * @param poiSelectParam poiSelectParam
     */
    public void setSelectParam(PoiSelectParam poiSelectParam) {
        this.selectParam = poiSelectParam;
        // Only the hide path exists here; a param with showSelectCity true does not re-show views
        // that were hidden earlier.
        showSelectCity = poiSelectParam.showSelectCity;
        canSelectCity = poiSelectParam.canSelectCity;
        if (!showSelectCity) {
            hideCityViews();
        }
    }

    /**
     * 当前选择的城市
     *
     * @return city city
     */
    public RpcCity getCurrentRpcCity() {
        return city;
    }

    /**
     * 目的地搜索页的选择结果，包括poi地址和poi城市
     *
     * @return p
     */
    public PoiSelectPointPair getPoiSelectPointPairValue() {
        // Assigns rpcPoi back to itself and returns the live shared pair, so later changes to this
        // item show up in the returned object.
        pointPair.rpcPoi = getRpcPoi();
        return pointPair;
    }

    /**
     * 目的地搜索页的选择结果，包括poi地址
     *
     * @return RpcPoi
     */
    public RpcPoi getRpcPoi() {
        return pointPair.rpcPoi;
    }

    /**
     * 获取目的地搜索页 地址编辑框
     *
     * @return PoiSelectEditTextErasable
     */
    public PoiSelectEditTextErasable getSearchAddressEditTextErasable() {
        return addressEditText;
    }

    /**
     * 获取目的地搜索页 城市编辑框
     *
     * @return EditText
     */
    public EditText getSearchCityEditTextErasable() {
        return cityEditText;
    }

    /**
     * 目的地搜索页 返回检索poi信息包装
     *
     * @return RpcPoiBaseInfo
     */
    public RpcPoiBaseInfo getSearchTargetAddress() {
        // Prefers the POI's own base info when it is present and valid; otherwise it builds one
        // from the current city, which is null until a city has been set.
        if (getRpcPoi() != null && getRpcPoi().isBaseInfoValid()) {
            targetAddress = getRpcPoi().base_info;
        } else {
            targetAddress = PoiSelectUtils.cityToBaseInfo(this.city, getContext());
        }
        return targetAddress;
    }

    /**
     * 城市选择文本控件
     *
     * @return TextView
     */
    public TextView getTextSeclectCityView() {
        return cityTextView;
    }

    /**
     * 目的地搜索页的选择 无效
     *
     * @return boolean
     */
    public boolean isPointPairInvalid() {
        // True when the pair is missing or its POI fails isRpcPoiValid.
        return !(pointPair != null && pointPair.isRpcPoiValid());
    }

    /**
     * @return 城市是否为空
     */
    public boolean isCityEmpty() {
        return city == null;
    }

    /**
     * 刷新 搜索目的地
     */
    public void refreshAddressText() {
        // Rewrites the field from the stored POI, discarding anything typed since; the header
        // calls this when the address editor loses focus.
        if (getRpcPoi() != null && getRpcPoi().base_info != null) {
            addressEditText.setText(getRpcPoi().base_info.displayname);
        } else {
            addressEditText.setText("");
        }
    }

    /**
     * 使目的地编辑框获取焦点
     */
    public void requestAddressFocus() {
        addressEditText.requestFocus();
    }

    /**
     * 选择目的地编辑框中的所有文本
     */
    public void selectAllAddressText() {
        Selection.selectAll(addressEditText.getText());
    }

    /**
     * 将选择结果的数据载入该控件
     *
     * @param parcelable parcelable
     * @param s          name
     */
    public void applyPointPair(PoiSelectPointPair parcelable, String s) {
        // Copies only the POI and source type, leaving the pair's city alone; the shown text comes
        // from s rather than the POI name, and the cursor goes to its end, e.g. s = "Park" puts it
        // at 4.
        pointPair.rpcPoi = parcelable.rpcPoi;
        pointPair.sourceType = parcelable.sourceType;
        if (!TextUtils.isEmpty(s)) {
            setAddressViewEditText(s);
            addressEditText.setSelection(s.length());
        } else {
            setAddressViewEditText("");
        }
    }

    /**
     * 更新目的地poi信息
     *
     * @param rpcPoi     rpcPoi
     * @param sourceType sourceType
     */
    public void updateRpcPoi(RpcPoi rpcPoi, int sourceType) {
        // setRpcPoi runs first, so an attached address watcher fires on the new text while
        // pointPair still holds the previous POI.
        setRpcPoi(rpcPoi);
        pointPair.rpcPoi = rpcPoi;
        pointPair.sourceType = sourceType;
    }

    /**
     * 切换到编辑模式
     */
    public void switchToEditMode() {
        // Hides the label and drop icon and shows the focused city editor regardless of
        // showSelectCity, then notifies the listener last so it sees the edit layout already in
        // place.
        if (cityTextView != null) {
            cityTextView.setVisibility(View.GONE);
        }
        if (cityDropView != null) {
            cityDropView.setVisibility(View.GONE);
        }
        if (cityEditText != null) {
            cityEditText.setVisibility(View.VISIBLE);
            cityEditText.requestFocus();
        }

        if (changeModeListener != null) {
            changeModeListener.onSwitchToEdit();
        }
    }

    /**
     * 将选择结果的城市数据载入该控件
     *
     * @param name name
     */
    public final void setCityName(String name) {
        //去掉城市的后缀
        String deSuffix = PoiSelectUtils.removeCitySuffix(getContext(), name);
        // Only the label changes; city and pointPair are not touched here.
        cityTextView.setText(deSuffix);
    }

    /**
     * 将选择结果的城市数据载入该控件
     *
     * @param city city
     */
    public void applyCityView(RpcCity city) {
        // A null city shows the default name string and still clears city and pointPair.rpcCity.
        if (city != null) {
            setCityName(city.name);
        } else {
            setCityName(getResources().getString(R.string.poi_one_address_select_city_default_name));
        }
        this.city = city;
        pointPair.rpcCity = city;
    }

    /**
     * 更新 目的地城市和poi信息
     *
     * @param rpcPoi     rpcPoi
     * @param sourceType sourceType
     */
    public void updateReverseRpcPoi(RpcPoi rpcPoi, int sourceType) {
        PoiSelectUtils.logDebug(LOG_TAG, "updateReverseRpcPoi");
        // 返回真实的地址
        updateRpcPoi(rpcPoi, sourceType);
        // 刷新城市
        if (rpcPoi != null && rpcPoi.base_info != null) {
            // Derives a city from the new POI's base info; applyCityView runs only when isSameCity
            // returns false for it and the current city, so a POI in the same city leaves the
            // label as it is.
            RpcCity rpcCity = PoiSelectUtils.baseInfoToCity(rpcPoi.base_info);
            boolean isCityChanged = PoiSelectUtils
                    .isSameCity(rpcCity, city);
            PoiSelectUtils.logDebug(LOG_TAG, "updateCityOnly--isCityChanged==" + !isCityChanged);
            if (!isCityChanged) {
                //城市变化时刷新城市
                applyCityView(rpcCity);
            }
        }
    }

    /**
     * 设置地址编辑框是否可编辑
     *
     * @param enable enable
     */
    public void setAddressEditViewEnableEdit(boolean enable) {
        // Leaves the view enabled, so clicks still arrive while typing and focus are blocked; the
        // header uses this to forward taps on a read-only address.
        this.addressEditEnabled = enable;
        addressEditText.setCursorVisible(enable);
        addressEditText.setFocusable(enable);
        addressEditText.setFocusableInTouchMode(enable);
    }

    /**
     * 设置地址输入框是否可编辑、可点击
     *
     * @param canEditClick canEditClick
     */
    public void setAddressEditViewEnableEditAndClick(boolean canEditClick) {
        setAddressEditViewEnableEdit(canEditClick);
        // Also disables the view, which stops clicks as well as editing.
        addressEditText.setEnabled(canEditClick);
    }

    /**
     * 设置地址输入框文本
     *
     * @param text text
     */
    public void setAddressViewEditText(String text) {
        addressEditText.setText(text);
    }

    /**
     * 设置模式切换监听
     *
     * @param changeModeListener changeModeListener
     */
    public void setChangeModeListener(OnChangeModeListener changeModeListener) {
        this.changeModeListener = changeModeListener;
    }

    /**
     * 显示或隐藏城市下拉框
     *
     * @param visibility visibility
     */
    public void setCityDropViewVisible(int visibility) {
        // Takes a raw View visibility constant such as View.GONE.
        cityDropView.setVisibility(visibility);
    }

    /**
     * 显示或隐藏城市
     *
     * @param visible visible
     */
    public void setCityViewVisible(boolean visible) {
        // Unlike hideCityViews, this leaves the city editor untouched.
        cityTextView.setVisibility(visible ? View.VISIBLE : View.GONE);
        cityDropView.setVisibility(visible ? View.VISIBLE : View.GONE);
        dividerLine.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 地址左侧 图标 显示情况
     *
     * @param visible 是否显示图标
     */
    public void setLeftMarkIconVisible(boolean visible) {
        leftMarkView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 地址编辑框的提示语
     *
     * @param hint 提示
     */
    public void setMapSelectHint(String hint) {
        mapSelectHint = hint;
        addressEditText.setHint(mapSelectHint);
    }

    /**
     * 将选择结果的数据载入该控件
     *
     * @param parcelable parcelable
     */
    public void setPoiSelectPointPairValue(PoiSelectPointPair parcelable) {
        // Same copy as applyPointPair, but the text comes from the POI's displayname with the
        // cursor placed at its start.
        pointPair.rpcPoi = parcelable.rpcPoi;
        pointPair.sourceType = parcelable.sourceType;
        setRpcPoi(parcelable.rpcPoi);
    }

    /**
     * 设置目的地的城市
     *
     * @param cityTemp cityTemp
     */
    public void setRpcCity(RpcCity cityTemp) {
        // Example: with current cityId 1 and new cityId 2 the POI and address text are cleared;
        // with the same id they are kept and only the label is refreshed. A null argument skips
        // the label but still clears city and pointPair.rpcCity.
        if (cityTemp != null) {
            if ( city == null
                    || city.cityId != cityTemp.cityId) {
                //城市发生变化
                city = cityTemp;
                //重置地址
                pointPair.rpcPoi = null;
                addressEditText.setText("");
            }
            city = cityTemp;
            setCityName(cityTemp.name);
        }
        city = cityTemp;
        pointPair.rpcCity = city;
    }

    /**
     * 设置目的地输入框的变化监听
     *
     * @param addWatcher add
     */
    public void setSearchAddressTextWatcher(boolean addWatcher) {
        if (addWatcher) {
            //先移除再添加，避免重复注册
            addressEditText.removeTextChangedListener(this.addressTextWatcher);
            addressEditText.addTextChangedListener(this.addressTextWatcher);
        } else {
            addressEditText.removeTextChangedListener(this.addressTextWatcher);
        }

    }

    // ---------------private method s--------------------//
    public final void initViews() {
        // Inflates the layout into this view and looks up each child; cityClickListener is already
        // set because field initialisers run before the constructor body calls this.
        LayoutInflater.from(getContext()).inflate(
                R.layout.destination_search_city_and_address_item, this);
        leftMarkView = (ImageView) findViewById(R.id.search_address_item_image_view);
        cityTextView = (TextView) findViewById(R.id.poi_select_text_select_city);

        cityTextView.setOnClickListener(cityClickListener);
        cityDropView = (ImageView) findViewById(R.id.way_point_city_drop_view);
        dividerLine = findViewById(R.id.view_divider_line);
        cityEditText = (EditText) findViewById(R.id.poi_select_edit_search_city);
        addressEditText = (PoiSelectEditTextErasable) findViewById(R.id.poi_select_edit_search_address);
        // During construction mapSelectHint still holds its null initial value, so the hint
        // normally arrives through setMapSelectHint.
        if (!TextUtils.isEmpty(mapSelectHint)) {
            addressEditText.setHint(mapSelectHint);
        }

    }

    /**
     * Places the cursor at the start of the POI name; a missing POI or base info clears the field.
     */
    private void setRpcPoi(RpcPoi rpcPoi) {
        PoiSelectUtils.logDebug("PoiSearchCityAddresItem", "setRpcPoi");
        if (rpcPoi != null && rpcPoi.base_info != null) {
            setAddressViewEditText(rpcPoi.base_info.displayname);
            addressEditText.setSelection(0);
        } else {
            setAddressViewEditText("");
        }
    }

    public View.OnClickListener cityClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // When city selection is off the tap is ignored, so neither the edit layout nor the
            // change-mode listener is triggered from here.
            if (!canSelectCity) {
                return;
            }
            DestinationConfirmCityAndAddressItem.this.switchToEditMode();

        }
    };
}
