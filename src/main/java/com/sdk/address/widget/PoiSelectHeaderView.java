/*
 * Builds the top input header of an address-picking page. It inflates a layout holding a back
 * button and a container of city-and-address input rows, and forwards what happens in those rows
 * to an IHeaderViewListener. applyParam stores the shared PoiSelectParam and creates one row
 * through createContainerView. Outside city-search mode with a known city, it later focuses the
 * first empty row and refreshes it. Each row's focus changes, text changes and clear clicks are
 * wired in createCityAddressContainer, and several of these handlers copy the row's target city
 * into the shared param before reporting. The listener should be set before the user can touch a
 * row, since the focus handlers call it without a null check.
 */
package com.sdk.address.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sdk.address.IHeaderViewListener;
import com.sdk.address.R;
import com.sdk.address.util.PoiSelectApollo;
import com.sdk.address.util.PoiSelectorAddressTrack;
import com.sdk.poibase.PoiSelectParam;

/**
 * 选址页 顶部输入框视图
 */
public class PoiSelectHeaderView extends ConstraintLayout {

    public static final String TAG = "PoiSelectHeaderView";
    /**
     * Parent ViewGroup of the input rows; every child is cast to PoiSelectCityAndAddressContainer
     * when scanned, so only such rows may be added to it.
     */
    public ViewGroup addressContainer = null;
    /**
     * Shared selection parameters; the row handlers write city_id and searchTargetAddress into
     * this same object, so the listener sees the latest target city.
     */
    public PoiSelectParam param = null;
    /**
     * Row that receives text updates and refreshes; it is reassigned here each time a row is
     * created.
     */
    public PoiSelectCityAndAddressContainer currentFocusItem = null;
    public ImageButton backButton;
    public IHeaderViewListener headerViewListener = null;

    public PoiSelectHeaderView(Context context) {
        super(context);
        initView();
    }

    public PoiSelectHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PoiSelectHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 初始化头部视图
     */
    private void initView() {
        // Inflating with this as root attaches the layout's views directly to the header, so the
        // findViewById calls below resolve against it.
        LayoutInflater.from(getContext()).inflate(R.layout.poi_select_city_address_header, this);
        addressContainer = findViewById(R.id.poi_select_address_container);
        backButton = findViewById(R.id.poi_select_back_view);
    }

    /**
     * Shared by every created row; it reads param, so applyParam must have stored one before any
     * text change arrives.
     */
    public PoiSelectCityAndAddressContainer.CityandAddressItemListener itemListener =
            new PoiSelectCityAndAddressContainer.CityandAddressItemListener() {

                @Override
                public void onCityTextChanged(Editable editable, PoiSelectCityAndAddressContainer
                        container) {
                    // Uses the current focus row, not the container argument, to refresh the city
                    // id and target address in param before the action is reported; a row without
                    // a target address leaves param unchanged.
                    if (getCurrentFocusCityAddressItem().getSearchTargetAddress() != null) {
                        param.city_id = getCurrentFocusCityAddressItem().getSearchTargetAddress().city_id;
                        param.searchTargetAddress = getCurrentFocusCityAddressItem().getSearchTargetAddress();
                    }
                    // A null editable is reported as an empty string, so the listener never
                    // receives null text.
                    headerViewListener.onItemAction(param.addressType, param, editable == null ? "" : editable.toString());
                }

                @Override
                public void onAddressTextChanged(Editable editable, PoiSelectCityAndAddressContainer
                        container) {
                    // Text edits in the address field are forwarded only when a listener is set.
                    if (headerViewListener != null){
                        headerViewListener.onItemSelected(param.addressType,editable == null ? "" : editable.toString());
                    }
                }
            };

    /**
     * 创建搜索输入框视图
     *
     * @return 新建并加入容器的输入框视图
     */
    public PoiSelectCityAndAddressContainer createCityAddressContainer() {
        // The row is built with the current param, so param has to be stored (as applyParam does)
        // before this runs.
        final PoiSelectCityAndAddressContainer container = new PoiSelectCityAndAddressContainer(getContext(), param);
        this.currentFocusItem = container;
        container.setCityandAddressItemListener(itemListener);
        container.getSearchCityEditTextErasable().setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing the city field reports the focus change with that field and then calls
                // onHeaderBack; losing focus switches the row back to its plain city text view.
                if (hasFocus) {
                    headerViewListener.onEditFocusChanged(true, container.getSearchCityEditTextErasable());
                    headerViewListener.onHeaderBack();

                } else {
                    container.showCityTextView();
                }
            }
        });
        container.getSearchAddressEditTextErasable().setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On address focus the header is cleared through the listener, the row's target
                // city is synced into param, and the clear icon appears only when the field
                // already has text: "abc" shows it and "" hides it.
                if (hasFocus) {
                    headerViewListener.onHeaderClear();

                    if (container.getSearchTargetAddress() != null) {
                        param.city_id = container.getSearchTargetAddress().city_id;
                        param.searchTargetAddress = container.getSearchTargetAddress();
                    }

                    Editable oldAddress = container.getSearchAddressEditTextErasable().getText();
                    container.getSearchAddressEditTextErasable().setClearIconVisible(!TextUtils.isEmpty(oldAddress));
                } else {
                    container.getSearchAddressEditTextErasable().setClearIconVisible(false);
                }
            }
        });

        container.getSearchAddressEditTextErasable().setClearListener(new PoiSelectEditTextErasable.ClearListener() {
            @Override
            public void onClear() {
                // Reports the clear click for tracking with the field's current text, with empty
                // or null text sent as an empty string.
                Editable oldAddress = container.getSearchAddressEditTextErasable().getText();
                PoiSelectorAddressTrack.trackClearInputClick(param,
                        TextUtils.isEmpty(oldAddress) ? "" : oldAddress.toString());
            }
        });

        // Address data is initialised before the row is added to the view tree, and the hint is
        // set only after it is attached.
        container.initAddressData();
        addressContainer.addView(container);
        container.setAddressHint();
        return container;
    }

    /**
     * 创建当前视图对象
     *
     * @return 新建的输入框视图
     */
    public final PoiSelectCityAndAddressContainer createContainerView() {
        return createCityAddressContainer();
    }

    /**
     * 应用参数
     *
     * @param param 选址参数
     */
    public void applyParam(PoiSelectParam param) {
        this.param = param;
        // Each call creates one more row and moves currentFocusItem to it, so calling applyParam
        // twice leaves two rows.
        PoiSelectCityAndAddressContainer container = createContainerView();
        //是否展示选择城市部分
        container.setShowSelectCityViews(this.param.showSelectCity ? VISIBLE : GONE);
        //非城市搜索模式且已有城市时，延时聚焦空输入框并刷新
        if (!param.isSearchCityMode && param.city_id > 0) {
            // Focus and refresh run later on the UI thread, after a delay taken from
            // PoiSelectApollo.getInputShowDelayTime with 100 passed in.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    focusFirstEmptyItem();
                    refreshCurrentItem();
                }
            }, PoiSelectApollo.getInputShowDelayTime(100));
        }

    }


    /**
     * 是否满了
     */
    public boolean isFull() {
        // With no rows at all the scan returns -1, so an empty header also counts as full.
        return getFirstEmptyChildIndex() == -1;
    }

    /**
     * 获取当前焦点所在的view
     */
    public PoiSelectCityAndAddressContainer getCurrentFocusCityAddressItem() {
        return currentFocusItem;
    }

    /**
     * City-list mode (no usable city yet): the focused row edits its city.
     */
    public void showCityListMode() {
        if (currentFocusItem != null) {
            currentFocusItem.focusCityEdit();
        }
    }

    /**
     * 获取第一个空的子视图的索引
     *
     * @return 索引，没有则返回-1
     */
    public int getFirstEmptyChildIndex() {
        // A row is empty while its rpcPoi is null; for rows [filled, empty, empty] the result is
        // 1.
        for (int i = 0; i < addressContainer.getChildCount(); i++) {
            PoiSelectCityAndAddressContainer
                    container = (PoiSelectCityAndAddressContainer) addressContainer.getChildAt(i);
            if (container.rpcPoi == null) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 聚焦到空的输入框
     */
    public void focusFirstEmptyItem() {
        int index = getFirstEmptyChildIndex();
        // Does nothing when every row is filled.
        if (index != -1) {
            PoiSelectCityAndAddressContainer container =
                    (PoiSelectCityAndAddressContainer) addressContainer.getChildAt(index);
            container.requestAddressFocus();
        }
    }

    /**
     * 重置首个item
     */
    public void resetFirstItem() {
        int index = getFirstEmptyChildIndex();
        // Acts only when some row is empty, and then moves focus to the city field of the row at
        // index 0.
        if (index != -1) {
            PoiSelectCityAndAddressContainer
                    container = (PoiSelectCityAndAddressContainer) addressContainer.getChildAt(0);
            container.focusCityEdit();
        }
    }

    /**
     * 设置输入框容器的外边距
     */
    public void setContainerMargins(int left, int top, int right, int bottom) {
        // The margins are written into the container's existing layout params object.
        ViewGroup.MarginLayoutParams params = (MarginLayoutParams) addressContainer.getLayoutParams();
        params.setMargins(left, top, right, bottom);
    }


    /**
     * 重置当前视图内容
     */
    public void refreshCurrentItem() {
        if (this.currentFocusItem != null) {
            currentFocusItem.refreshSearchAddress();
        }
    }

    public void notifyHeaderListener(int addressType, PoiSelectParam param, String input) {
        if (headerViewListener != null) {
            headerViewListener.onItemAction(addressType, param, input);
        }
    }

    /**
     * Requires a created row, since currentFocusItem is dereferenced without a null check.
     */
    public void updateCurrentText(String addressStr, boolean selectAllText) {
        currentFocusItem.setSearchText(addressStr, selectAllText);
        currentFocusItem.selectAllAddressText();
    }

    public void setAddressEditIsEditable(boolean isEditable) {
        // Targets the first row only and needs at least one row to exist, which applyParam
        // creates.
        PoiSelectCityAndAddressContainer container = (PoiSelectCityAndAddressContainer) addressContainer.getChildAt(0);
        container.setAddressEditIsEditable(isEditable);
    }

    public void setBackButtonVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden back button takes no layout space.
        backButton.setVisibility(visible ? View.VISIBLE : GONE);
    }

    public void setBackOnClickListener(OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }

    public void setLeftMarkIconVisible(boolean visible) {
        if (currentFocusItem != null) {
            currentFocusItem.setLeftMarkIconVisible(visible);
        }
    }

    public void setPoiSelectHeaderViewListener(IHeaderViewListener listener) {
        headerViewListener = listener;
    }

    public void setSearchEditStrokeVisible(boolean visible) {
        if (currentFocusItem != null) {
            currentFocusItem.setContainerBackgroundStrokeVisible(visible);
        }
    }
}
