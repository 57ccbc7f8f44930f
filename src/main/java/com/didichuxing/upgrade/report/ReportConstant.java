/*
 * Shared keys for report parameter maps, plus the suffix that NotificationHelper appends to form
 * its FileProvider authority.
 */
package com.didichuxing.upgrade.report;

public interface ReportConstant {
    String ERROR_CODE = "error_code";
    String ERROR_REASON = "error_reason";
    String VERSION_ID = "version_id";
    String TASK_ID = "task_id";
    String UPDATE_TYPE = "update_type";
    String DOWNLOAD_TYPE = "download_type";
    String RETRY_REASON = "retry_reason";
    String TIME_LONG = "time_long";
    String NETWORK = "network";
    String OPERATOR = "operator";
    String IP = "ip";
    String RETRY_TIMES = "retry_times";
    String FILE_PROVIDER_SUFFIX = ".mas.upgrade.fileProvider";
}
