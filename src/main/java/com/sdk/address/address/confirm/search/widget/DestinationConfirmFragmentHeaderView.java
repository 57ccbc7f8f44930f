/*
 * A header view that hosts one DestinationConfirmCityAndAddressItem for the destination and relays
 * its edits and focus changes to an IHeaderItemListener. bindSelectParam must run first: it clones
 * the PoiSelectParam, calls setupListeners, loads an existing end or start point pair and applies
 * the resulting city. Address text changes become onItemAction calls carrying selectParam,
 * refreshed with the item's search target. City text changes become onItemSelected calls. The
 * address watcher is attached only while one of the item's editors has focus, and all listeners
 * share and mutate the cloned selectParam.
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
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sdk.address.IHeaderItemListener;
import com.sdk.address.R;
import com.sdk.address.address.confirm.search.DestinationConfirmTrack;
import com.sdk.address.util.PoiSelectUtils;
import com.sdk.address.widget.PoiSelectEditTextErasable;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.PoiSelectPointPair;
import com.sdk.poibase.model.city.RpcCity;

/**
 * Description：PoiSelectFragment 目的地顶部根布局
 *
 */
public class DestinationConfirmFragmentHeaderView extends ConstraintLayout {
    public static final String LOG_TAG = "DestinationConfirmHeaderView";

    /**
     * Called from the focus, text and mode listeners without null checks, so it must be set before
     * either editor can gain focus or change text.
     */
    public IHeaderItemListener headerItemListener = null;
    /**
     * Read by the address click listener that bindSelectParam installs when a prefilled pair
     * exists.
     */
    public OnEndOnlyHeaderViewListener endOnlyListener = null;
    public DestinationConfirmCityAndAddressItem endPoiSearchItem = null;
    public PoiSelectParam selectParam = null;
    /**
     * Set from the prefilled pair in bindSelectParam or by setCitySelected, and returned by
     * getCurrentCity.
     */
    public RpcCity currentCity = null;

    /**
     * 起终点Header 交互监听口
     */
    public interface OnEndOnlyHeaderViewListener {
        /**
         *点击到地址框
         */
        void onAddressClicked();
    }

    // ---------------public method s--------------------//
    public DestinationConfirmFragmentHeaderView(Context context) {
        super(context);
        initView();
    }

    public DestinationConfirmFragmentHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * 当前城市
     *
     * @return RpcCity
     */
    public RpcCity getCurrentCity() {
        return currentCity;
    }

    /**
     * getCurrentFocusCityAddressItem 获取当前焦点列
     *
     * @return DestinationConfirmCityAndAddressItem
     */
    public DestinationConfirmCityAndAddressItem getCurrentFocusCityAddressItem() {
        return endPoiSearchItem;
    }

    /**
     * 获取终点搜索列
     *
     * @return DestinationConfirmCityAndAddressItem
     */
    public DestinationConfirmCityAndAddressItem getEndPoiSearchItem() {
        return endPoiSearchItem;
    }

    /**
     * setupListeners setupListeners
     */
    public void setupListeners() {
        // The address watcher is stored but not attached yet, since the focus listeners attach and
        // detach it; the city watcher listens from the start.
        endPoiSearchItem.setAddressTextWatcher(addressTextWatcher, false);
        endPoiSearchItem.setCityTextWatcher(cityTextWatcher, true);

        // 初始化终点
        selectParam.addressType = 2;
        endPoiSearchItem.setSelectParam(selectParam);
        // 需要能选城市 && 模式切换是开启的
        if (selectParam.showSelectCity && selectParam.canSelectCity) {
            endPoiSearchItem.setChangeModeListener(changeModeListener);
        }

        //只有终点有的焦点事件
        endPoiSearchItem.getSearchAddressEditTextErasable().setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On gaining focus with a city set, the search target is refreshed, the listener
                // gets the current text as a query, and the watcher is attached so later typing
                // keeps querying; showAddressInput runs even when no city is set.
                if (hasFocus) {
                    PoiSelectUtils.logDebug(LOG_TAG, "dev2018----onFocusChange---mEndPoiSearchItem.isCityEmpty()=" + endPoiSearchItem.isCityEmpty());
                    if (endPoiSearchItem != null && !endPoiSearchItem.isCityEmpty()) {
                        selectParam.city_id = endPoiSearchItem.getSearchTargetAddress().city_id;
                        selectParam.searchTargetAddress = endPoiSearchItem.getSearchTargetAddress();

                        Editable text = endPoiSearchItem.getSearchAddressEditTextErasable().getText();
                        // 是否展示清除按钮
                        endPoiSearchItem.getSearchAddressEditTextErasable().setClearIconVisible(!TextUtils.isEmpty(text));
                        headerItemListener.onItemAction(selectParam.addressType, selectParam, text != null ? text.toString() : "");

                        // 自动搜索监听 打开
                        endPoiSearchItem.setSearchAddressTextWatcher(true);
                        headerItemListener.onHeaderClear();
                    }
                    showAddressInput(true);
                } else {
                    // 断开监听
                    endPoiSearchItem.setSearchAddressTextWatcher(false);
                    endPoiSearchItem.getSearchAddressEditTextErasable().setClearIconVisible(false);
                    // The watcher was detached just above, so restoring the POI name here does not
                    // start a search.
                    endPoiSearchItem.refreshAddressText();
                }
            }
        });

        //在此监听焦点
        endPoiSearchItem.getSearchCityEditTextErasable().setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The listener hears of every focus change before the local handling below.
                EditText cityEt = endPoiSearchItem.getSearchCityEditTextErasable();
                headerItemListener.onEditFocusChanged(hasFocus, cityEt);
                // Focus on the city editor also attaches the address watcher; losing it clears the
                // city query, which reaches onItemSelected as an empty key, detaches the watcher
                // and returns to the city label.
                if (hasFocus) {
                    // 自动搜索监听 打开
                    endPoiSearchItem.setSearchAddressTextWatcher(true);
                    headerItemListener.onHeaderBack();
                } else {
                    // 清空城市输入
                    cityEt.setText("");
                    // 断开监听
                    endPoiSearchItem.setSearchAddressTextWatcher(false);
                    // 切换到文本模式
                    endPoiSearchItem.showCityTextMode();
                }
            }
        });
    }

    /**
     * 界面数据初始化操作
     *
     * @param selectParam 选择参数
     * @param sourceType  来源，为"default"时不把终点回显在Header上
     */
    public void bindSelectParam(final PoiSelectParam selectParam, final String sourceType) {
        // Listeners later mutate this clone, while choosePointPair below reads the caller's param
        // and writes addressType into that param's pair.
        this.selectParam = selectParam.clone();
        // 组件状态和数据还原
        setupListeners();

        final PoiSelectPointPair poiSelectPointPair = choosePointPair(selectParam);
        if (poiSelectPointPair != null) {
            // With a prefilled pair the address field becomes read-only but still clickable, and
            // taps go to endOnlyListener for as long as addressEditEnabled stays false.
            endPoiSearchItem.setAddressEditViewEnableEdit(false);
            endPoiSearchItem.getSearchAddressEditTextErasable().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!endPoiSearchItem.addressEditEnabled) {
                        endOnlyListener.onAddressClicked();
                    }
                }
            });
            // 抽取用户选择的城市
            currentCity = PoiSelectUtils.baseInfoToCity(poiSelectPointPair.rpcPoi.base_info);
            // The city derived from the POI wins, and the pair's stored city is the fallback when
            // none can be derived.
            if (currentCity == null) {
                currentCity = poiSelectPointPair.rpcCity;
            }

            // Only an end pair is echoed into the field, and not when sourceType is "default" in
            // any letter case; a start pair only supplies the city.
            if (poiSelectPointPair.addressType == 2 && !"default".equalsIgnoreCase(sourceType)) {
                endPoiSearchItem.setPoiSelectPointPairValue(poiSelectPointPair);
            }
        }
        endPoiSearchItem.getSearchAddressEditTextErasable().setClearListener(new PoiSelectEditTextErasable.ClearListener() {
            @Override
            public void onClear() {
                Editable text = endPoiSearchItem.getSearchAddressEditTextErasable().getText();
                // Reports the text as it stood when clear was triggered, using the cloned param.
                DestinationConfirmTrack.trackClearClick(DestinationConfirmFragmentHeaderView.this.selectParam,
                        TextUtils.isEmpty(text) ? "" : text.toString());
            }
        });

        // applyCityView sets the label, the item's city and its pointPair.rpcCity; with no city
        // the label keeps its layout text.
        if (currentCity != null) {
            endPoiSearchItem.applyCityView(currentCity);
        }
    }

    /**
     * 显示目的地搜索界面
     *
     * @param show show
     */
    public void showAddressInput(boolean show) {
        // Passing false does nothing: it neither drops focus nor hides the keyboard.
        if (show) {
            // Focus is requested at once, while the keyboard is shown 100 ms later through
            // postDelayed on this view.
            final int delays = 100;
            endPoiSearchItem.getSearchAddressEditTextErasable().setFocusable(true);
            endPoiSearchItem.getSearchAddressEditTextErasable().setFocusableInTouchMode(true);
            endPoiSearchItem.getSearchAddressEditTextErasable().requestFocus();
            // 顺便弹出键盘
            this.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PoiSelectUtils.showSoftInput2(getContext(),
                            endPoiSearchItem.getSearchAddressEditTextErasable());
                }
            }, delays);
        }
    }

    /**
     * requestEndAddressFocus
     */
    public void requestEndAddressFocus() {
        endPoiSearchItem.requestAddressFocus();
    }

    /**
     * 切换列表到城市
     */
    public void switchToEditMode() {
        endPoiSearchItem.switchToEditMode();
    }

    /**
     * 更新起终点选择城市
     *
     * @param city c
     */
    public void updateCity(RpcCity city) {
        PoiSelectUtils.logDebug(LOG_TAG, "dev2018--updateCity--befor");
        if (endPoiSearchItem != null) {
            // setRpcCity clears the address when the city id changes; the city area then returns
            // to label mode.
            endPoiSearchItem.setRpcCity(city);
            endPoiSearchItem.showCityTextMode();
        }
    }

    /**
     * 起终点和城市是否可点击
     *
     * @param enable enable
     */
    public void setAddressCityEditViewEnableEditAndClick(boolean enable) {
        // 内含cityText
        endPoiSearchItem.getTextSeclectCityView().setClickable(enable);
        // The city label's clickability, the address editor's edit and click state, and the drop
        // icon's visibility all follow the one flag.
        endPoiSearchItem.setAddressEditViewEnableEditAndClick(enable);
        endPoiSearchItem.setCityDropViewVisible(enable ? VISIBLE : GONE);
    }

    /**
     * setCitySelected 用户城市选择更新当前城市
     * 设置用户选择的城市为当前城市
     *
     * @param currentCity currentCity
     */
    public void setCitySelected(RpcCity currentCity) {
        PoiSelectUtils.logDebug(LOG_TAG, "dev2018-" + "setCitySelected()--currentCity!=null" + (currentCity != null));
        // Stored before updateCity so getCurrentCity already returns the new value when the item
        // is updated.
        this.currentCity = currentCity;
        updateCity(currentCity);
    }

    /**
     * 地址左侧 图标 显示情况
     *
     * @param visible 是否显示图标
     */
    public void setLeftMarkIconVisible(boolean visible) {
        if (endPoiSearchItem != null) {
            endPoiSearchItem.setLeftMarkIconVisible(visible);
        }
    }

    /**
     * 设置onEndOnlyHeaderView结束页header view 监听
     *
     * @param endOnlyHeaderViewListener 监听
     */
    public void setOnEndOnlyHeaderViewListener(OnEndOnlyHeaderViewListener endOnlyHeaderViewListener) {
        endOnlyListener = endOnlyHeaderViewListener;
    }

    /**
     * 设置HeaderItem来自于决策中心的监听
     *
     * @param poiHeaderViewListener l
     */
    public void setPoiSelectHeaderViewListener(IHeaderItemListener poiHeaderViewListener) {
        this.headerItemListener = poiHeaderViewListener;
    }

    /**
     * 设置地址输入框与决策中心的通讯接口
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
            PoiSelectUtils.logDebug(LOG_TAG, "dev2018queryDelay--" + "afterTextChanged" + "--isAddressEditViewEnableSearch" + "==text==" + s);
            // getSearchTargetAddress is called on each change; it falls back to a target built
            // from the item's city when there is no valid POI.
            if (endPoiSearchItem != null) {
                if (endPoiSearchItem.getSearchTargetAddress() != null) {
                    selectParam.city_id = endPoiSearchItem.getSearchTargetAddress().city_id;
                    selectParam.searchTargetAddress = endPoiSearchItem.getSearchTargetAddress();
                }
                headerItemListener.onItemAction(selectParam.addressType, selectParam, s == null ? "" : s.toString());
            }
        }
    };

    /**
     * 设置城市输入框与决策中心的通讯接口
     */
    public TextWatcher cityTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every city edit, including the clearing setText on focus loss, is reported under the
            // current addressType.
            String key = s.toString();
            headerItemListener.onItemSelected(selectParam.addressType, key);
        }
    };

    // ---------------private method s--------------------//
    private void initView() {
        LayoutInflater.from(getContext()).inflate(
                R.layout.destination_confirm_city_address_header, this);
        endPoiSearchItem = (DestinationConfirmCityAndAddressItem) findViewById(R.id.poi_select_destination);
    }

    /**
     * 设置起终点右侧的margin
     *
     * @param widthDp widthDp
     */
    private void setSearchItemRightMargin(int widthDp) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) endPoiSearchItem.getLayoutParams();
        // The width is converted from dp to pixels by PoiSelectUtils.dp2px before it is applied as
        // the right margin.
        lp.rightMargin = PoiSelectUtils.dp2px(getContext(), widthDp);
        endPoiSearchItem.setLayoutParams(lp);
    }

    /**
     * onHeaderChangeMode
     */
    public DestinationConfirmCityAndAddressItem.OnChangeModeListener changeModeListener = new DestinationConfirmCityAndAddressItem.OnChangeModeListener() {
        @Override
        public void onSwitchToText() {
            headerItemListener.onHeaderClear();
        }

        @Override
        public void onSwitchToEdit() {
            // Runs after the item has already shown the city editor; it records the click with the
            // item's current city, then tells the listener to go back.
            DestinationConfirmTrack.trackSwitchCityClick(selectParam,
                    endPoiSearchItem.getCurrentRpcCity());
            headerItemListener.onHeaderBack();
        }
    };

    /**
     * 优先取终点，其次取起点
     *
     * @param poiSelectParamTemp p
     * @return PoiSelectPointPair
     */
    private PoiSelectPointPair choosePointPair(PoiSelectParam poiSelectParamTemp) {
        // The end pair is preferred over the start pair, and the chosen pair is tagged with
        // addressType 2 or 1; null is returned when neither is valid, so bindSelectParam skips the
        // prefill.
        PoiSelectPointPair poiSelectPointPair = null;
        if (poiSelectParamTemp.isEndPoiValid()) {
            poiSelectPointPair = poiSelectParamTemp.endPoiAddressPair;
            poiSelectPointPair.addressType = 2;
        } else if (poiSelectParamTemp.isStartPoiValid()) {
            poiSelectPointPair = poiSelectParamTemp.startPoiAddressPair;
            poiSelectPointPair.addressType = 1;
        }
        return poiSelectPointPair;
    }
}
