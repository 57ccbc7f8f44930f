/*
 * Binds a list of DriverDO records to rows showing avatar, name, destination, distance and a phone
 * icon. setDriverList swaps in a new list and refreshes every row, and getItemCount treats a null
 * or empty list as zero rows. During binding, the driver's phone is stored as the phone icon's tag
 * and the icon is wired through ClickSupportAdapter. A click listener therefore receives the icon
 * view and the position, and can read the number from the view's tag.
 */
package com.didi.daijia.driver.component.gohome;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.didi.daijia.driver.R;
import com.didi.alvilix.driver.base.BaseApplication;
import com.didi.alvilix.driver.base.web.UrlUtils;
import com.didi.daijia.driver.component.gohome.model.DriverDO;
import com.didi.ph.foundation.log.PLog;

import java.util.List;

public class GoHomeDriversAdapter extends ClickSupportAdapter<RecyclerView.ViewHolder>{

	public static final String TAG = "GoHomeDriversAdapter";

	public List<DriverDO> driverList;


	/**
	 * Null counts as empty, so callers need no separate null check.
	 */
	public boolean isListEmpty(List list){

		return list == null || list.size() == 0;
	}



	public void setDriverList(List<DriverDO> driverList){

		// The list is kept by reference, not copied, so later edits to it show only after another
		// notify call.
		this.driverList = driverList;
		notifyDataSetChanged();
	}


	@Override
	public int getItemCount() {
		return !isListEmpty(driverList) ? driverList.size(): 0;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		// Returns without touching the row, so the recycled holder keeps its previous content.
		if (driverList == null){
			return;
		}

		DriverDO ddo = driverList.get(position);
		// A null entry also returns early, so the recycled row keeps what it last showed,
		// including its old click listener.
		if (ddo == null){
			PLog.warn(TAG, "onBindViewHolder info is NULL");
			return;
		}

		// The cast holds because onCreateViewHolder only creates ContentViewHolder.
		ContentViewHolder cvh = (ContentViewHolder) holder;
		if (TextUtils.isEmpty(ddo.avatarUrl)) {
			// Clearing first cancels any pending load on this recycled view, so a previous
			// driver's avatar cannot arrive after the default image is set.
			Glide.with(holder.itemView.getContext()).clear(cvh.avatarView);
			cvh.avatarView.setImageResource(R.drawable.ic_driver_default);
		} else {
			Glide.with(holder.itemView.getContext()).load(
					UrlUtils.toHttps(ddo.avatarUrl))
					.into(cvh.avatarView);

		}


		cvh.nameView.setText(ddo.name);

		if (TextUtils.isEmpty(ddo.target)) {
			String text = cvh.targetView.getResources().getString(R.string.tv_go_home_teamback_locaton_anywhere_go);
			SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
			ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(0xFF333333);
			// With no target, the whole placeholder text gets the color.
			spannableStringBuilder.setSpan(foregroundColorSpan, 0, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			cvh.targetView.setText(spannableStringBuilder);
		} else {
			String at = BaseApplication.getApplication().getString(R.string.tv_go_home_item_target);
			SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(at + ddo.target);

			ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(0xFF333333);
			// The span starts at at.length(), so only the target is colored and the prefix is not;
			// with a 3-character prefix and a 5-character target, offsets 3 to 8 are colored.
			spannableStringBuilder.setSpan(foregroundColorSpan, at.length(), spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			cvh.targetView.setText(spannableStringBuilder);
		}


		cvh.distanceView.setText(ddo.getDistanceText());


		// The click handler can read the number back from the clicked view's tag.
		cvh.phoneView.setTag(ddo.phone);
		// The position is fixed now, so if rows shift without a rebind, a click reports the
		// position from the last bind.
		attachClickListener(cvh.phoneView, position);

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater from = LayoutInflater.from(parent.getContext());
		// attachToRoot is false because RecyclerView adds the row to the parent itself.
		View view = from.inflate(R.layout.item_together_driver, parent, false);
		return new ContentViewHolder(view);
	}


	public static class ContentViewHolder extends RecyclerView.ViewHolder{

		public ImageView avatarView, phoneView;

		public TextView nameView, targetView, distanceView;




		public ContentViewHolder(View itemView) {
			super(itemView);


			avatarView = (ImageView)itemView.findViewById(R.id.iv_avata);
			nameView = (TextView)itemView.findViewById(R.id.tv_name);
			targetView = (TextView)itemView.findViewById(R.id.tv_target);
			distanceView = (TextView)itemView.findViewById(R.id.tv_distance);
			phoneView = (ImageView)itemView.findViewById(R.id.iv_phone);

		}
	}



}
