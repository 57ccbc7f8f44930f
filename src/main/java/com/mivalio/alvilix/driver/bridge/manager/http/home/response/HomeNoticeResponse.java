package com.mivalio.alvilix.driver.bridge.manager.http.home.response;

import com.mivalio.alvilix.driver.logic.home.model.AuditTask;
import com.mivalio.alvilix.driver.logic.home.model.CanceledOrderInfo;
import com.mivalio.alvilix.driver.logic.home.model.DriverTaskInfo;
import com.mivalio.alvilix.driver.logic.home.model.NoticeInfo;
import com.mivalio.alvilix.driver.logic.home.model.PreorderNotice;
import com.mivalio.alvilix.driver.logic.home.model.TaskInfo;
import com.mivalio.keep.annotation.KeepAnnotation;

import java.io.Serializable;
import java.util.List;

/**
 * The home page's reminders: a booked order, a cancelled order, the driver's task and audit, the
 * tasks and the notices. Each part may be missing.
 */
@KeepAnnotation
public class HomeNoticeResponse implements Serializable {

    public PreorderNotice preorderNoticeResult;
    public CanceledOrderInfo canceledOrderInfo;
    public DriverTaskInfo driverTaskInfo;
    public AuditTask auditTask;
    public List<NoticeInfo> noticeInfos;
    public List<TaskInfo> taskInfo;
}
