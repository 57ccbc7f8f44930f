/*
 * Mutable bag of camera and detection settings: each option is a public field with a default, and
 * the setters and getters read and write those same fields with no checks. A value assigned
 * directly therefore behaves the same as one set through a setter. Only isFrameRotated and
 * isPreviewHeightUnset derive anything, from orientation and previewHeight.
 */
package com.didi.safety.onesdk;

/**
 * 相机的参数设置
 */
public class CameraConfig {

    /**
     * 是否开启
     */
    public boolean enabled = false;
    /**
     * 是否显示预览界面
     */
    public boolean showPreview = true;
    /**
     * 是否开启灵动校验
     */
    public boolean livenessEnabled = true;
    /**
     * 校验动作顺序
     */
    public String[] models;
    /**
     * 超时时间
     */
    public long timeout;
    /**
     * url, token and language start null and are only stored and returned here.
     */
    public String url;
    public String token;
    public String language;
    /**
     * 场景值
     */
    public String scene;
    /** Who opened the camera, such as "access_security_onesdk". */
    public String source;
    /**
     * 检测区域
     */
    public DetectRegion region;

    /**
     * 是否使用高清相机
     */
    public boolean hdEnabled;
    /**
     * 是否自动拍照
     */
    public boolean autoCapture = false;
    /**
     * 相机使用的id
     */
    public int cameraId;
    /**
     * 相机转换的角度。
     */
    public int orientation;
    /**
     * 相机采集的数据流宽度。
     */
    public int previewWidth;
    /**
     * 相机采集的数据流高度。
     */
    public int previewHeight;

    /**
     * threshold defaults to 0.25 and zoom to 0. setThreshold and setZoom accept any float,
     * including negatives or NaN.
     */
    public float threshold = 0.25f;
    public float zoom;
    // 前置、后置
    public int facing;

    // 镜像开关
    public boolean mirrored;

    /**
     * logEnabled and skipConfirm both start false, as do silent and recordVideo below.
     */
    public boolean logEnabled = false;
    public boolean skipConfirm = false;
    // 免提示模式开关
    public boolean silent = false;

    // 是否录视频
    public boolean recordVideo = false;

    // 最大帧数
    public int maxFrames = 20;

    /**
     * The constructor leaves every unset field at its Java default: timeout 0, cameraId 0,
     * orientation 0, facing 0, a preview size of 0 by 0, and models, region and the strings null.
     */
    public CameraConfig() {
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void setShowPreview(boolean showPreview) {
        this.showPreview = showPreview;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setMirrored(boolean mirrored) {
        this.mirrored = mirrored;
    }

    /**
     * facing is a plain int with no named values defined in this class.
     */
    public void setFacing(int facing) {
        this.facing = facing;
    }

    public void setPreviewHeight(int previewHeight) {
        this.previewHeight = previewHeight;
    }

    public void setPreviewWidth(int previewWidth) {
        this.previewWidth = previewWidth;
    }

    public void setCameraId(int cameraId) {
        this.cameraId = cameraId;
    }

    public void setAutoCapture(boolean autoCapture) {
        this.autoCapture = autoCapture;
    }

    public void setLivenessEnabled(boolean livenessEnabled) {
        this.livenessEnabled = livenessEnabled;
    }

    public void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setHdEnabled(boolean hdEnabled) {
        this.hdEnabled = hdEnabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setModels(String[] models) {
        // The array is stored by reference, so later edits to the caller's array show up through
        // getModels.
        this.models = models;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSkipConfirm(boolean skipConfirm) {
        this.skipConfirm = skipConfirm;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void setRecordVideo(boolean recordVideo) {
        this.recordVideo = recordVideo;
    }

    public void setThreshold(float threshold) {
        this.threshold = threshold;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    public void setMaxFrames(int maxFrames) {
        // No bound is enforced: setMaxFrames(0) or a negative count is stored as given, replacing
        // the default of 20.
        this.maxFrames = maxFrames;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setRegion(DetectRegion region) {
        // Keeps the caller's DetectRegion object itself, so changing its fields afterwards changes
        // this config's region too.
        this.region = region;
    }

    public long getTimeout() {
        return timeout;
    }

    public String getScene() {
        return scene;
    }

    public int getFacing() {
        return facing;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public int getCameraId() {
        return cameraId;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public String getToken() {
        return token;
    }

    public String[] getModels() {
        return models;
    }

    public String getUrl() {
        return url;
    }

    public String getLanguage() {
        return language;
    }

    public float getThreshold() {
        return threshold;
    }

    public float getZoom() {
        return zoom;
    }

    public int getMaxFrames() {
        return maxFrames;
    }

    public int getOrientation() {
        return orientation;
    }

    public DetectRegion getRegion() {
        // Returns null until setRegion is called or the field is assigned.
        return region;
    }

    /**
     * 是否显示预览界面。
     */
    public boolean isShowPreview() {
        return showPreview;

    }

    /** Whether frames come turned a quarter or three quarters (orientation 90 or 270). */
    public boolean isFrameRotated() {
        // Java's remainder keeps the sign, so 90, 270 and -90 give true while 0, 180 and 360 give
        // false. Any value that is not a multiple of 180, such as 45, also counts as rotated.
        return orientation % 180 != 0;
    }

    /**
     * 是否未设置预览界面的高度。
     * @return 当previewHeight为0时为true
     */
    public boolean isPreviewHeightUnset() {
        // Only height is tested, so a config with previewWidth set but previewHeight still 0
        // reports unset.
        return previewHeight == 0;
    }

    /**
     * 是否开启镜像。
     * @return 是否开启镜像
     */
    public boolean isMirrored() {
        return mirrored;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isAutoCapture() {
        return autoCapture;
    }

    public boolean isLivenessEnabled() {
        return livenessEnabled;
    }

    public boolean isHdEnabled() {
        return hdEnabled;
    }

    public boolean isSkipConfirm() {
        return skipConfirm;
    }

    public boolean isSilent() {
        return silent;
    }

    public boolean isRecordVideo() {
        return recordVideo;
    }
}
