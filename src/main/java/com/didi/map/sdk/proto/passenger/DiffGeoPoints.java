package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import java.util.List;

/**
 * A line of points: the first point in 1e-5 degrees, then each later one as its difference from
 * the one before, in hundredths of that unit.
 * Tags are chosen here: the map server's schema is not had.
 */
public final class DiffGeoPoints extends Message {

    @ProtoField(tag = 1)
    public final DoublePoint base;

    @ProtoField(tag = 2, type = Message.Datatype.INT32, label = Message.Label.REPEATED)
    public final List<Integer> dlats;

    @ProtoField(tag = 3, type = Message.Datatype.INT32, label = Message.Label.REPEATED)
    public final List<Integer> dlngs;

    private DiffGeoPoints(Builder builder) {
        this.base = builder.base;
        this.dlats = immutableCopyOf(builder.dlats);
        this.dlngs = immutableCopyOf(builder.dlngs);
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<DiffGeoPoints> {

        public DoublePoint base;
        public List<Integer> dlats;
        public List<Integer> dlngs;

        public Builder base(DoublePoint base) {
            this.base = base;
            return this;
        }

        public Builder dlats(List<Integer> dlats) {
            this.dlats = dlats;
            return this;
        }

        public Builder dlngs(List<Integer> dlngs) {
            this.dlngs = dlngs;
            return this;
        }

        @Override
        public DiffGeoPoints build() {
            return new DiffGeoPoints(this);
        }
    }
}
