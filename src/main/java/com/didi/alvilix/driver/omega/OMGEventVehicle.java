/*
 * String constants naming click events on vehicle photo screens: validate back, upload, view back,
 * detail and guide.
 */
package com.didi.alvilix.driver.omega;

public interface OMGEventVehicle {
    String photoValidateBackCk = "desd_d_x_wfp_photovalidate_back_ck";
    String vehiclePhotoUploadCk = "desd_d_x_vehiclephoto_upload_ck";
    String viewPhotosBackCk = "desd_d_x_trip_viewphotos_back_ck";
    String vehiclePhotoDetailCk = "desd_d_x_vehiclephoto_detail_ck";
    String photoGuideCk = "desd_d_x_detail_photoguide_ck";

}
