/*
 * String constants naming audit events; interface fields are implicitly public static final and
 * are read without an instance.
 */
package com.didi.alvilix.driver.omega;

public interface OMGEventAudit {
    String ctpUploadCk = "desd_d_x_ctp_upload_ck";
    String ctpDeleteCk = "desd_d_x_ctp_delete_ck";
    String ctpPhotoCk = "desd_d_x_ctp_photo_ck";
    String ctpCameraCk = "desd_d_x_ctp_camera_ck";
    String ctpCameraSuccess = "desd_d_x_ctp_camera_success";
    String ctpAuditExpired = "desd_d_x_ctp_audit_expired";

    String zjymCk = "alvilix_zjym_ck";
}
