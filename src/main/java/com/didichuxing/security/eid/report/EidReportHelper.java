/*
 * Sends eid log records through a single, lazily created LogReporter2. The constructor registers
 * the public key for the report URL before it creates the reporter. Report then forwards each
 * non-null record to it.
 */
package com.didichuxing.security.eid.report;

import androidx.annotation.NonNull;

import com.didichuxing.dfbasesdk.logupload2.LogReporter2;

import java.util.HashMap;

public final class EidReportHelper {
  /**
   * Passed to LogReporter2.initPublicKey together with the report url before any reporter is created.
   */
  public static final String PUBLIC_KEY =
          "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDiZdxEXDa2Fg9xwu16TL8jlr1l\n"
                  + "REeLokkHMrRw0e3rysHYO4rXMpfDHI+dEhzvipXaBfU+XrMPM3oOlYO61svYuInc\n"
                  + "platu04on1JgciH4TQ0IHHayQEyptZnhisDg2prCBKCUT5+3nthgmQVzdq3pyxHP\n"
                  + "d7de9QT4vAm/xrDHZQIDAQAB";
  public static final String BASE_URL = "https://gateway.example/sec/risk-gateway/common/";
  public static final String REPORT_PATH = "dd_eid_report_sdk_data_digital";
  /**
   * Volatile so the double-checked lock in getInstance does not hand out a partly built instance.
   */
  public static volatile EidReportHelper instance;
  public LogReporter2 reporter;

  public EidReportHelper() {
    // BASE_URL ends with a slash, so appending REPORT_PATH gives the full report URL without
    // another separator.
    LogReporter2.initPublicKey(BASE_URL + REPORT_PATH, PUBLIC_KEY);
    reporter = createReporter();
  }

  public static EidReportHelper getInstance(){
    if (instance == null) {
      synchronized (EidReportHelper.class) {
        if (instance == null) {
          instance = new EidReportHelper();
        }
      }
    }
    return instance;
  }

  public final LogReporter2 createReporter() {
    HashMap<String,Object> extInfo = new HashMap<>();
    return new LogReporter2(BASE_URL + REPORT_PATH, extInfo);
  }

  public void report(@NonNull EidLogParam logInfo) {
    // Null records are ignored despite the annotation, as are records sent while reporter is null.
    if (logInfo == null) {
      return;
    }
    if (reporter != null) {
      reporter.report(logInfo);
    }
  }


}
