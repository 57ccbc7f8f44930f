/*
 * Gson-mapped record of one country's model version. It describes a front file and a back file,
 * each with a file name, download url and md5. Each field is bound to its JSON key through
 * @SerializedName. Renaming a Java field keeps the mapping intact, while editing an annotation
 * changes which key is read. toString prints all nine fields.
 */
package com.didi.speechsynthesizer.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * Description：国家 模型的版本信息
 */

public class ModelVersionInfo {

    /**
     * Gson fills these private fields by reflection, so the class needs no setters or constructor
     * arguments.
     */
    @SerializedName("country")
    private String country;

    @SerializedName("forceUpdate")
    private boolean forceUpdate;

    @SerializedName("fileFront")
    private String fileFront;

    @SerializedName("fileBack")
    private String fileBack;

    @SerializedName("version")
    private String version;

    /**
     * urlFront goes with fileFront and md5Front, and urlBack goes with fileBack and md5Back. Keep
     * each triple consistent when adding fields.
     */
    @SerializedName("urlFront")
    private String urlFront;

    @SerializedName("urlBack")
    private String urlBack;

    @SerializedName("md5Front")
    private String md5Front;
    @SerializedName("md5Back")
    private String md5Back;

    public String getCountry() {
        return country;
    }


    public String getFileFront() {
        return fileFront;
    }

    public String getFileBack() {
        return fileBack;
    }

    public String getUrlFront() {
        return urlFront;
    }

    public String getUrlBack() {
        return urlBack;
    }


    /**
     * These are the checksums published for the front and back files, exposed as plain strings.
     */
    public String getMd5Front() {
        return md5Front;
    }

    public String getMd5Back() {
        return md5Back;
    }


    @Override
    public String toString() {
        return "TTSModelFileEntity{" +
                "country='" + country + '\'' +
                ", forceUpdate=" + forceUpdate +
                ", fileFront='" + fileFront + '\'' +
                ", fileBack='" + fileBack + '\'' +
                ", version='" + version + '\'' +
                ", urlFront='" + urlFront + '\'' +
                ", urlBack='" + urlBack + '\'' +
                ", md5Front='" + md5Front + '\'' +
                ", md5Back='" + md5Back + '\'' +
                '}';
    }
}
