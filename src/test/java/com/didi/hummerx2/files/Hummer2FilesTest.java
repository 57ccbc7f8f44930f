package com.didi.hummerx2.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.didi.hummerx2.utils.thread.AsyncTaskResult;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class Hummer2FilesTest {

    private final List<AsyncTaskResult> succeeded = new ArrayList<>();
    private final List<AsyncTaskResult> failed = new ArrayList<>();

    private final FileAsyncTask task = new FileAsyncTask(succeeded::add, failed::add) {
        @Override
        public AsyncTaskResult onThreadRun() {
            return null;
        }
    };

    @Test
    public void fileTaskRoutesResultsToTheirCallbacks() {
        AsyncTaskResult failure = new AsyncTaskResult(false, "missing");
        task.onMainCallback(failure);
        task.onMainCallback(new AsyncTaskResult());
        task.onMainCallback("not a result");

        assertEquals(1, failed.size());
        assertEquals(failure, failed.get(0));
        // A success without data reaches the success callback as null.
        assertEquals(1, succeeded.size());
        assertNull(succeeded.get(0));
    }

    @Test
    public void fileTaskReportsAThrownErrorToTheFailCallback() {
        task.onRunError(new IllegalStateException("disk full"));

        assertTrue(succeeded.isEmpty());
        HummerXObject error = (HummerXObject) failed.get(0).getData();
        assertEquals(-1, error.get("errno"));
        assertEquals("java.lang.IllegalStateException: disk full", error.get("errMsg"));
    }
}
