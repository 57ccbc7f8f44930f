package com.didi.beatles.im.db.dao;

/**
 * The trace of one start of the IM database, which the database service is handed on init.
 */
public class IMDaoInitTrace {

    /** Collects the trace while the database starts. */
    public static class Builder {
    }
}
