package com.didichuxing.upgrade.bean;

/**
 * The upgrade server's answer: an error (errNo, errMsg), or whether an update is offered and
 * the package (or patch) to fetch, with the texts to show.
 */
public class UpdateResponse {

    public int errNo;
    public String errMsg;
    public String abnContent;
    public String abnIgnore;
    public String abnTitle;
    public boolean isForce;
    public String abnUpdate;
    public boolean needUpdate;
    public String packageMd5;
    public long packageSize;
    public String patchMd5;
    public long patchSize;
    public String patchUrl;
    public int taskId;
    public int updateType;
    public String updateUrl;
    public String version;
    public int versionCode;
    public int versionId;

    /*
     * The same answer under the names that the SDK's download and dialog code reads; filled from
     * the fields above when the response is built.
     */
    public int errorCode;
    public String errorMessage;
    public boolean hasNewVersion;
    public boolean forceUpdate;
    public String downloadUrl;
    public String backupUrl;
    public String md5;
    public long size;
    public String versionName;
    public String title;
    public String content;

    /** Package already on the device for this version (a download or a patched apk), or null. */
    public java.io.File localFile;
    /** Installed app's own apk, to patch or reinstall from, or null. */
    public java.io.File oldApkFile;

    public UpdateResponse() {
    }

    public UpdateResponse(int errNo, String errMsg) {
        this.errNo = errNo;
        this.errMsg = errMsg;
        fillAliases();
    }

    private void fillAliases() {
        errorCode = errNo;
        errorMessage = errMsg;
        hasNewVersion = needUpdate;
        forceUpdate = isForce;
        downloadUrl = updateUrl;
        md5 = packageMd5;
        size = packageSize;
        versionName = version;
        title = abnTitle;
        content = abnContent;
    }

    public static class Builder {

        private final UpdateResponse mResponse = new UpdateResponse();

        public Builder errNo(int errNo) {
            mResponse.errNo = errNo;
            return this;
        }

        public Builder errMsg(String errMsg) {
            mResponse.errMsg = errMsg;
            return this;
        }

        public Builder abnContent(String abnContent) {
            mResponse.abnContent = abnContent;
            return this;
        }

        public Builder abnIgnore(String abnIgnore) {
            mResponse.abnIgnore = abnIgnore;
            return this;
        }

        public Builder abnTitle(String abnTitle) {
            mResponse.abnTitle = abnTitle;
            return this;
        }

        public Builder isForce(boolean isForce) {
            mResponse.isForce = isForce;
            return this;
        }

        public Builder abnUpdate(String abnUpdate) {
            mResponse.abnUpdate = abnUpdate;
            return this;
        }

        public Builder needUpdate(boolean needUpdate) {
            mResponse.needUpdate = needUpdate;
            return this;
        }

        public Builder packageMd5(String packageMd5) {
            mResponse.packageMd5 = packageMd5;
            return this;
        }

        public Builder packageSize(long packageSize) {
            mResponse.packageSize = packageSize;
            return this;
        }

        public Builder patchMd5(String patchMd5) {
            mResponse.patchMd5 = patchMd5;
            return this;
        }

        public Builder patchSize(long patchSize) {
            mResponse.patchSize = patchSize;
            return this;
        }

        public Builder patchUrl(String patchUrl) {
            mResponse.patchUrl = patchUrl;
            return this;
        }

        public Builder taskId(int taskId) {
            mResponse.taskId = taskId;
            return this;
        }

        public Builder updateType(int updateType) {
            mResponse.updateType = updateType;
            return this;
        }

        public Builder updateUrl(String updateUrl) {
            mResponse.updateUrl = updateUrl;
            return this;
        }

        public Builder version(String version) {
            mResponse.version = version;
            return this;
        }

        public Builder versionCode(int versionCode) {
            mResponse.versionCode = versionCode;
            return this;
        }

        public Builder versionId(int versionId) {
            mResponse.versionId = versionId;
            return this;
        }

        public UpdateResponse build() {
            mResponse.fillAliases();
            return mResponse;
        }
    }
}
