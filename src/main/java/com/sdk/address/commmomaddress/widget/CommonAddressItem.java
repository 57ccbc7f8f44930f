/*
 * An address list row that inflates its own layout of icon, title and detail views, then shows a
 * poi's display name and address through bindPoi. Both constructors run initView, so the three
 * view fields are set before bindPoi can use them.
 */
package com.sdk.address.commmomaddress.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sdk.address.R;
import com.sdk.poibase.model.RpcPoi;

/**
 * 公共地址的选项View
 */
public class CommonAddressItem extends ConstraintLayout {

	public CommonAddressItem(Context context) {
		super(context);
		initView();
	}

	public CommonAddressItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}


	/**
	 * Last poi passed to bindPoi, kept even when it is null.
	 */
	public RpcPoi poi = null;
	public Activity activity = null;

	public ImageView iconView;
	public TextView titleView;
	public TextView detailView;


	private void initView() {
		// Inflating with this as the root attaches the layout's views directly under this
		// ConstraintLayout, so the findViewById calls below search this item's own children.
		LayoutInflater.from(getContext()).inflate(R.layout.poi_one_address_common_address_item, this);
		iconView = (ImageView) findViewById(R.id.common_address_icon);
		titleView = (TextView) findViewById(R.id.common_address_title);
		detailView = (TextView) findViewById(R.id.common_address_detail);


	}

	/**
	 * Empty display name or address clears the corresponding text, so a recycled item does not show
	 * stale text from an earlier poi.
	 */
	public void bindPoi(RpcPoi rpcPoi) {
		poi = rpcPoi;
		if (poi != null && poi.base_info != null) {
			if (!TextUtils.isEmpty(poi.base_info.displayname)) {
				titleView.setText(poi.base_info.displayname);
			} else {
				titleView.setText("");
			}

			if (!TextUtils.isEmpty(poi.base_info.address)) {
				detailView.setText(poi.base_info.address);
			} else {
				detailView.setText("");
			}

		} else {
			// A null poi, or a poi with no base_info, also leaves both lines blank.
			titleView.setText("");
			detailView.setText("");
		}

	}
}
