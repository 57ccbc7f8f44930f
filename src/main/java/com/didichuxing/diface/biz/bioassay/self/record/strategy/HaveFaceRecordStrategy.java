/*
 * Records once, starting when a face is first seen and ending after durationMillis or as soon as
 * the face is lost or EXIT arrives, whichever comes first. Both transitions go through handler
 * messages, so start and end run on the main thread after the current action returns. end also
 * suspends the strategy.
 */
package com.didichuxing.diface.biz.bioassay.self.record.strategy;

import android.os.Message;

import com.didichuxing.dfbasesdk.utils.LogUtils;

public class HaveFaceRecordStrategy extends AbsRecordStrategy {

    private static final int MSG_START = 1;
    private static final int MSG_END = 2;


    public HaveFaceRecordStrategy(IMediaRecord record) {
        super(10, record);
    }

    public HaveFaceRecordStrategy(int durationSeconds, IMediaRecord record) {
        super(durationSeconds, record);
    }

    @Override
    public void end() {
        super.end();
        LogUtils.logDebug(TAG,"HaveFaceTimeMark" + "  end: ");
        // Suspending stops RecordStrategyManage from sending this strategy any further actions.
        suspended = true;
    }

    @Override
    public void onAction(RecordAction action) {
        switch (action) {
            case HAVE_FACE_RECORD:
                onHaveFaceAction();
                break;
            case NO_FACE_RECORD:
            case EXIT:
                onNoFaceAction();
                break;
        }
    }

    private void onHaveFaceAction() {
        LogUtils.logDebug(TAG,"HaveFaceTimeMark" + " haveFaceAction: first : " + first);
        if (!first) {
            return;
        }
        // Clearing first here means only the first HAVE_FACE_RECORD ever starts a recording.
        first = false;
        handler.obtainMessage(MSG_START).sendToTarget();
    }

    private void onNoFaceAction() {
        LogUtils.logDebug(TAG,"HaveFaceTimeMark" + " noFaceAction: " + isRecording());
        if (!isRecording()) {
            return;
        }
        // Removes the pending timeout so that end() runs only once, from this message.
        handler.removeMessages(MSG_END);
        handler.obtainMessage(MSG_END).sendToTarget();
    }

    @Override
    public RecordAction getAction() {
        return RecordAction.HAVE_FACE_RECORD;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_START:
                start();
                // Schedules the timeout end, for example 10 seconds after start when the
                // one-argument constructor was used.
                handler.removeMessages(MSG_END);
                Message postMsg = handler.obtainMessage(MSG_END);
                handler.sendMessageDelayed(postMsg, durationMillis);
                break;
            case MSG_END:
                end();
        }
        return true;
    }
}
