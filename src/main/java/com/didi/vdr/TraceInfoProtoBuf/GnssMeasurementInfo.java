/*
 * Holds one immutable set of fifteen optional numeric readings as a Wire protobuf message, each
 * field tied to a fixed tag and wire type. Values come in either through the public constructor or
 * through the nested Builder, whose setters fill public fields and whose build() hands the builder
 * to a private constructor that copies every field and then calls setBuilder. equals compares all
 * fifteen fields null-safely through the inherited helper, and hashCode folds the same fields in
 * the same order into a value cached in the inherited hashCode field. Fields are final and may be
 * null when a value was never set.
 */
package com.didi.vdr.TraceInfoProtoBuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class GnssMeasurementInfo extends Message {

	/**
	 * Per-field default of -1, typed to match each field. Neither constructor substitutes these,
	 * so a field that was never set stays null in this class rather than reading as -1.
	 */
	public static final Double DEFAULT_MACCUMULATEDDELTARANGEMETERS = -1.0;
	public static final Integer DEFAULT_MACCUMULATEDDELTARANGESTATE = -1;
	public static final Double DEFAULT_MACCUMULATEDDELTARANGEUNCERTAINTYMETERS = -1.0;
	public static final Float DEFAULT_MCARRIERFREQUENCYHZ = -1.0f;
	public static final Double DEFAULT_MCN0DBHZ = -1.0;
	public static final Integer DEFAULT_MCONSTELLATIONTYPE = -1;
	public static final Integer DEFAULT_MMULTIPATHINDICATOR = -1;
	public static final Double DEFAULT_MPSEUDORANGERATEMETERSPERSECOND = -1.0;
	public static final Double DEFAULT_MPSEUDORANGERATEUNCERTAINTYMETERSPERSECOND = -1.0;
	public static final Long DEFAULT_MRECEIVEDSVTIMENANOS = -1L;
	public static final Long DEFAULT_MRECEIVEDSVTIMEUNCERTAINTYNANOS = -1L;
	public static final Double DEFAULT_MSNRINDB = -1.0;
	public static final Integer DEFAULT_MSTATE = -1;
	public static final Integer DEFAULT_MSVID = -1;
	public static final Double DEFAULT_MTIMEOFFSETNANOS = -1.0;

	/**
	 * Tag numbers and Datatype values define the wire encoding: a field's Java name can change
	 * freely, but changing its tag or type makes previously encoded messages decode into the wrong
	 * field or fail. Double fields use DOUBLE, the single Float uses FLOAT, Long fields use INT64
	 * and Integer fields use INT32.
	 */
	@ProtoField(tag = 1, type = Message.Datatype.DOUBLE)
	public final Double mAccumulatedDeltaRangeMeters;

	@ProtoField(tag = 2, type = Message.Datatype.INT32)
	public final Integer mAccumulatedDeltaRangeState;

	@ProtoField(tag = 3, type = Message.Datatype.DOUBLE)
	public final Double mAccumulatedDeltaRangeUncertaintyMeters;

	/**
	 * The only FLOAT field; its constructor parameter and builder setter are Float as well, so a
	 * double value has to be narrowed by the caller.
	 */
	@ProtoField(tag = 4, type = Message.Datatype.FLOAT)
	public final Float mCarrierFrequencyHz;

	@ProtoField(tag = 5, type = Message.Datatype.DOUBLE)
	public final Double mCn0DbHz;

	@ProtoField(tag = 6, type = Message.Datatype.INT32)
	public final Integer mConstellationType;

	@ProtoField(tag = 7, type = Message.Datatype.INT32)
	public final Integer mMultipathIndicator;

	@ProtoField(tag = 8, type = Message.Datatype.DOUBLE)
	public final Double mPseudorangeRateMetersPerSecond;

	@ProtoField(tag = 9, type = Message.Datatype.DOUBLE)
	public final Double mPseudorangeRateUncertaintyMetersPerSecond;

	@ProtoField(tag = 10, type = Message.Datatype.INT64)
	public final Long mReceivedSvTimeNanos;

	@ProtoField(tag = 11, type = Message.Datatype.INT64)
	public final Long mReceivedSvTimeUncertaintyNanos;

	@ProtoField(tag = 12, type = Message.Datatype.DOUBLE)
	public final Double mSnrInDb;

	@ProtoField(tag = 13, type = Message.Datatype.INT32)
	public final Integer mState;

	@ProtoField(tag = 14, type = Message.Datatype.INT32)
	public final Integer mSvid;

	@ProtoField(tag = 15, type = Message.Datatype.DOUBLE)
	public final Double mTimeOffsetNanos;

	/**
	 * Assigns each argument to the matching field in parameter order, with no checks. Seven
	 * parameters are Double and five are Integer, so swapping two arguments of the same type
	 * compiles silently; the Builder's named setters avoid depending on position.
	 */
	public GnssMeasurementInfo(Double accumulatedDeltaRangeMeters, Integer accumulatedDeltaRangeState, Double accumulatedDeltaRangeUncertaintyMeters, Float carrierFrequencyHz, Double cn0DbHz, Integer constellationType, Integer multipathIndicator, Double pseudorangeRateMetersPerSecond, Double pseudorangeRateUncertaintyMetersPerSecond, Long receivedSvTimeNanos, Long receivedSvTimeUncertaintyNanos, Double snrInDb, Integer state, Integer svid, Double timeOffsetNanos) {
		this.mAccumulatedDeltaRangeMeters = accumulatedDeltaRangeMeters;
		this.mAccumulatedDeltaRangeState = accumulatedDeltaRangeState;
		this.mAccumulatedDeltaRangeUncertaintyMeters = accumulatedDeltaRangeUncertaintyMeters;
		this.mCarrierFrequencyHz = carrierFrequencyHz;
		this.mCn0DbHz = cn0DbHz;
		this.mConstellationType = constellationType;
		this.mMultipathIndicator = multipathIndicator;
		this.mPseudorangeRateMetersPerSecond = pseudorangeRateMetersPerSecond;
		this.mPseudorangeRateUncertaintyMetersPerSecond = pseudorangeRateUncertaintyMetersPerSecond;
		this.mReceivedSvTimeNanos = receivedSvTimeNanos;
		this.mReceivedSvTimeUncertaintyNanos = receivedSvTimeUncertaintyNanos;
		this.mSnrInDb = snrInDb;
		this.mState = state;
		this.mSvid = svid;
		this.mTimeOffsetNanos = timeOffsetNanos;
	}

	/**
	 * Used only by Builder.build(). Fields are copied from the builder first, and setBuilder runs
	 * afterwards so the inherited base-class state comes from the same builder. Later changes to
	 * the builder do not reach this message's final fields.
	 */
	private GnssMeasurementInfo(Builder builder) {
		this(builder.mAccumulatedDeltaRangeMeters, builder.mAccumulatedDeltaRangeState, builder.mAccumulatedDeltaRangeUncertaintyMeters, builder.mCarrierFrequencyHz, builder.mCn0DbHz, builder.mConstellationType, builder.mMultipathIndicator, builder.mPseudorangeRateMetersPerSecond, builder.mPseudorangeRateUncertaintyMetersPerSecond, builder.mReceivedSvTimeNanos, builder.mReceivedSvTimeUncertaintyNanos, builder.mSnrInDb, builder.mState, builder.mSvid, builder.mTimeOffsetNanos);
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object o) {
		// Identity short-circuit, then a type check that also rejects null. Each field goes
		// through the inherited two-argument equals helper, so null matches null and boxed values
		// compare with their own equals; for Double that means NaN equals NaN while 0.0 and -0.0
		// differ.
		if (o == this) return true;
		if (!(o instanceof GnssMeasurementInfo)) return false;
		GnssMeasurementInfo o2 = (GnssMeasurementInfo)o;
		return equals(mAccumulatedDeltaRangeMeters, o2.mAccumulatedDeltaRangeMeters)
		        && equals(mAccumulatedDeltaRangeState, o2.mAccumulatedDeltaRangeState)
		        && equals(mAccumulatedDeltaRangeUncertaintyMeters, o2.mAccumulatedDeltaRangeUncertaintyMeters)
		        && equals(mCarrierFrequencyHz, o2.mCarrierFrequencyHz)
		        && equals(mCn0DbHz, o2.mCn0DbHz)
		        && equals(mConstellationType, o2.mConstellationType)
		        && equals(mMultipathIndicator, o2.mMultipathIndicator)
		        && equals(mPseudorangeRateMetersPerSecond, o2.mPseudorangeRateMetersPerSecond)
		        && equals(mPseudorangeRateUncertaintyMetersPerSecond, o2.mPseudorangeRateUncertaintyMetersPerSecond)
		        && equals(mReceivedSvTimeNanos, o2.mReceivedSvTimeNanos)
		        && equals(mReceivedSvTimeUncertaintyNanos, o2.mReceivedSvTimeUncertaintyNanos)
		        && equals(mSnrInDb, o2.mSnrInDb)
		        && equals(mState, o2.mState)
		        && equals(mSvid, o2.mSvid)
		        && equals(mTimeOffsetNanos, o2.mTimeOffsetNanos);
	}

	@Override
	public int hashCode() {
		// Reads the cached value from the inherited hashCode field and recomputes only when it is
		// 0. Each step multiplies by 37 and adds the next field's hash, null counting as 0, in the
		// same order as equals. Example: with only mSvid = 5 set, result stays 0 until that step
		// gives 5, then the last step gives 5 * 37 + 0 = 185. If every field is null the result is
		// 0, which is also the not-yet-computed marker, so such a message recomputes on each call.
		int result = hashCode;
		if (result == 0) {
			result = mAccumulatedDeltaRangeMeters != null ? mAccumulatedDeltaRangeMeters.hashCode() : 0;
			result = result * 37 + (mAccumulatedDeltaRangeState != null ? mAccumulatedDeltaRangeState.hashCode() : 0);
			result = result * 37 + (mAccumulatedDeltaRangeUncertaintyMeters != null ? mAccumulatedDeltaRangeUncertaintyMeters.hashCode() : 0);
			result = result * 37 + (mCarrierFrequencyHz != null ? mCarrierFrequencyHz.hashCode() : 0);
			result = result * 37 + (mCn0DbHz != null ? mCn0DbHz.hashCode() : 0);
			result = result * 37 + (mConstellationType != null ? mConstellationType.hashCode() : 0);
			result = result * 37 + (mMultipathIndicator != null ? mMultipathIndicator.hashCode() : 0);
			result = result * 37 + (mPseudorangeRateMetersPerSecond != null ? mPseudorangeRateMetersPerSecond.hashCode() : 0);
			result = result * 37 + (mPseudorangeRateUncertaintyMetersPerSecond != null ? mPseudorangeRateUncertaintyMetersPerSecond.hashCode() : 0);
			result = result * 37 + (mReceivedSvTimeNanos != null ? mReceivedSvTimeNanos.hashCode() : 0);
			result = result * 37 + (mReceivedSvTimeUncertaintyNanos != null ? mReceivedSvTimeUncertaintyNanos.hashCode() : 0);
			result = result * 37 + (mSnrInDb != null ? mSnrInDb.hashCode() : 0);
			result = result * 37 + (mState != null ? mState.hashCode() : 0);
			result = result * 37 + (mSvid != null ? mSvid.hashCode() : 0);
			result = result * 37 + (mTimeOffsetNanos != null ? mTimeOffsetNanos.hashCode() : 0);
			// Storing the result is what lets later calls skip the computation; the fields are
			// final, so the cached value cannot go stale.
			hashCode = result;
		}
		return result;
	}

	/**
	 * Mutable counterpart of the message: public fields that the fluent setters fill one at a
	 * time, each setter returning this so calls can be chained before build().
	 */
	public static final class Builder extends Message.Builder<GnssMeasurementInfo> {

		/**
		 * Fields mirror the message one-to-one and start as null; build() passes them through as
		 * they are, so any left null stay null in the message.
		 */
		public Double mAccumulatedDeltaRangeMeters;
		public Integer mAccumulatedDeltaRangeState;
		public Double mAccumulatedDeltaRangeUncertaintyMeters;
		public Float mCarrierFrequencyHz;
		public Double mCn0DbHz;
		public Integer mConstellationType;
		public Integer mMultipathIndicator;
		public Double mPseudorangeRateMetersPerSecond;
		public Double mPseudorangeRateUncertaintyMetersPerSecond;
		public Long mReceivedSvTimeNanos;
		public Long mReceivedSvTimeUncertaintyNanos;
		public Double mSnrInDb;
		public Integer mState;
		public Integer mSvid;
		public Double mTimeOffsetNanos;

		public Builder() {
		}

		/**
		 * Starts a builder from an existing message so a modified copy can be built.
		 * super(message) runs first so the base builder picks up its share of the message, and the
		 * null check lets new Builder(null) behave like the no-argument constructor.
		 */
		public Builder(GnssMeasurementInfo message) {
			super(message);
			if (message == null) return;
			this.mAccumulatedDeltaRangeMeters = message.mAccumulatedDeltaRangeMeters;
			this.mAccumulatedDeltaRangeState = message.mAccumulatedDeltaRangeState;
			this.mAccumulatedDeltaRangeUncertaintyMeters = message.mAccumulatedDeltaRangeUncertaintyMeters;
			this.mCarrierFrequencyHz = message.mCarrierFrequencyHz;
			this.mCn0DbHz = message.mCn0DbHz;
			this.mConstellationType = message.mConstellationType;
			this.mMultipathIndicator = message.mMultipathIndicator;
			this.mPseudorangeRateMetersPerSecond = message.mPseudorangeRateMetersPerSecond;
			this.mPseudorangeRateUncertaintyMetersPerSecond = message.mPseudorangeRateUncertaintyMetersPerSecond;
			this.mReceivedSvTimeNanos = message.mReceivedSvTimeNanos;
			this.mReceivedSvTimeUncertaintyNanos = message.mReceivedSvTimeUncertaintyNanos;
			this.mSnrInDb = message.mSnrInDb;
			this.mState = message.mState;
			this.mSvid = message.mSvid;
			this.mTimeOffsetNanos = message.mTimeOffsetNanos;
		}

		/**
		 * Setters accept null, which sets the field back to unset; none of them checks ranges.
		 */
		public Builder mAccumulatedDeltaRangeMeters(Double mAccumulatedDeltaRangeMeters) {
			this.mAccumulatedDeltaRangeMeters = mAccumulatedDeltaRangeMeters;
			return this;
		}

		public Builder mAccumulatedDeltaRangeState(Integer mAccumulatedDeltaRangeState) {
			this.mAccumulatedDeltaRangeState = mAccumulatedDeltaRangeState;
			return this;
		}

		public Builder mAccumulatedDeltaRangeUncertaintyMeters(Double mAccumulatedDeltaRangeUncertaintyMeters) {
			this.mAccumulatedDeltaRangeUncertaintyMeters = mAccumulatedDeltaRangeUncertaintyMeters;
			return this;
		}

		public Builder mCarrierFrequencyHz(Float mCarrierFrequencyHz) {
			this.mCarrierFrequencyHz = mCarrierFrequencyHz;
			return this;
		}

		public Builder mCn0DbHz(Double mCn0DbHz) {
			this.mCn0DbHz = mCn0DbHz;
			return this;
		}

		public Builder mConstellationType(Integer mConstellationType) {
			this.mConstellationType = mConstellationType;
			return this;
		}

		public Builder mMultipathIndicator(Integer mMultipathIndicator) {
			this.mMultipathIndicator = mMultipathIndicator;
			return this;
		}

		public Builder mPseudorangeRateMetersPerSecond(Double mPseudorangeRateMetersPerSecond) {
			this.mPseudorangeRateMetersPerSecond = mPseudorangeRateMetersPerSecond;
			return this;
		}

		public Builder mPseudorangeRateUncertaintyMetersPerSecond(Double mPseudorangeRateUncertaintyMetersPerSecond) {
			this.mPseudorangeRateUncertaintyMetersPerSecond = mPseudorangeRateUncertaintyMetersPerSecond;
			return this;
		}

		public Builder mReceivedSvTimeNanos(Long mReceivedSvTimeNanos) {
			this.mReceivedSvTimeNanos = mReceivedSvTimeNanos;
			return this;
		}

		public Builder mReceivedSvTimeUncertaintyNanos(Long mReceivedSvTimeUncertaintyNanos) {
			this.mReceivedSvTimeUncertaintyNanos = mReceivedSvTimeUncertaintyNanos;
			return this;
		}

		public Builder mSnrInDb(Double mSnrInDb) {
			this.mSnrInDb = mSnrInDb;
			return this;
		}

		public Builder mState(Integer mState) {
			this.mState = mState;
			return this;
		}

		public Builder mSvid(Integer mSvid) {
			this.mSvid = mSvid;
			return this;
		}

		public Builder mTimeOffsetNanos(Double mTimeOffsetNanos) {
			this.mTimeOffsetNanos = mTimeOffsetNanos;
			return this;
		}

		@Override
		public GnssMeasurementInfo build() {
			return new GnssMeasurementInfo(this);
		}
	}

}
