/*
 * String constants naming events for a collection flow: page shown, touch up and down, error,
 * result, complete, ignore, and the ignore dialog's go-back and confirm clicks.
 */
package com.didi.alvilix.driver.omega;

public interface OMGEventVoCollect {
    String collectPageSw = "desd_d_vocollect_collect_page_sw";
    String touchUp = "desd_d_vocollect_touchup";
    String touchDown = "desd_d_vocollect_touchdown";
    String errorSw = "desd_d_vocollect_error_sw";

    String resultSw = "desd_d_vocollect_result_sw";

    String completeSw = "desd_d_vocollect_complete_sw";

    String ignoreSw = "desd_d_vocollect_ignore_sw";

    String ignoreGobackCk = "desd_d_vocollect_ignore_goback_ck";
    String ignoreConfirmCk = "desd_d_vocollect_ignore_confirm_ck";
}
