/*
 * Waits for ten seconds of continuous no-face, then reports the record-start event once and
 * suspends itself, without calling start or end. A NO_FACE_RECORD arms a delayed message.
 * HAVE_FACE_RECORD or EXIT cancels that message and re-arms for the next no-face stretch. Once
 * suspended, RecordStrategyManage stops sending it actions.
 */
package com.didichuxing.diface.biz.bioassay.self.record.strategy;

import android.os.Message;

import com.didichuxing.dfbasesdk.utils.LogUtils;
import com.didichuxing.diface.biz.bioassay.self.record.report.DiFaceAlphaReportHelper;

public class DetectTenSecondsStrategy extends AbsRecordStrategy {


    public DetectTenSecondsStrategy(IMediaRecord record) {
        super(10, record);
    }

    @Override
    public RecordAction getAction() {
        return null;
    }

    private static final int MSG_NO_FACE_DELAY = 1;
    private static final int MSG_UNUSED = 2;
    public static final int DELAY_MILLIS = 10000;

    /**
     * True while no timer is armed for the current no-face stretch, so repeated NO_FACE actions do
     * not restart the countdown.
     */
    private boolean markNoFaceDelay = true;

    @Override
    public void onAction(RecordAction action) {
        switch (action) {
            case HAVE_FACE_RECORD:
            case EXIT:
                onHaveFaceAction();
                break;
            case NO_FACE_RECORD:
                onNoFaceAction();
                break;
        }
    }

    private void onHaveFaceAction() {
        LogUtils.logDebug(TAG,"DetectTenSecondsStrategy" +
                "  haveFaceAction:" +
                "  recording : " + recording);
        // For example, no-face at 0 ms arms a fire at 10000. A face at 4000 cancels it, and
        // no-face at 5000 arms a new fire at 15000.
        markNoFaceDelay = true;
        handler.removeMessages(MSG_NO_FACE_DELAY);
    }

    private void onNoFaceAction() {
        LogUtils.logDebug(TAG,"DetectTenSecondsStrategy" + "  noFaceAction: markNoFaceDelay : " + markNoFaceDelay +
                "  first : " + first);
        if (markNoFaceDelay && first) {
            markNoFaceDelay = false;
            handler.removeMessages(MSG_NO_FACE_DELAY);
            Message msg = handler.obtainMessage(MSG_NO_FACE_DELAY);
            handler.sendMessageDelayed(msg, DELAY_MILLIS);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        LogUtils.logDebug(TAG,"handleMessage: what : " + msg.what + " first : " + first);
        // first blocks a second report if another delay message is delivered after the first has
        // fired.
        if (msg.what == MSG_NO_FACE_DELAY && first) {
            first = false;
            DiFaceAlphaReportHelper.reportRecordStart();
            setSuspended(true);
        }
       return true;
    }
}
