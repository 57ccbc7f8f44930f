package com.didichuxing.diface.biz.bioassay.self.record.strategy;

/**
 * What the liveness detection last saw, dispatched to the record strategies: a face, no face, or
 * the user leaving the page.
 */
public enum RecordAction {
    HAVE_FACE_RECORD,
    NO_FACE_RECORD,
    EXIT
}
