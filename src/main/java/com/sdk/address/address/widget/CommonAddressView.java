/*
 * Shows a horizontal strip of shortcuts: the home address, the company address, a count of further
 * saved addresses, and an entry for picking a place on the map. Callers push data in with setHome,
 * setCompany and setCommonAddress. Each setter stores the value and rewrites the matching text,
 * falling back to a prompt string when there is nothing to show. Click listeners and visibility go
 * on each entry's layout. SavedState keeps only home and company across recreation, so the caller
 * must set the list and the listeners again.
 */
package com.sdk.address.address.widget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sdk.address.R;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.common.RpcCommonPoi;

import java.util.ArrayList;

/**
 * 常用地址布局
 */
public class CommonAddressView extends LinearLayout {
    /**
     * Every view field is looked up once in the constructor; the setters check each one for null
     * before using it.
     */
    public ViewGroup homeLayout = null;
    public TextView homeText = null;
    public ViewGroup companyLayout = null;
    public TextView companyText = null;
    public ViewGroup commonAddressLayout = null;
    public TextView commonAddressText = null;

    /**
     * 地图拖动选址布局
     */
    public ViewGroup dragMapLayout = null;

    public RpcCommonPoi homeAddress = null;
    public RpcCommonPoi companyAddress = null;
    /**
     * Used only for its size in setCommonAddress and not saved with the instance state.
     */
    public ArrayList<RpcPoi> commonAddressList = null;

    public TextView homeTitle = null;
    public TextView companyTitle = null;

    public CommonAddressView(Context context) {
        this(context, null);
    }

    public CommonAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflating with this view as root attaches the layout's children directly to this
        // LinearLayout, which then lines them up horizontally.
        LayoutInflater.from(getContext()).inflate(R.layout.poi_one_address_common_address_view, this);

        setOrientation(HORIZONTAL);

        homeLayout = (ViewGroup) findViewById(R.id.layout_home);
        homeText = (TextView) findViewById(R.id.text_home_content);
        homeTitle = (TextView) findViewById(R.id.text_home_title);
        companyLayout = (ViewGroup) findViewById(R.id.layout_company);
        companyText = (TextView) findViewById(R.id.text_company_content);
        companyTitle = (TextView) findViewById(R.id.text_company_title);
        commonAddressLayout = (ViewGroup) findViewById(R.id.layout_common_address);
        commonAddressText = (TextView) findViewById(R.id.text_common_address_content);
        dragMapLayout = (ViewGroup) findViewById(R.id.layout_drag_map);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // The parent's state is wrapped so the LinearLayout's own state travels together with the
        // two addresses.
        Parcelable superState = super.onSaveInstanceState();

        SavedState state = new SavedState(superState);
        state.savedHomeAddress = homeAddress;
        state.savedCompanyAddress = companyAddress;

        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Any state this class did not create goes straight to the parent unchanged.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());

        // The setters refill the texts, showing the prompt strings for addresses that were null
        // when saved.
        setHome(ss.savedHomeAddress);
        setCompany(ss.savedCompanyAddress);
    }

    public static class SavedState extends BaseSavedState {
        RpcCommonPoi savedHomeAddress = null;
        RpcCommonPoi savedCompanyAddress = null;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            // Reads follow the write order in writeToParcel, home then company, and either may be
            // null.
            savedHomeAddress = (RpcCommonPoi) in.readSerializable();
            savedCompanyAddress = (RpcCommonPoi) in.readSerializable();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);

            out.writeSerializable(savedHomeAddress);
            out.writeSerializable(savedCompanyAddress);
        }

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    /**
     * 设置家的地址信息
     */
    public void setHome(RpcCommonPoi home) {
        homeAddress = home;

        // The address is stored even if the text view is missing; only the text refresh is
        // skipped.
        if (homeText != null) {
            if (homeAddress != null) {
                // A null address shows the prompt to set a home address instead of a display name.
                homeText.setText(homeAddress.displayName);
            } else {
                homeText.setText(R.string.poi_one_address_set_home);
            }
        }
    }

    /**
     * 获取家的地址信息
     */
    public RpcCommonPoi getHomeAddress() {
        return homeAddress;
    }

    /**
     * 设置公司的地址信息
     */
    public void setCompany(RpcCommonPoi company) {
        companyAddress = company;

        if (companyText != null) {
            if (companyAddress != null) {
                // A null company shows the prompt to set a company address.
                companyText.setText(companyAddress.displayName);
            } else {
                companyText.setText(R.string.poi_one_address_set_company);
            }
        }
    }

    /**
     * 获取公司的地址信息
     */
    public RpcCommonPoi getCompanyAddress() {
        return companyAddress;
    }

    /**
     * 设置更多常用地址信息展示
     */
    public void setCommonAddress(ArrayList<RpcPoi> commonAddressList) {
        this.commonAddressList = commonAddressList;
        if (commonAddressText != null) {
            if (commonAddressList != null && commonAddressList.size() > 0) {
                int size = this.commonAddressList.size();

                // Example: a list of 3 shows "3个常用地址"; a null or empty list shows the prompt to
                // add common addresses.
                commonAddressText.setText(size + "个常用地址");
            } else {
                commonAddressText.setText(R.string.poi_one_address_set_common_address);
            }
        }
    }

    /**
     * 获取拖动地图选址布局
     */
    public ViewGroup getDragMapLayout() {
        return dragMapLayout;
    }

    /**
     * 设置家的点击监听
     */
    public void setHomeClickListener(OnClickListener listener) {
        if (null != homeLayout) {
            // The listener goes on the whole home layout, so a tap anywhere in the entry triggers
            // it.
            homeLayout.setOnClickListener(listener);
        }
    }

    /**
     * 设置公司的点击监听
     */
    public void setCompanyClickListener(OnClickListener listener) {
        if (null != companyLayout) {
            companyLayout.setOnClickListener(listener);
        }
    }

    /**
     * 设置更多常用地址的点击监听
     */
    public void setCommonAddressClickListener(OnClickListener listener) {
        if (null != commonAddressLayout) {
            commonAddressLayout.setOnClickListener(listener);
        }
    }

    /**
     * 设置拖动地图的点击监听
     */
    public void setDragMapClickListener(OnClickListener listener) {
        if (null != dragMapLayout) {
            dragMapLayout.setOnClickListener(listener);
        }
    }

    /**
     * 设置更多常用地址可见性
     */
    public void setCommonAddressVisibility(int visibility) {
        // Takes View.VISIBLE, INVISIBLE or GONE, exactly as setVisibility does.
        if (null != commonAddressLayout) {
            commonAddressLayout.setVisibility(visibility);
        }
    }

    /**
     * 地图选址可见性
     */
    public void setDragMapVisibility(int visibility) {
        if (null != dragMapLayout) {
            dragMapLayout.setVisibility(visibility);
        }
    }


}
