package com.lorsavia.wanxiang.jolt.bean;

/** One GPS fix of the vehicle for the bump check: position and time (ms). */
public class GeoLocation {

    private final Double lat;
    private final Double lng;
    private final Long timestamp;

    private GeoLocation(Builder builder) {
        this.lat = builder.latitude;
        this.lng = builder.longitude;
        this.timestamp = builder.timestamp;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        return "GeoLocation{lat=" + lat + ", lng=" + lng + ", timestamp=" + timestamp + "}";
    }

    public static class Builder {
        private Double latitude;
        private Double longitude;
        private Long timestamp;

        public Builder latitude(double latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder longitude(double longitude) {
            this.longitude = longitude;
            return this;
        }

        public Builder timestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public GeoLocation build() {
            return new GeoLocation(this);
        }
    }
}
