package com.didi.sdk.keyreport.apolloparameter;

import com.didi.sdk.keyreport.reportparameter.input.TrafficInfo;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

/**
 * The report dialog's configuration: its title and the tips after a report, the "more" page's
 * texts, and the report types by group, in the order the configuration lists them.
 */
public class DialogInfo implements Serializable {
    public String report_dialog_title;
    public String report_success_tips;
    public String report_failed_tips;
    public MoreInfo moreInfo = new MoreInfo();
    public LinkedHashMap<String, LinkedHashSet<ItemShowInfo>> groups = new LinkedHashMap<>();
    /** The traffic event the report is about, where it comes from one. */
    public TrafficInfo trafficInfo;
}
