/*
 * Holds a list of ElectronicEye entries that Gson maps to the JSON key electronic_eyes.
 */
package com.didi.nav.sdk.driver.collect.uploader.model;

import com.didi.nav.sdk.driver.collect.uploader.model.camera.ElectronicEye;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CameraModel{
    @SerializedName("electronic_eyes")
    private ArrayList<ElectronicEye> eyesList;

    public ArrayList<ElectronicEye> getEyesList() {
        return this.eyesList;
    }

    /**
     * Stores the given list reference; with Gson's defaults a null list is left out of the JSON.
     */
    public void setEyesList(ArrayList<ElectronicEye> eyesList) {
        this.eyesList = eyesList;
    }
}
