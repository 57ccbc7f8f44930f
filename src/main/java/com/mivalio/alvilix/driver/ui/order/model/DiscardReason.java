/*
 * Carries one discard reason and passes it between Android components as a Parcel. It adds scene,
 * action and cancel type to the fields inherited from BaseReason, and CREATOR delegates to
 * DiscardReasonCreator.
 */
package com.mivalio.alvilix.driver.ui.order.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivalio.keep.annotation.KeepAnnotation;

@KeepAnnotation
public class DiscardReason extends BaseReason implements Parcelable {
	public int scence;
	public int action;
	public int cancelType = 0;// 取消类型

	public DiscardReason() {
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them; changing one side without the
	 * other shifts every later value.
	 */
	public DiscardReason(Parcel in) {
		this.scence = in.readInt();
		this.action = in.readInt();
		this.cancelType = in.readInt();
		this.name = in.readString();
		this.id = in.readLong();
		this.desc = in.readString();
		this.isSelected = in.readInt() != 0;
		this.hint = in.readString();
		this.viewType = in.readInt();
		this.detail = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.scence);
		dest.writeInt(this.action);
		dest.writeInt(this.cancelType);
		dest.writeString(this.name);
		dest.writeLong(this.id);
		dest.writeString(this.desc);
		// Written as a full int, to match the readInt in the Parcel constructor.
		dest.writeInt(this.isSelected ? 1 : 0);
		dest.writeString(this.hint);
		dest.writeInt(this.viewType);
		dest.writeString(this.detail);
	}

	public static final Parcelable.Creator<DiscardReason> CREATOR = new DiscardReasonCreator();
}
