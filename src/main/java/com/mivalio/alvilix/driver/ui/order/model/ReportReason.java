/*
 * Carries one report reason and passes it through a Parcel. It adds a cancel type to the fields
 * inherited from BaseReason, and CREATOR delegates to ReportReasonCreator.
 */
package com.mivalio.alvilix.driver.ui.order.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivalio.keep.annotation.KeepAnnotation;

@KeepAnnotation
public class ReportReason extends BaseReason implements Parcelable {
	public int cancelType = 0;// 取消类型

	public ReportReason() {
	}

	/**
	 * Reads fields in the same order writeToParcel writes them. isSelected is a single byte here,
	 * unlike DiscardReason's int, so the two formats are not interchangeable.
	 */
	protected ReportReason(Parcel in) {
		this.cancelType = in.readInt();
		this.name = in.readString();
		this.id = in.readLong();
		this.desc = in.readString();
		this.isSelected = in.readByte() != 0;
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
		dest.writeInt(this.cancelType);
		dest.writeString(this.name);
		dest.writeLong(this.id);
		dest.writeString(this.desc);
		dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
		dest.writeString(this.hint);
		dest.writeInt(this.viewType);
		dest.writeString(this.detail);
	}

	public static final Parcelable.Creator<ReportReason> CREATOR = new ReportReasonCreator();
}
