/*
 * Callbacks a strategy fires when its recording window starts and ends.
 */
package com.didichuxing.diface.biz.bioassay.self.record.strategy;

public interface IMediaRecord {


    void onRecordStart(RecordAction recordAction);
    void onRecordEnd(int duration,RecordAction recordAction);

}
