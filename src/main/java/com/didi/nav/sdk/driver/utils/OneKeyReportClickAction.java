/*
 * Holds the report item selected by a one-key report click.
 */
package com.didi.nav.sdk.driver.utils;

import com.didi.sdk.keyreport.unity.ReportItem;

public class OneKeyReportClickAction {
    public ReportItem reportItem;
}
