/*
 * Describes one file to download. It takes the fields of an update reply, uses the backup URL when
 * the main one is empty, and carries the expected hashes and version data. The static factory
 * fills a Builder and then sets the patch hash on the built object directly.
 */
package com.didichuxing.upgrade.bean;

import android.text.TextUtils;

public class DownloadEntity {
    public String downloadUrl;
    public String fileMd5;
    public String versionName;
    public long versionCode;
    public long size;
    public boolean useBackupUrl;
    /** The URL names the whole APK (the main URL or its backup), not a patch to it. */
    public boolean isFullPackage = true;
    public String patchMd5;

    /**
     * A null response gives null rather than an empty entity, so callers must check the result.
     */
    public static DownloadEntity fromUpdateResponse(UpdateResponse response) {
        if (response == null) {
            return null;
        }
        // Null and empty both count as missing. For example, downloadUrl "" with backupUrl "b"
        // gives useBackupUrl true and a downloadUrl of "b". If both are empty, the entity still
        // carries the empty backup value.
        boolean useBackupUrl = TextUtils.isEmpty(response.downloadUrl);
        // 主地址为空时使用备用地址
        String downloadUrl = useBackupUrl ? response.backupUrl : response.downloadUrl;
        // md5
        String fileMd5 = response.md5;
        // 版本号
        String versionName = response.versionName;
        long size = response.size;
        // 版本号
        long versionCode = response.versionCode;
        Builder builder = new Builder();
        builder.withUseBackupUrl(useBackupUrl)
                .withVersionName(versionName)
                .withVersionCode(versionCode)
                .withFileMd5(fileMd5)
                .withSize(size)
                .withDownloadUrl(downloadUrl);

        DownloadEntity entity = builder.build();
        // The Builder has no setter for patchMd5, so it is copied after build(). isFullPackage
        // keeps its default of true on this path.
        entity.patchMd5 = response.patchMd5;
        return entity;
    }

    /**
     * Wraps a single entity that is created in the constructor, and every with method writes into
     * it.
     */
    public static class Builder {
        public DownloadEntity entity;

        public Builder() {
            entity = new DownloadEntity();
        }

        public Builder withDownloadUrl(String downloadUrl) {
            entity.downloadUrl = downloadUrl;
            return this;
        }

        public Builder withFileMd5(String fileMd5) {
            entity.fileMd5 = fileMd5;
            return this;
        }

        public Builder withSize(long size) {
            entity.size = size;
            return this;
        }

        public Builder withUseBackupUrl(boolean useBackupUrl) {
            entity.useBackupUrl = useBackupUrl;
            return this;
        }

        public Builder withVersionCode(long versionCode) {
            entity.versionCode = versionCode;
            return this;
        }

        public Builder withVersionName(String versionName) {
            entity.versionName = versionName;
            return this;
        }

        /**
         * Returns the same instance each time and makes no copy. Calling a with method after
         * build() changes the entity that was already returned.
         */
        public DownloadEntity build() {
            return entity;
        }
    }
}
