package com.didichuxing.tracklib.model;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The GPS and IMU upload's wire format, protocol buffers (proto3: a field at its default value is
 * not written). CC_GPSIMU_DATA holds the driver and order, a base record of absolute values, and
 * the GPS, IMU, light and proximity samples, each stored as scaled integers and as a difference
 * from the sample before it (see GpsImuData). The replay tools read an upload back (parseFrom).
 */
public final class CCGPSIMU {

    private CCGPSIMU() {
    }

    abstract static class Message {
        abstract void writeFields(CodedOutputStream out) throws IOException;

        public byte[] toByteArray() {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            CodedOutputStream out = CodedOutputStream.newInstance(bytes);
            try {
                writeFields(out);
                out.flush();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return bytes.toByteArray();
        }

        static void int32(CodedOutputStream out, int field, int value) throws IOException {
            if (value != 0) {
                out.writeInt32(field, value);
            }
        }

        static void int64(CodedOutputStream out, int field, long value) throws IOException {
            if (value != 0) {
                out.writeInt64(field, value);
            }
        }

        static void string(CodedOutputStream out, int field, String value) throws IOException {
            if (value != null && !value.isEmpty()) {
                out.writeString(field, value);
            }
        }

        static void messages(CodedOutputStream out, int field, List<? extends Message> values) throws IOException {
            for (Message value : values) {
                out.writeByteArray(field, value.toByteArray());
            }
        }

        /** Reads the fields of one message; a field this message doesn't know is skipped. */
        void readFrom(CodedInputStream in) throws IOException {
            for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                if (!readField(in, tag >>> 3)) {
                    in.skipField(tag);
                }
            }
        }

        /** Reads the value of a known field into this message; false for an unknown field. */
        abstract boolean readField(CodedInputStream in, int field) throws IOException;
    }

    /**
     * One GPS fix: accuracy (m), bearing and speed (x100), provider (0 gps), lat/lng (x1e6) and ms
     * since the last fix. Accuracy is a double and bearing a float, the types of the fix that the
     * replay reads them into.
     */
    public static final class CC_GPS_DATA extends Message {
        double accuracy;
        float bearing;
        int speed;
        int provider;
        int latDiff;
        int lngDiff;
        int timediff;

        public static Builder newBuilder() {
            return new Builder();
        }

        @Override
        void writeFields(CodedOutputStream out) throws IOException {
            if (accuracy != 0) {
                out.writeDouble(1, accuracy);
            }
            if (bearing != 0) {
                out.writeFloat(2, bearing);
            }
            int32(out, 3, speed);
            int32(out, 4, provider);
            int32(out, 5, latDiff);
            int32(out, 6, lngDiff);
            int32(out, 7, timediff);
        }

        public double getAccuracy() {
            return accuracy;
        }

        public float getBearing() {
            return bearing;
        }

        public int getSpeed() {
            return speed;
        }

        public int getProvider() {
            return provider;
        }

        public int getLatDiff() {
            return latDiff;
        }

        public int getLngDiff() {
            return lngDiff;
        }

        public int getTimediff() {
            return timediff;
        }

        @Override
        boolean readField(CodedInputStream in, int field) throws IOException {
            switch (field) {
                case 1:
                    accuracy = in.readDouble();
                    return true;
                case 2:
                    bearing = in.readFloat();
                    return true;
                case 3:
                    speed = in.readInt32();
                    return true;
                case 4:
                    provider = in.readInt32();
                    return true;
                case 5:
                    latDiff = in.readInt32();
                    return true;
                case 6:
                    lngDiff = in.readInt32();
                    return true;
                case 7:
                    timediff = in.readInt32();
                    return true;
                default:
                    return false;
            }
        }

        public static final class Builder {
            private final CC_GPS_DATA data = new CC_GPS_DATA();

            public Builder setAccuracy(double value) {
                data.accuracy = value;
                return this;
            }

            public Builder setBearing(float value) {
                data.bearing = value;
                return this;
            }

            public Builder setSpeed(int value) {
                data.speed = value;
                return this;
            }

            public Builder setProvider(int value) {
                data.provider = value;
                return this;
            }

            public Builder setLatDiff(int value) {
                data.latDiff = value;
                return this;
            }

            public Builder setLngDiff(int value) {
                data.lngDiff = value;
                return this;
            }

            public Builder setTimediff(int value) {
                data.timediff = value;
                return this;
            }

            public CC_GPS_DATA build() {
                return data;
            }
        }
    }

    /** One IMU sample: magnetometer (x10), gyroscope and accelerometer (x1000) and ms since the last sample. */
    public static final class CC_IMU_DATA extends Message {
        int magnDiffX;
        int magnDiffY;
        int magnDiffZ;
        int gyroDiffX;
        int gyroDiffY;
        int gyroDiffZ;
        int accDiffX;
        int accDiffY;
        int accDiffZ;
        int timediff;

        public static Builder newBuilder() {
            return new Builder();
        }

        @Override
        void writeFields(CodedOutputStream out) throws IOException {
            int32(out, 1, magnDiffX);
            int32(out, 2, magnDiffY);
            int32(out, 3, magnDiffZ);
            int32(out, 4, gyroDiffX);
            int32(out, 5, gyroDiffY);
            int32(out, 6, gyroDiffZ);
            int32(out, 7, accDiffX);
            int32(out, 8, accDiffY);
            int32(out, 9, accDiffZ);
            int32(out, 10, timediff);
        }

        public int getMagnDiffX() {
            return magnDiffX;
        }

        public int getMagnDiffY() {
            return magnDiffY;
        }

        public int getMagnDiffZ() {
            return magnDiffZ;
        }

        public int getGyroDiffX() {
            return gyroDiffX;
        }

        public int getGyroDiffY() {
            return gyroDiffY;
        }

        public int getGyroDiffZ() {
            return gyroDiffZ;
        }

        public int getAccDiffX() {
            return accDiffX;
        }

        public int getAccDiffY() {
            return accDiffY;
        }

        public int getAccDiffZ() {
            return accDiffZ;
        }

        public int getTimediff() {
            return timediff;
        }

        @Override
        boolean readField(CodedInputStream in, int field) throws IOException {
            switch (field) {
                case 1:
                    magnDiffX = in.readInt32();
                    return true;
                case 2:
                    magnDiffY = in.readInt32();
                    return true;
                case 3:
                    magnDiffZ = in.readInt32();
                    return true;
                case 4:
                    gyroDiffX = in.readInt32();
                    return true;
                case 5:
                    gyroDiffY = in.readInt32();
                    return true;
                case 6:
                    gyroDiffZ = in.readInt32();
                    return true;
                case 7:
                    accDiffX = in.readInt32();
                    return true;
                case 8:
                    accDiffY = in.readInt32();
                    return true;
                case 9:
                    accDiffZ = in.readInt32();
                    return true;
                case 10:
                    timediff = in.readInt32();
                    return true;
                default:
                    return false;
            }
        }

        public static final class Builder {
            private final CC_IMU_DATA data = new CC_IMU_DATA();

            public Builder setMagnDiffX(int value) {
                data.magnDiffX = value;
                return this;
            }

            public Builder setMagnDiffY(int value) {
                data.magnDiffY = value;
                return this;
            }

            public Builder setMagnDiffZ(int value) {
                data.magnDiffZ = value;
                return this;
            }

            public Builder setGyroDiffX(int value) {
                data.gyroDiffX = value;
                return this;
            }

            public Builder setGyroDiffY(int value) {
                data.gyroDiffY = value;
                return this;
            }

            public Builder setGyroDiffZ(int value) {
                data.gyroDiffZ = value;
                return this;
            }

            public Builder setAccDiffX(int value) {
                data.accDiffX = value;
                return this;
            }

            public Builder setAccDiffY(int value) {
                data.accDiffY = value;
                return this;
            }

            public Builder setAccDiffZ(int value) {
                data.accDiffZ = value;
                return this;
            }

            public Builder setTimediff(int value) {
                data.timediff = value;
                return this;
            }

            public CC_IMU_DATA build() {
                return data;
            }
        }
    }

    /** One light reading (lux) and ms since the last one. */
    public static final class CC_LIGHT_DATA extends Message {
        int lux;
        int timediff;

        public static Builder newBuilder() {
            return new Builder();
        }

        @Override
        void writeFields(CodedOutputStream out) throws IOException {
            int32(out, 1, lux);
            int32(out, 2, timediff);
        }

        @Override
        boolean readField(CodedInputStream in, int field) throws IOException {
            switch (field) {
                case 1:
                    lux = in.readInt32();
                    return true;
                case 2:
                    timediff = in.readInt32();
                    return true;
                default:
                    return false;
            }
        }

        public static final class Builder {
            private final CC_LIGHT_DATA data = new CC_LIGHT_DATA();

            public Builder setLux(int value) {
                data.lux = value;
                return this;
            }

            public Builder setTimediff(int value) {
                data.timediff = value;
                return this;
            }

            public CC_LIGHT_DATA build() {
                return data;
            }
        }
    }

    /** One proximity reading and ms since the last one. */
    public static final class CC_PROXIMITY_DATA extends Message {
        int proximity;
        int timediff;

        public static Builder newBuilder() {
            return new Builder();
        }

        @Override
        void writeFields(CodedOutputStream out) throws IOException {
            int32(out, 1, proximity);
            int32(out, 2, timediff);
        }

        @Override
        boolean readField(CodedInputStream in, int field) throws IOException {
            switch (field) {
                case 1:
                    proximity = in.readInt32();
                    return true;
                case 2:
                    timediff = in.readInt32();
                    return true;
                default:
                    return false;
            }
        }

        public static final class Builder {
            private final CC_PROXIMITY_DATA data = new CC_PROXIMITY_DATA();

            public Builder setProximity(int value) {
                data.proximity = value;
                return this;
            }

            public Builder setTimediff(int value) {
                data.timediff = value;
                return this;
            }

            public CC_PROXIMITY_DATA build() {
                return data;
            }
        }
    }

    /** The absolute values the samples' differences start from, and the first timestamps. */
    public static final class CC_BASE_DATA extends Message {
        int baseMagnX;
        int baseMagnY;
        int baseMagnZ;
        int baseGyroX;
        int baseGyroY;
        int baseGyroZ;
        int baseAccX;
        int baseAccY;
        int baseAccZ;
        long baseSensorTimestamp;
        long baseProximityTimestamp;
        long baseLightTimestamp;
        int baseLat;
        int baseLng;
        long baseGpsTimestamp;

        public static Builder newBuilder() {
            return new Builder();
        }

        @Override
        void writeFields(CodedOutputStream out) throws IOException {
            int32(out, 1, baseMagnX);
            int32(out, 2, baseMagnY);
            int32(out, 3, baseMagnZ);
            int32(out, 4, baseGyroX);
            int32(out, 5, baseGyroY);
            int32(out, 6, baseGyroZ);
            int32(out, 7, baseAccX);
            int32(out, 8, baseAccY);
            int32(out, 9, baseAccZ);
            int64(out, 10, baseSensorTimestamp);
            int64(out, 11, baseProximityTimestamp);
            int64(out, 12, baseLightTimestamp);
            int32(out, 13, baseLat);
            int32(out, 14, baseLng);
            int64(out, 15, baseGpsTimestamp);
        }

        public int getBaseMagnX() {
            return baseMagnX;
        }

        public int getBaseMagnY() {
            return baseMagnY;
        }

        public int getBaseMagnZ() {
            return baseMagnZ;
        }

        public int getBaseGyroX() {
            return baseGyroX;
        }

        public int getBaseGyroY() {
            return baseGyroY;
        }

        public int getBaseGyroZ() {
            return baseGyroZ;
        }

        public int getBaseAccX() {
            return baseAccX;
        }

        public int getBaseAccY() {
            return baseAccY;
        }

        public int getBaseAccZ() {
            return baseAccZ;
        }

        public long getBaseSensorTimestamp() {
            return baseSensorTimestamp;
        }

        public int getBaseLat() {
            return baseLat;
        }

        public int getBaseLng() {
            return baseLng;
        }

        public long getBaseGpsTimestamp() {
            return baseGpsTimestamp;
        }

        @Override
        boolean readField(CodedInputStream in, int field) throws IOException {
            switch (field) {
                case 1:
                    baseMagnX = in.readInt32();
                    return true;
                case 2:
                    baseMagnY = in.readInt32();
                    return true;
                case 3:
                    baseMagnZ = in.readInt32();
                    return true;
                case 4:
                    baseGyroX = in.readInt32();
                    return true;
                case 5:
                    baseGyroY = in.readInt32();
                    return true;
                case 6:
                    baseGyroZ = in.readInt32();
                    return true;
                case 7:
                    baseAccX = in.readInt32();
                    return true;
                case 8:
                    baseAccY = in.readInt32();
                    return true;
                case 9:
                    baseAccZ = in.readInt32();
                    return true;
                case 10:
                    baseSensorTimestamp = in.readInt64();
                    return true;
                case 11:
                    baseProximityTimestamp = in.readInt64();
                    return true;
                case 12:
                    baseLightTimestamp = in.readInt64();
                    return true;
                case 13:
                    baseLat = in.readInt32();
                    return true;
                case 14:
                    baseLng = in.readInt32();
                    return true;
                case 15:
                    baseGpsTimestamp = in.readInt64();
                    return true;
                default:
                    return false;
            }
        }

        public static final class Builder {
            private final CC_BASE_DATA data = new CC_BASE_DATA();

            public Builder setBaseMagnX(int value) {
                data.baseMagnX = value;
                return this;
            }

            public Builder setBaseMagnY(int value) {
                data.baseMagnY = value;
                return this;
            }

            public Builder setBaseMagnZ(int value) {
                data.baseMagnZ = value;
                return this;
            }

            public Builder setBaseGyroX(int value) {
                data.baseGyroX = value;
                return this;
            }

            public Builder setBaseGyroY(int value) {
                data.baseGyroY = value;
                return this;
            }

            public Builder setBaseGyroZ(int value) {
                data.baseGyroZ = value;
                return this;
            }

            public Builder setBaseAccX(int value) {
                data.baseAccX = value;
                return this;
            }

            public Builder setBaseAccY(int value) {
                data.baseAccY = value;
                return this;
            }

            public Builder setBaseAccZ(int value) {
                data.baseAccZ = value;
                return this;
            }

            public Builder setBaseSensorTimestamp(long value) {
                data.baseSensorTimestamp = value;
                return this;
            }

            public Builder setBaseProximityTimestamp(long value) {
                data.baseProximityTimestamp = value;
                return this;
            }

            public Builder setBaseLightTimestamp(long value) {
                data.baseLightTimestamp = value;
                return this;
            }

            public Builder setBaseLat(int value) {
                data.baseLat = value;
                return this;
            }

            public Builder setBaseLng(int value) {
                data.baseLng = value;
                return this;
            }

            public Builder setBaseGpsTimestamp(long value) {
                data.baseGpsTimestamp = value;
                return this;
            }

            public CC_BASE_DATA build() {
                return data;
            }
        }
    }

    /** One upload: who and which order, the base record, and the sample lists. */
    public static final class CC_GPSIMU_DATA extends Message {
        CC_BASE_DATA base;
        int buId;
        String driverId;
        String orderId;
        String mobileType;
        int osType;
        final List<CC_GPS_DATA> gps = new ArrayList<>();
        final List<CC_IMU_DATA> sensor = new ArrayList<>();
        final List<CC_LIGHT_DATA> light = new ArrayList<>();
        final List<CC_PROXIMITY_DATA> proximity = new ArrayList<>();

        public static Builder newBuilder() {
            return new Builder();
        }

        @Override
        void writeFields(CodedOutputStream out) throws IOException {
            if (base != null) {
                out.writeByteArray(1, base.toByteArray());
            }
            int32(out, 2, buId);
            string(out, 3, driverId);
            string(out, 4, orderId);
            string(out, 5, mobileType);
            int32(out, 6, osType);
            messages(out, 7, gps);
            messages(out, 8, sensor);
            messages(out, 9, light);
            messages(out, 10, proximity);
        }

        /** Reads an upload back from its bytes. */
        public static CC_GPSIMU_DATA parseFrom(byte[] bytes) throws IOException {
            CC_GPSIMU_DATA data = new CC_GPSIMU_DATA();
            data.readFrom(CodedInputStream.newInstance(bytes));
            return data;
        }

        /** The base record; an upload without one reads as all zeros. */
        public CC_BASE_DATA getBase() {
            return base != null ? base : new CC_BASE_DATA();
        }

        public List<CC_GPS_DATA> getGpsList() {
            return gps;
        }

        public List<CC_IMU_DATA> getSensorList() {
            return sensor;
        }

        @Override
        boolean readField(CodedInputStream in, int field) throws IOException {
            switch (field) {
                case 1:
                    base = read(new CC_BASE_DATA(), in);
                    return true;
                case 2:
                    buId = in.readInt32();
                    return true;
                case 3:
                    driverId = in.readString();
                    return true;
                case 4:
                    orderId = in.readString();
                    return true;
                case 5:
                    mobileType = in.readString();
                    return true;
                case 6:
                    osType = in.readInt32();
                    return true;
                case 7:
                    gps.add(read(new CC_GPS_DATA(), in));
                    return true;
                case 8:
                    sensor.add(read(new CC_IMU_DATA(), in));
                    return true;
                case 9:
                    light.add(read(new CC_LIGHT_DATA(), in));
                    return true;
                case 10:
                    proximity.add(read(new CC_PROXIMITY_DATA(), in));
                    return true;
                default:
                    return false;
            }
        }

        private static <T extends Message> T read(T message, CodedInputStream in) throws IOException {
            message.readFrom(CodedInputStream.newInstance(in.readByteArray()));
            return message;
        }

        public static final class Builder {
            private final CC_GPSIMU_DATA data = new CC_GPSIMU_DATA();

            public Builder setBase(CC_BASE_DATA value) {
                data.base = value;
                return this;
            }

            public Builder setBuId(int value) {
                data.buId = value;
                return this;
            }

            public Builder setDriverId(String value) {
                data.driverId = value;
                return this;
            }

            public Builder setOrderId(String value) {
                data.orderId = value;
                return this;
            }

            public Builder setMobileType(String value) {
                data.mobileType = value;
                return this;
            }

            public Builder setOsType(int value) {
                data.osType = value;
                return this;
            }

            public Builder addAllGps(Iterable<CC_GPS_DATA> values) {
                for (CC_GPS_DATA value : values) {
                    data.gps.add(value);
                }
                return this;
            }

            public Builder addAllSensor(Iterable<CC_IMU_DATA> values) {
                for (CC_IMU_DATA value : values) {
                    data.sensor.add(value);
                }
                return this;
            }

            public Builder addAllLight(Iterable<CC_LIGHT_DATA> values) {
                for (CC_LIGHT_DATA value : values) {
                    data.light.add(value);
                }
                return this;
            }

            public Builder addAllProximity(Iterable<CC_PROXIMITY_DATA> values) {
                for (CC_PROXIMITY_DATA value : values) {
                    data.proximity.add(value);
                }
                return this;
            }

            public CC_GPSIMU_DATA build() {
                return data;
            }
        }
    }
}
