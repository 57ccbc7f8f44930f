/*
 * Wraps a timestamp, an optional clock record, a list of GnssMeasurementInfo entries and two
 * integer flags into one immutable Wire protobuf message. The Builder collects values, build()
 * passes them to a private constructor that copies the list into an immutable one, and equals and
 * hashCode cover all five fields in the same order.
 */
package com.didi.vdr.TraceInfoProtoBuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class GnssMeasurementsInfo extends Message {

	public static final Long DEFAULT_MTIMESTAMP = -1L;
	/**
	 * mScene defaults to 0 while the others use -1 or an empty list; as in GnssMeasurementInfo,
	 * neither constructor applies these defaults.
	 */
	public static final List<GnssMeasurementInfo> DEFAULT_MGNSSMEASUREMENTLIST = Collections.emptyList();
	public static final Integer DEFAULT_MISLOSTGPS = -1;
	public static final Integer DEFAULT_MSCENE = 0;

	@ProtoField(tag = 1, type = Message.Datatype.INT64)
	public final Long mTimeStamp;

	@ProtoField(tag = 2)
	public final GnssClockInfo mGnssClock;

	/**
	 * REPEATED with messageType makes each element encode as an embedded GnssMeasurementInfo under
	 * tag 3, and the list order is the order on the wire.
	 */
	@ProtoField(label = Message.Label.REPEATED, messageType = GnssMeasurementInfo.class, tag = 3)
	public final List<GnssMeasurementInfo> mGnssMeasurementList;

	@ProtoField(tag = 4, type = Message.Datatype.INT32)
	public final Integer mIsLostGPS;

	@ProtoField(tag = 5, type = Message.Datatype.INT32)
	public final Integer mScene;

	public GnssMeasurementsInfo(Long timeStamp, GnssClockInfo gnssClock, List<GnssMeasurementInfo> gnssMeasurementList, Integer isLostGPS, Integer scene) {
		this.mTimeStamp = timeStamp;
		this.mGnssClock = gnssClock;
		// The list is copied through immutableCopyOf, so later changes to the caller's or
		// builder's list do not reach this message.
		this.mGnssMeasurementList = immutableCopyOf(gnssMeasurementList);
		this.mIsLostGPS = isLostGPS;
		this.mScene = scene;
	}

	private GnssMeasurementsInfo(Builder builder) {
		this(builder.mTimeStamp, builder.mGnssClock, builder.mGnssMeasurementList, builder.mIsLostGPS, builder.mScene);
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) return true;
		if (!(o instanceof GnssMeasurementsInfo)) return false;
		GnssMeasurementsInfo o2 = (GnssMeasurementsInfo)o;
		return equals(mTimeStamp, o2.mTimeStamp)
		        && equals(mGnssClock, o2.mGnssClock)
		        && equals(mGnssMeasurementList, o2.mGnssMeasurementList)
		        && equals(mIsLostGPS, o2.mIsLostGPS)
		        && equals(mScene, o2.mScene);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			result = mTimeStamp != null ? mTimeStamp.hashCode() : 0;
			result = result * 37 + (mGnssClock != null ? mGnssClock.hashCode() : 0);
			// A null list adds 1 rather than 0, and an empty list also hashes to 1 under the List
			// contract. Example: with every field null the steps give 0, 0, 1, 37, then 1369, so
			// even an empty message caches a nonzero hash.
			result = result * 37 + (mGnssMeasurementList != null ? mGnssMeasurementList.hashCode() : 1);
			result = result * 37 + (mIsLostGPS != null ? mIsLostGPS.hashCode() : 0);
			result = result * 37 + (mScene != null ? mScene.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}

	public static final class Builder extends Message.Builder<GnssMeasurementsInfo> {

		public Long mTimeStamp;
		public GnssClockInfo mGnssClock;
		public List<GnssMeasurementInfo> mGnssMeasurementList;
		public Integer mIsLostGPS;
		public Integer mScene;

		public Builder() {
		}

		public Builder(GnssMeasurementsInfo message) {
			super(message);
			if (message == null) return;
			this.mTimeStamp = message.mTimeStamp;
			this.mGnssClock = message.mGnssClock;
			// copyOf gives the builder its own list, so adding to it does not alter the source
			// message.
			this.mGnssMeasurementList = copyOf(message.mGnssMeasurementList);
			this.mIsLostGPS = message.mIsLostGPS;
			this.mScene = message.mScene;
		}

		public Builder mGnssClock(GnssClockInfo mGnssClock) {
			this.mGnssClock = mGnssClock;
			return this;
		}

		public Builder mGnssMeasurementList(List<GnssMeasurementInfo> mGnssMeasurementList) {
			// The list passes through checkForNulls before it is stored, unlike the
			// copy-constructor path, which takes copyOf of an already built message's list.
			this.mGnssMeasurementList = checkForNulls(mGnssMeasurementList);
			return this;
		}

		public Builder mIsLostGPS(Integer mIsLostGPS) {
			this.mIsLostGPS = mIsLostGPS;
			return this;
		}

		public Builder mScene(Integer mScene) {
			this.mScene = mScene;
			return this;
		}

		public Builder mTimeStamp(Long mTimeStamp) {
			this.mTimeStamp = mTimeStamp;
			return this;
		}

		@Override
		public GnssMeasurementsInfo build() {
			return new GnssMeasurementsInfo(this);
		}
	}

}
