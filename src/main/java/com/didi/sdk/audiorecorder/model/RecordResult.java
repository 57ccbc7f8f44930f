package com.didi.sdk.audiorecorder.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One recorded file slice waiting for (or done with) its upload: who recorded it for which
 * orders, the file, its size, length and times, and the upload's url, retries and state. Kept in
 * the record_result table, keyed by its start time.
 */
@Entity(tableName = RecordResult.TABLE_NAME)
public class RecordResult {

    public static final String TABLE_NAME = "record_result";

    private String caller;
    private String businessId;
    private String businessAlias;
    private String audioFilePath;
    private long fileSizeInBytes;
    private long voiceLenInSeconds;
    @PrimaryKey
    private long startRecordTime;
    private long finishRecordTime;
    private String orderIds;
    private int clientType;
    private int utcOffsetInMinutes;
    private String token;
    private String language;
    private int uploadRetryCount;
    private String extraJson;
    private String uploadUrl;
    private String signKey;
    private String userId;
    private int voiceStatus;
    private boolean isLastFile;
    private int maxCount;
    private boolean isCanUpload;

    public String getCaller() {
        return caller;
    }

    public void setCaller(String caller) {
        this.caller = caller;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getBusinessAlias() {
        return businessAlias;
    }

    public void setBusinessAlias(String businessAlias) {
        this.businessAlias = businessAlias;
    }

    public String getAudioFilePath() {
        return audioFilePath;
    }

    public void setAudioFilePath(String audioFilePath) {
        this.audioFilePath = audioFilePath;
    }

    public long getFileSizeInBytes() {
        return fileSizeInBytes;
    }

    public void setFileSizeInBytes(long fileSizeInBytes) {
        this.fileSizeInBytes = fileSizeInBytes;
    }

    public long getVoiceLenInSeconds() {
        return voiceLenInSeconds;
    }

    public void setVoiceLenInSeconds(long voiceLenInSeconds) {
        this.voiceLenInSeconds = voiceLenInSeconds;
    }

    public long getStartRecordTime() {
        return startRecordTime;
    }

    public void setStartRecordTime(long startRecordTime) {
        this.startRecordTime = startRecordTime;
    }

    public long getFinishRecordTime() {
        return finishRecordTime;
    }

    public void setFinishRecordTime(long finishRecordTime) {
        this.finishRecordTime = finishRecordTime;
    }

    public String getOrderIds() {
        return orderIds;
    }

    public void setOrderIds(String orderIds) {
        this.orderIds = orderIds;
    }

    public int getClientType() {
        return clientType;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public int getUtcOffsetInMinutes() {
        return utcOffsetInMinutes;
    }

    public void setUtcOffsetInMinutes(int utcOffsetInMinutes) {
        this.utcOffsetInMinutes = utcOffsetInMinutes;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public int getUploadRetryCount() {
        return uploadRetryCount;
    }

    public void setUploadRetryCount(int uploadRetryCount) {
        this.uploadRetryCount = uploadRetryCount;
    }

    public String getExtraJson() {
        return extraJson;
    }

    public void setExtraJson(String extraJson) {
        this.extraJson = extraJson;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public String getSignKey() {
        return signKey;
    }

    public void setSignKey(String signKey) {
        this.signKey = signKey;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getVoiceStatus() {
        return voiceStatus;
    }

    public void setVoiceStatus(int voiceStatus) {
        this.voiceStatus = voiceStatus;
    }

    public boolean isLastFile() {
        return isLastFile;
    }

    public void setLastFile(boolean isLastFile) {
        this.isLastFile = isLastFile;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public boolean isCanUpload() {
        return isCanUpload;
    }

    public void setCanUpload(boolean isCanUpload) {
        this.isCanUpload = isCanUpload;
    }

    @NonNull
    @Override
    public String toString() {
        return "RecordResult{orderIds=" + orderIds + ", file=" + audioFilePath + ", size=" + fileSizeInBytes
                + ", start=" + startRecordTime + ", end=" + finishRecordTime + ", retry=" + uploadRetryCount + "}";
    }
}
