/*
 * Carries the settings a map point selector needs: Android context, map, business id, keys, user
 * identity, start, destination and order points, a confirm mode and an optional driver-info
 * callback. Instances come only from the nested Builder. Its constructor takes the context, map,
 * business id, access key and confirm mode, its chained setters fill in the rest, and build passes
 * every field to the private constructor. After build, only the destination-page flag and the
 * order id can still change. Driver id and position are not stored; they are read through the
 * callback on each call.
 */
package com.didi.sdk.map.common.base.model;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.sdk.poibase.model.RpcPoi;

public class CommonSelectorParamConfig {

    private boolean isDestinationPage;
    private boolean roaming;
    private String accessKeyId;
    private Context context;
    private Map map;
    private String token;
    private int bizId;
    private String accKey;
    private String phone;
    private String passengerId;
    private String callerId;

    private RpcPoi start;
    private RpcPoi dest;
    private RpcPoi orderDest;
    private RpcPoi poiconfirmBaseInfo;
    private String requesterType;

    private String poiConfirmMode;

    /**
     * Optional; when it is null the driver getters fall back to -1 and null.
     */
    private IDriverInfoGetter iDriverInfoGetter;
    private String fromSrcTag;
    private String orderId;

    public String getAccKey() {
        return accKey;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public int getBizId() {
        return bizId;
    }

    public String getCallerId() {
        return callerId;
    }

    public Context getContext() {
        return context;
    }

    public RpcPoi getDest() {
        return dest;
    }

    /**
     * The getter is asked on every call, so the result follows whatever it reports at that moment;
     * without a getter the answer is -1.
     */
    public long getDriverId() {
        return iDriverInfoGetter != null ? iDriverInfoGetter.getDriverId() : -1;
    }

    /**
     * Null either when no getter was supplied or when the getter itself returns null.
     */
    @Nullable
    public LatLng getDriverPosition() {
        return iDriverInfoGetter != null ? iDriverInfoGetter.getDriverPosition() : null;
    }

    public String getFromSrcTag() {
        return fromSrcTag;
    }

    public Map getMap() {
        return map;
    }

    public RpcPoi getOrderDest() {
        return orderDest;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPassengerId() {
        return passengerId;
    }

    public String getPhone() {
        return phone;
    }

    public String getPoiConfirmMode() {
        return poiConfirmMode;
    }

    public RpcPoi getPoiconfirmBaseInfo() {
        return poiconfirmBaseInfo;
    }

    public String getRequesterType() {
        return requesterType;
    }

    public RpcPoi getStart() {
        return start;
    }

    public String getToken() {
        return token;
    }

    public boolean isDestinationPage() {
        return isDestinationPage;
    }

    public boolean isRoaming() {
        return roaming;
    }

    /**
     * One of only two setters on the built object, the other being setOrderId, so these two fields
     * may drift from what the builder held.
     */
    public void setDestinationPage(boolean destinationPage) {
        isDestinationPage = destinationPage;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Private, so the Builder is the only way to create an instance. Many neighbouring parameters
     * share a type (String, RpcPoi), so the argument list in Builder.build must keep this exact
     * order; a swap would still compile. The RpcPoi objects passed in are stored as the same
     * references.
     */
    private CommonSelectorParamConfig(String poiConfirmMode,
                                      Context context, Map map, String token, int bizId, String accKey,
                                      String phone, boolean roaming, String passengerId, RpcPoi start, RpcPoi dest,
                                      RpcPoi orderDest, RpcPoi poiconfirmBaseInfo, String requesterType,
                                      String fromSrcTag, String callerId, String orderId, boolean isDestinationPage,
                                      IDriverInfoGetter iDriverInfoGetter, String accessKeyId) {
        this.poiConfirmMode = poiConfirmMode;

        this.context = context;
        this.map = map;
        this.token = token;
        this.bizId = bizId;
        this.accKey = accKey;
        this.phone = phone;
        this.roaming = roaming;
        this.passengerId = passengerId;
        this.start = start;
        this.dest = dest;
        this.orderDest = orderDest;
        this.poiconfirmBaseInfo = poiconfirmBaseInfo;
        this.fromSrcTag = fromSrcTag;
        this.requesterType = requesterType;
        this.callerId = callerId;
        this.orderId = orderId;
        this.isDestinationPage = isDestinationPage;
        this.iDriverInfoGetter = iDriverInfoGetter;
        this.accessKeyId = accessKeyId;
    }

    /**
     * Mutable and reusable: each build call makes a new config from the builder's current values,
     * so setter calls made afterwards do not reach configs already built.
     */
    public final static class Builder {

        private String callerId;
        private String phone;
        private String passengerId;
        private String token;
        private int bizId;
        private RpcPoi start;
        private RpcPoi dest;
        private RpcPoi orderDest;
        private RpcPoi poiconfirmBaseInfo;
        private String requesterType;
        private String accKey;
        private String poiConfirmMode;
        /**
         * Set to false explicitly; other fields left unset stay null, zero or false by Java's
         * defaults.
         */
        private boolean roaming = false;
        private String fromSrcTag;
        private String orderId;
        private boolean isDestinationPage;
        private IDriverInfoGetter iDriverInfoGetter;
        private String accessKeyId;

        /**
         * Public, unlike the other builder fields, so callers can assign them directly as well as
         * through context() and map().
         */
        public Context context;
        public Map map;

        public Builder(Context context, Map map, int bizId, String accKey, @NonNull String poiConfirmMode) {
            this.context = context;
            this.map = map;
            this.bizId = bizId;
            this.accKey = accKey;
            this.poiConfirmMode = poiConfirmMode;
        }

        public Builder accKey(String accKey) {
            this.accKey = accKey;
            return this;
        }

        public Builder bizId(int bizId) {
            this.bizId = bizId;
            return this;
        }

        /**
         * Passes every field by position; when adding a field, change this call and the
         * constructor signature together.
         */
        public CommonSelectorParamConfig build() {
            CommonSelectorParamConfig commonSelectorParamConfig = new CommonSelectorParamConfig(poiConfirmMode,
                context, map, token, bizId, accKey, phone, roaming, passengerId,
                start, dest, orderDest, poiconfirmBaseInfo, requesterType, fromSrcTag, callerId, orderId,
                isDestinationPage, iDriverInfoGetter, accessKeyId);
            return commonSelectorParamConfig;
        }

        public Builder callerId(String callerId) {
            this.callerId = callerId;
            return this;
        }

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder dest(RpcPoi dest) {
            this.dest = dest;
            return this;
        }

        /**
         * May be left unset; the built config then reports -1 for the driver id and null for the
         * position.
         */
        public Builder driverInfoGetter(IDriverInfoGetter driverInfoGetter) {
            this.iDriverInfoGetter = driverInfoGetter;
            return this;
        }

        public Builder fromSrcTag(String fromSrcTag) {
            this.fromSrcTag = fromSrcTag;
            return this;
        }

        public Builder map(Map map) {
            this.map = map;
            return this;
        }

        public Builder orderDest(RpcPoi orderDest) {
            this.orderDest = orderDest;
            return this;
        }

        public Builder orderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public Builder passengerId(@NonNull String passengerId) {
            this.passengerId = passengerId;
            return this;
        }

        public Builder phone(@NonNull String phone) {
            this.phone = phone;
            return this;
        }

        public Builder poiConfirmMode(String mode) {
            this.poiConfirmMode = mode;
            return this;
        }


        public Builder poiconfirmBaseInfo(RpcPoi poiconfirmBaseInfo) {
            this.poiconfirmBaseInfo = poiconfirmBaseInfo;
            return this;
        }

        public Builder requesterType(String requesterType) {
            this.requesterType = requesterType;
            return this;
        }

        public Builder roaming(boolean roaming) {
            this.roaming = roaming;
            return this;
        }

        public Builder setAccessKeyId(String accessKeyId) {
            this.accessKeyId = accessKeyId;
            return this;
        }

        public Builder setDestinationPage(boolean destinationPage) {
            isDestinationPage = destinationPage;
            return this;
        }

        public Builder start(RpcPoi start) {
            this.start = start;
            return this;
        }

        public Builder token(@NonNull String token) {
            this.token = token;
            return this;
        }
    }
}
