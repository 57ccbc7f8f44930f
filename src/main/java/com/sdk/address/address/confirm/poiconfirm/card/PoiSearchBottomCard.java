/*
 * A bottom card view that shows the name of the address picked on the map, with a confirm button
 * that reports that address to a registered listener. updateAddress stores the latest
 * CommonAddressResult and refreshes the name. The click handler reads that stored result only when
 * the button fires.
 */
package com.sdk.address.address.confirm.poiconfirm.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.sdk.map.common.base.model.CommonAddressResult;
import com.sdk.address.R;
import com.sdk.poibase.model.RpcPoi;

public class PoiSearchBottomCard extends FrameLayout {
    public LinearLayout dragModeLayout;
    public TextView topTextView;
    public TextView poiNameTextView;
    public TextView bottomTextView;
    public Button confirmButton;
    public CommonAddressResult addressResult;
    public OnPoiConfirmBottomCardListener confirmListener;

    public PoiSearchBottomCard(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public PoiSearchBottomCard(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PoiSearchBottomCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Called from every constructor. The click handler reads addressResult and confirmListener
     * when the click happens, so setting either one later takes effect without rebinding.
     */
    public final void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.poi_search_confirm_bottom_card, this);
        dragModeLayout = (LinearLayout) findViewById(R.id.search_item_drag_mode_layout);
        topTextView = (TextView) findViewById(R.id.search_drag_mode_top_tv);
        poiNameTextView = (TextView) findViewById(R.id.search_drag_mode_poi_name_tv);
        bottomTextView = (TextView) findViewById(R.id.search_drag_mode_bottom_tv);
        confirmButton = (Button) findViewById(R.id.btn_confirm_guide_destination);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null){
                    // addressResult is null until updateAddress runs, so a click before the first
                    // update passes a null address.
                    confirmListener.onConfirm(addressResult != null ? addressResult.getAddress() : null);
                }

            }
        });

    }
    /**
     * The name is replaced only when the POI has valid base info. Otherwise the previous name
     * stays on screen, while addressResult is still replaced, so a later confirm reports the new
     * POI. When isBottom is false the bottom line is GONE and takes no layout space.
     */
    public void updateAddress(@NonNull CommonAddressResult addressResult, boolean isBottom){
        this.addressResult = addressResult;
        RpcPoi rpcPoi = addressResult.getAddress();
        if (rpcPoi != null && rpcPoi.isBaseInfoValid()){
            poiNameTextView.setText(rpcPoi.base_info.displayname);
        }
        bottomTextView.setVisibility(isBottom ? VISIBLE : GONE);
    }
    public void setConfirmBtnText(String confirmBtnText){
        confirmButton.setText(confirmBtnText);
    }

    public void setConfirmButtonClickableAndEnable(boolean clickableAndEnable) {
        // Both flags are set together, so a disabled button neither takes clicks nor looks
        // enabled.
        confirmButton.setClickable(clickableAndEnable);
        confirmButton.setEnabled(clickableAndEnable);
    }

    public void setOnPoiConfirmBottomCardListener(OnPoiConfirmBottomCardListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * The POI is null when confirm is tapped before any update, or when the stored result holds no
     * address.
     */
    public interface OnPoiConfirmBottomCardListener{
        void onConfirm(@Nullable RpcPoi rpcPoi);
    }
}
