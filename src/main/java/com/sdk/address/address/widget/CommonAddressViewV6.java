/*
 * Shows a horizontal row of address shortcuts: home and company, each with its own more button, a
 * count of further saved addresses, and entries for map picking, the user's location and sharing.
 * As in the simpler strip, setHome, setCompany and setCommonAddress store data and rewrite texts,
 * and each entry gets its own click listener and visibility setter. The empty-address prompt
 * depends on whether the share and map entries are visible. Set their visibility before calling
 * setHome and setCompany to get the intended text. resetLayout applies applyCompactLayout, which
 * hides two dividers and gives the location and map entries equal widths. Only home and company
 * survive a state save.
 */
package com.sdk.address.address.widget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdk.address.R;
import com.sdk.address.util.PoiSelectUtils;
import com.sdk.address.waypointV6.track.WayPointTrackV6;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.common.RpcCommonPoi;

import java.util.ArrayList;

/**
 * 常用地址布局
 */
public class CommonAddressViewV6 extends LinearLayout {
    public ViewGroup homeLayout = null;
    public LinearLayout homeContainer = null;
    public TextView homeText = null;
    public ImageView homeMoreImage = null;
    public ViewGroup companyLayout = null;
    public LinearLayout companyContainer = null;
    public ImageView companyImage = null;
    public TextView companyText = null;
    public ImageView companyMoreImage = null;
    public ViewGroup commonAddressLayout = null;
    public TextView commonAddressText = null;

    /**
     * 拖动选址布局
     */
    public ViewGroup dragMapLayout = null;
    /**
     * 我的位置
     */
    public RelativeLayout myLocationLayout = null;

    public RpcCommonPoi homeAddress = null;
    public RpcCommonPoi companyAddress = null;
    public ArrayList<RpcPoi> commonAddressList = null;

    public TextView homeTitle = null;
    public TextView companyTitle = null;

    public CommonAddressViewV6(Context context) {
        this(context, null);
    }

    public CommonAddressViewV6(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(getContext()).inflate(R.layout.poi_one_address_common_address_view_v6, this);

        setOrientation(HORIZONTAL);

        // findViewById is generic here, so no casts are needed; the fields declared near the end
        // of the class are filled here as well.
        homeLayout = findViewById(R.id.layout_home);
        homeContainer = findViewById(R.id.home);
        homeText = findViewById(R.id.text_home_content);
        homeTitle = findViewById(R.id.text_home_title);
        homeMoreImage = findViewById(R.id.more_home);
        companyLayout = findViewById(R.id.layout_company);
        companyContainer = findViewById(R.id.company);
        companyImage = findViewById(R.id.image_company);
        companyText = findViewById(R.id.text_company_content);
        companyTitle = findViewById(R.id.text_company_title);
        companyMoreImage = findViewById(R.id.more_company);
        companyLine = findViewById(R.id.v_company_line);
        commonAddressLayout = findViewById(R.id.layout_common_address);
        commonAddressText = findViewById(R.id.text_common_address_content);
        dragMapLayout = findViewById(R.id.layout_drag_map);
        dragMapImage = findViewById(R.id.image_drag_map);
        myLocationLayout = findViewById(R.id.layout_my_location);
        myLocationLine = findViewById(R.id.v_location_line);
        myLocationImage = findViewById(R.id.image_my_location);
        shareLayout = findViewById(R.id.layout_share);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();

        SavedState state = new SavedState(superState);
        // Only the two addresses are saved; the list, visibilities and listeners are not.
        state.savedHomeAddress = homeAddress;
        state.savedCompanyAddress = companyAddress;

        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());

        // The prompt picked for a null address depends on the share and map entries' visibility at
        // the moment of restore.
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
            // Reads follow the write order in writeToParcel: home, then company.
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

        if (homeText != null) {
            if (homeAddress != null) {
                homeText.setText(homeAddress.displayName);
            } else if (shareLayout.getVisibility() == VISIBLE && dragMapLayout.getVisibility() == VISIBLE) {
                homeText.setText(R.string.poi_one_address_set_default);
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
                companyText.setText(companyAddress.displayName);
            } else if (shareLayout.getVisibility() == VISIBLE && dragMapLayout.getVisibility() == VISIBLE) {
                companyText.setText(R.string.poi_one_address_set_default);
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

                // Example: a list of 5 shows "5个常用地址"; a null or empty list shows the add prompt.
                commonAddressText.setText(size + "个常用地址");
            } else {
                commonAddressText.setText(R.string.poi_one_address_set_common_address);
            }
        }
    }

    /**
     * 获取常用地址信息
     */
    public ArrayList<RpcPoi> getCommonAddressList() {
        // Returns the field last passed to setCommonAddress, or null if none was set.
        return commonAddressList;
    }

    /**
     * 获取更多常用布局
     */
    public ViewGroup getmCommonAddressLayout() {
        return commonAddressLayout;
    }

    /**
     * 获取拖动地图选址布局
     */
    public ViewGroup getDragMapLayout() {
        return dragMapLayout;
    }

    /**
     * 获取我的位置布局
     */
    public ViewGroup getMyLocationLayout() {
        return myLocationLayout;
    }

    /**
     * 设置家的点击监听
     */
    public void setHomeClickListener(OnClickListener listener) {
        if (null != homeLayout) {
            homeLayout.setOnClickListener(listener);
        }
    }

    /**
     * Goes on the small more image, separately from the listener on the whole home layout.
     */
    public void setHomeMoreClickListener(OnClickListener listener) {
        if (null != homeMoreImage) {
            homeMoreImage.setOnClickListener(listener);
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
     * Goes on the company more image, apart from the click on the whole company layout.
     */
    public void setCompanyMoreClickListener(OnClickListener listener) {
        if (null != companyMoreImage) {
            companyMoreImage.setOnClickListener(listener);
        }
    }

    /**
     * 设置我的位置的点击监听
     */
    public void setMyLocationClickListener(OnClickListener listener) {
        // The listener covers the whole location layout.
        if (null != myLocationLayout) {
            myLocationLayout.setOnClickListener(listener);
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
     * 设置家和公司的布局可见性
     */
    public void setHomeAndCompanyVisibility(int visibility) {
        // Applies one value to both entries; the home and company layouts must exist, because
        // these two setters do not check for null.
        setHomeVisibility(visibility);
        setCompanyVisibility(visibility);
    }

    public void setHomeVisibility(int visibility) {
        homeLayout.setVisibility(visibility);
    }

    public void setCompanyVisibility(int visibility) {
        companyLayout.setVisibility(visibility);
    }

    /**
     * 设置更多常用地址可见性
     */
    public void setCommonAddressVisibility(int visibility) {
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

    /**
     * 我的位置可见性
     */
    public void setMyLocationVisibility(int visibility) {
        if (null != myLocationLayout) {
            myLocationLayout.setVisibility(visibility);
        }
    }

    public View companyLine;
    public ImageView dragMapImage;
    public ViewGroup shareLayout;
    public View myLocationLine;
    public ImageView myLocationImage;

    /**
     * Each call with true also sends a tracking event, so repeated calls report repeatedly; false
     * hides the entry with GONE.
     */
    public void setShareVisible(boolean visible) {
        if (visible) {
            WayPointTrackV6.INSTANCE.trackRecTogetherShow();
            shareLayout.setVisibility(VISIBLE);
        } else {
            shareLayout.setVisibility(GONE);
        }
    }

    public void setShareClickListener(OnClickListener listener) {
        if (null != shareLayout) {
            shareLayout.setOnClickListener(listener);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the buttons' space, so the home and company texts stay in
     * place when the buttons are hidden.
     */
    public void setMoreButtonsVisible(boolean visible) {
        if (visible) {
            companyMoreImage.setVisibility(View.VISIBLE);
            homeMoreImage.setVisibility(View.VISIBLE);
        } else {
            companyMoreImage.setVisibility(View.INVISIBLE);
            homeMoreImage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Compact sizing comes first, then the location and map entries are made visible; map
     * visibility is one of the conditions setHome and setCompany check for their empty prompt.
     */
    public void resetLayout() {
        applyCompactLayout();
        setMyLocationVisibility(View.VISIBLE);
        setDragMapVisibility(View.VISIBLE);
    }

    /**
     * Converts dp to pixels with the device's display metrics and drops the fraction; for example,
     * 10 dp at density 2.75 is 27.5, which becomes 27 px.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, context.getResources().getDisplayMetrics());
    }

    public final void applyCompactLayout() {
        companyLine.setVisibility(View.GONE);
        myLocationLine.setVisibility(View.GONE);
        // Padding is 12 dp on the left and 6 dp on the right, with none at the top or bottom; the
        // map image gets the same padding below.
        myLocationImage.setPadding(PoiSelectUtils.dp2px(this.getContext(), 12), 0, PoiSelectUtils.dp2px(this.getContext(), 6), 0);
        if (myLocationLayout.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams locationParams = (LinearLayout.LayoutParams) myLocationLayout.getLayoutParams();
            // Width 0 with weight 1 makes the LinearLayout share leftover width among weighted
            // children, so the location and map entries get equal shares when both are visible.
            // The change is skipped if the parent uses a different LayoutParams type.
            locationParams.width = 0;
            locationParams.weight = 1;
            myLocationLayout.setLayoutParams(locationParams);
        }
        dragMapImage.setPadding(PoiSelectUtils.dp2px(this.getContext(), 12), 0, PoiSelectUtils.dp2px(this.getContext(), 6), 0);
        if (dragMapLayout.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams dragMapParams = (LinearLayout.LayoutParams) dragMapLayout.getLayoutParams();
            dragMapParams.width = 0;
            dragMapParams.weight = 1;
            dragMapLayout.setLayoutParams(dragMapParams);
        }
    }
}
