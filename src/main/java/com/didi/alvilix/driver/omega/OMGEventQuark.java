/*
 * Event-name constants, with one top-level value and the rest grouped by area in nested
 * interfaces. Nested interfaces inside an interface are implicitly public and static, so callers
 * write OMGEventQuark.Order.orderPush with no instance.
 */
package com.didi.alvilix.driver.omega;

public interface OMGEventQuark {

    String blame = "desd_d_x_blame";

    /**
     * Holds a single constant for network state events.
     */
    interface NetWork {
        String networkState = "desd_d_c_app_network_state";
    }

    /**
     * Most values share one prefix, but orderQpdCancelCk and ttsFailureCk use different ones, so a
     * filter on the shared prefix would miss those two.
     */
    interface Order {
        String orderPush = "desd_d_c_order_push";
        String orderSendAck = "desd_d_c_order_send_ack";
        String orderSendIgnore = "desd_d_c_order_send_ignore";
        String orderRollResult = "desd_d_c_order_roll_result";
        String orderShow = "desd_d_c_order_show";
        String orderAccept = "desd_d_c_order_accept";
        String orderIgnore = "desd_d_c_order_ignore";
        String orderRobbed = "desd_d_c_order_robbed";
        String orderForcedRemind = "desd_d_c_order_forced_remind";
        String orderQpdCancelCk = "desd_d_x_qpd_cancel_ck";
        String orderCancelSubmit = "desd_d_c_order_cancel_submit";
        String orderTimeout = "desd_d_c_order_timeout";
        String orderCanceled = "desd_d_c_order_canceled";
        String orderForcedReassign = "desd_d_c_order_forced_reassign";
        String orderEnd = "desd_d_c_order_end";
        String orderForceoffMsg = "desd_d_c_order_forceoff_msg";
        String ttsFailureCk = "dest_d_x_tts_failure_ck";
    }

    /**
     * Audit events: message, show, disappear, upload click and later.
     */
    interface AuditCheck {
        String auditMsg = "desd_d_c_audit_msg";
        String auditShow = "desd_d_c_audit_show";
        String auditDisappear = "desd_d_c_audit_disappear";
        String auditUploadCk = "desd_d_c_audit_upload_ck";
        String auditLater = "desd_d_c_audit_later";
    }

    /**
     * appLaunch uses the shared prefix, while phoneCallStateSw uses a different one.
     */
    interface AppStatus {
        String appLaunch = "desd_d_c_app_launch";

        String phoneCallStateSw = "alvilix_phone_call_state_sw";
    }
}
