package com.didi.map.synctrip.sdk.bean;

/**
 * What a sync trip starts with: the product and user, the walk lines and multi-sync switches, and
 * the start and end markers' drawables and names.
 */
public class SyncTripCommonInitInfo {
    private final String clientVersion;
    private int productId;
    private String userId;
    private boolean showStartWalkLine;
    private boolean showEndWalkLine;
    private boolean useMultiSync;
    private int startMarkerResId;
    private String orderStartAddressName;
    private int endMarkerResId;
    private String orderEndAddressName;

    /** @param clientVersion the app version the route requests carry; null keeps the engine's own */
    public SyncTripCommonInitInfo(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setShowStartWalkLine(boolean showStartWalkLine) {
        this.showStartWalkLine = showStartWalkLine;
    }

    public void setShowEndWalkLine(boolean showEndWalkLine) {
        this.showEndWalkLine = showEndWalkLine;
    }

    public void setUseMultiSync(boolean useMultiSync) {
        this.useMultiSync = useMultiSync;
    }

    public boolean isUseMultiSync() {
        return useMultiSync;
    }

    public int getStartMarkerResId() {
        return startMarkerResId;
    }

    public void setStartMarkerResId(int startMarkerResId) {
        this.startMarkerResId = startMarkerResId;
    }

    public String getOrderStartAddressName() {
        return orderStartAddressName;
    }

    public void setOrderStartAddressName(String orderStartAddressName) {
        this.orderStartAddressName = orderStartAddressName;
    }

    public int getEndMarkerResId() {
        return endMarkerResId;
    }

    public void setEndMarkerResId(int endMarkerResId) {
        this.endMarkerResId = endMarkerResId;
    }

    public String getOrderEndAddressName() {
        return orderEndAddressName;
    }

    public void setOrderEndAddressName(String orderEndAddressName) {
        this.orderEndAddressName = orderEndAddressName;
    }
}
