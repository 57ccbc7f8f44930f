/*
 * Holds metadata for one voice model file: voice name, byte size, modification time, path, format,
 * md5 and download url. Identity depends on dataPath alone, because equals compares paths and
 * hashCode hashes the path (0 when it is null). Two entries with the same path but different md5
 * therefore count as equal in sets and map keys. fileSize and url are filled in after construction
 * through their setters. toString prints only the name, path, md5 and url.
 */
package com.didi.speechsynthesizer.data.model;

public class ModelFileEntity {

    public String voiceName; //语音类型

    public long byteSize;

    public long lastModified;

    public String dataPath;

    public int format;

    public String md5;

    /**
     * Separate from byteSize: this one is set only through setFileSize, and it stays 0 until that
     * call.
     */
    public long fileSize;
    public String url;

    public ModelFileEntity(String voiceName, long byteSize, long lastModified, String path, String md5, int format) {
        this.voiceName = voiceName;
        this.byteSize = byteSize;
        this.lastModified = lastModified;
        this.dataPath = path;
        this.format = format;
        this.md5 = md5;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public boolean equals(Object p) {
        if (p instanceof ModelFileEntity) {
            ModelFileEntity other = (ModelFileEntity) p;
            return dataPath.equals(other.dataPath);
        } else {
            // super here is Object, whose equals is an identity check, so null and objects of any
            // other type give false.
            return super.equals(p);
        }
    }

    @Override
    public int hashCode() {
        return dataPath == null ? 0 : dataPath.hashCode();
    }

    @Override
    public String toString() {
        return "TTSModelFileEntity{" +
                "voiceName='" + voiceName + '\'' +
                ", dataPath='" + dataPath + '\'' +
                ", md5='" + md5 + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
