/*
 * Receives the outcome of a report or call: a ReportInfo on success, a PaError otherwise.
 */
package com.privinex.dg.gdlibrary.manager;

public interface InfoCallback {
    void onSucceed(ReportInfo info);

    void onError(PaError error);
}
