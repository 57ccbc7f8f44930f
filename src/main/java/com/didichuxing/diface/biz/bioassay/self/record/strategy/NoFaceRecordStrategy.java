/*
 * Records once, starting after ten seconds of continuous no-face and ending after durationMillis
 * or when a face returns or EXIT arrives. A NO_FACE_RECORD arms a delay message, and a face or
 * EXIT cancels it and ends any recording in progress. When the delay fires, recording starts and a
 * timeout end is scheduled, which stops through the same face path. For example, no-face at 0 ms
 * starts recording at 10000 with a timeout at 20000. A face at 13000 ends it with a duration of
 * about 3000 ms.
 */
package com.didichuxing.diface.biz.bioassay.self.record.strategy;

import android.os.Message;

import com.didichuxing.dfbasesdk.utils.LogUtils;

public class NoFaceRecordStrategy extends AbsRecordStrategy {

    private static final int MSG_NO_FACE_DELAY = 1;
    private static final int MSG_END = 2;
    public static final int DELAY_MILLIS = 10000;

    public NoFaceRecordStrategy(IMediaRecord record) {
        super(10, record);
    }

    public NoFaceRecordStrategy(int durationSeconds, IMediaRecord record) {
        super(durationSeconds, record);
    }

    /**
     * True while no delay is armed for the current no-face stretch.
     */
    private boolean markNoFaceDelay = true;


    @Override
    public void end() {
        super.end();
        suspended = true;
        LogUtils.logDebug(TAG,"NoFaceTimeMark" + "  end : ");
    }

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

    @Override
    public RecordAction getAction() {
        return RecordAction.NO_FACE_RECORD;
    }

    private void onHaveFaceAction() {
        LogUtils.logDebug(TAG,"NoFaceTimeMark" +
                "  haveFaceAction: " +
                " recording : " + recording);
        // Resetting the delay means a later no-face stretch needs a full ten seconds again.
        resetNoFaceDelay();
        if (!isRecording()) {
            return;
        }
        // The timeout is cancelled before ending so that end() is not run a second time.
        handler.removeMessages(MSG_END);
        end();
    }

    private void onNoFaceAction() {
        LogUtils.logDebug(TAG,"NoFaceTimeMark" + "  noFaceAction: markNoFaceDelay : " + markNoFaceDelay +
                "  first : " + first);
        if (markNoFaceDelay && first) {
            markNoFaceDelay = false;
            handler.removeMessages(MSG_NO_FACE_DELAY);
            Message msg = handler.obtainMessage(MSG_NO_FACE_DELAY);
            handler.sendMessageDelayed(msg, DELAY_MILLIS);
        }
    }

    /**
     * Cancels the pending delay and re-arms, so the next NO_FACE_RECORD starts a fresh ten-second
     * count.
     */
    public void resetNoFaceDelay() {
        markNoFaceDelay = true;
        handler.removeMessages(MSG_NO_FACE_DELAY);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_NO_FACE_DELAY:
                // first makes this the only recording; a delay message that fires later does
                // nothing.
                if (first) {
                    first = false;
                    start();
                    handler.removeMessages(MSG_END);
                    Message postMsg = handler.obtainMessage(MSG_END);
                    handler.sendMessageDelayed(postMsg, durationMillis);
                }
                break;
            case MSG_END:
                // The timeout ends through the same path as a returning face, which also resets
                // the delay.
                onHaveFaceAction();
                break;
        }

        return true;
    }

}
