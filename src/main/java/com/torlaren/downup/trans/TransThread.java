package com.torlaren.downup.trans;

import android.content.Context;

import com.torlaren.downup.FLog;
import com.torlaren.downup.HttpRequest;
import com.torlaren.downup.HttpResp;
import com.torlaren.downup.HttpWrapper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Locale;

/**
 * Runs one transfer of a {@link TransRequest}: checks the network, sends the request with the
 * subclass's headers, then a download reads the response body and an upload writes its body.
 * The request ends with a final status (200 on success), which the progress listener is told.
 */
public abstract class TransThread extends Thread {

    /** Network failures after which an interrupted transfer is no longer offered a retry. */
    public static final int MAX_RETRIES = 5;

    public final Context context;
    public final SystemFacade systemFacade;
    public final TransRequest transRequest;

    /** What a run writes: the destination file, its stream and type, and whether bytes moved. */
    public static class State {
        public String filename;
        public FileOutputStream outputStream;
        public String mimeType;
        public boolean gotData;
        public boolean progressed;
    }

    /** What a run learns from the response and the partial file it resumes. */
    public static class InnerState {
        public boolean resuming;
        public String etag;
        public String contentLength;
        public String contentDisposition;
        public String contentLocation;
    }

    /** Ends the run with a final status. */
    public static class StopRequestException extends Exception {
        public final int finalStatus;

        public StopRequestException(int finalStatus, String message) {
            super(message);
            this.finalStatus = finalStatus;
        }

        public StopRequestException(int finalStatus, String message, Throwable cause) {
            super(message, cause);
            this.finalStatus = finalStatus;
        }
    }

    /** The transfer is to be tried again later. */
    public static class RetryException extends Exception {
    }

    /** Thrown from the size listener when the user lets a large file go through on mobile data. */
    public static class AllowLargeFileException extends RuntimeException {
    }

    public TransThread(Context context, SystemFacade systemFacade, TransRequest request) {
        this.context = context;
        this.systemFacade = systemFacade;
        this.transRequest = request;
    }

    public abstract void addRequestHeaders(InnerState innerState, HttpRequest request) throws UnsupportedEncodingException;

    /** Download: opens the partial file to resume into. */
    public void prepareResume(State state, InnerState innerState) throws StopRequestException {
    }

    /** Download: reads the response into the destination. */
    public void readResponseBody(State state, InnerState innerState, HttpResp response)
            throws StopRequestException, IOException, RetryException {
    }

    /** Upload: writes the body and reads the answer. */
    public void writeRequestBody(State state, InnerState innerState, HttpResp resp)
            throws StopRequestException, IOException, RetryException {
    }

    /** Cleans up after a run that did not succeed. */
    public void handleFailure(State state, int finalStatus) {
    }

    @Override
    public void run() {
        State state = new State();
        state.filename = transRequest.fileName;
        state.mimeType = transRequest.mimeType;
        int finalStatus = TransStatus.HTTP_491;
        HttpWrapper wrapper = new HttpWrapper();
        try {
            checkConnectivity();
            InnerState innerState = new InnerState();
            prepareResume(state, innerState);
            HttpRequest request = new HttpRequest(transRequest, transRequest.uri);
            addRequestHeaders(innerState, request);
            HttpResp resp = wrapper.execute(request);
            if (transRequest.isUpload()) {
                writeRequestBody(state, innerState, resp);
            } else {
                readResponseBody(state, innerState, resp);
            }
            finalStatus = TransStatus.HTTP_200;
        } catch (StopRequestException e) {
            FLog.log("TransManager", "stopped " + transRequest.requestId + ": " + e.getMessage());
            finalStatus = e.finalStatus;
        } catch (RetryException e) {
            finalStatus = TransStatus.STATUS_RETRY;
        } catch (IOException e) {
            onNetworkError();
            finalStatus = getErrorStatus(state);
        } catch (RuntimeException e) {
            FLog.warn("TransManager", "transfer failed: ", e);
        } finally {
            wrapper.disconnect();
            if (finalStatus != TransStatus.HTTP_200) {
                handleFailure(state, finalStatus);
            }
            transRequest.status = finalStatus;
            transRequest.running = false;
            if (transRequest.progressListener != null) {
                transRequest.progressListener.onComplete(finalStatus == TransStatus.HTTP_200);
            }
        }
    }

    /**
     * Stops a run the network can't carry: none (196, to retry), roaming when mobile use is off
     * (196), or a large file off wifi that the size listener doesn't allow (413).
     */
    public final void checkConnectivity() throws StopRequestException {
        int networkStatus = transRequest.checkNetworkStatus();
        if (networkStatus == TransRequest.ERROR_SIZE_LIMIT && !transRequest.allowLargeFile) {
            try {
                transRequest.checkLargeFile(transRequest.totalBytes);
            } catch (AllowLargeFileException e) {
                // allowed: allowLargeFile is set, carry on
            }
            if (transRequest.allowLargeFile) {
                return;
            }
            throw new StopRequestException(TransStatus.HTTP_413, transRequest.getErrorMessage(networkStatus));
        }
        if (networkStatus != TransRequest.ERROR_DEFAULT && networkStatus != TransRequest.ERROR_SIZE_LIMIT) {
            throw new StopRequestException(TransStatus.STATUS_RETRY, transRequest.getErrorMessage(networkStatus));
        }
    }

    /** A fresh download takes 200 or 206; a resumed one must get 206 (partial content). */
    public final void checkResponse(State state, InnerState innerState, HttpResp response)
            throws StopRequestException, IOException {
        int code = response.getResponseCode();
        if (code == 503 && transRequest.failedCount < MAX_RETRIES) {
            transRequest.failedCount++;
            throw new StopRequestException(TransStatus.STATUS_RETRY, "got 503 Service Unavailable, will retry later");
        }
        if (innerState.resuming ? code == 206 : (code == 200 || code == 206)) {
            return;
        }
        if (innerState.resuming && code == 200) {
            throw new StopRequestException(TransStatus.HTTP_489, "server ignored the range of a resumed download");
        }
        throw new StopRequestException(TransStatus.isError(code) ? code : TransStatus.HTTP_494,
                "http error " + code);
    }

    /** Pause (control 1) and cancel (control 2) end the run between chunks. */
    public final void checkStopped() throws StopRequestException {
        if (transRequest.control == 1) {
            throw new StopRequestException(TransStatus.STATUS_PAUSED, "transfer paused");
        }
        if (transRequest.control == 2) {
            throw new StopRequestException(TransStatus.HTTP_490, "transfer canceled");
        }
    }

    public final void reportProgress(TransRequest request, InnerState innerState) {
        if (request.progressListener != null) {
            request.progressListener.onProgress(request.currentBytes, request.totalBytes);
        }
    }

    public final void onNetworkError() {
        transRequest.failedCount++;
        FLog.log("TransManager", "network error " + transRequest.failedCount + " on " + transRequest.requestId);
    }

    /** The status of an interrupted run: resumable (196) while retries are left and bytes came, else 495. */
    public final int getErrorStatus(State state) {
        if (systemFacade.getNetworkType() == null) {
            return TransStatus.STATUS_RETRY;
        }
        if (transRequest.failedCount < MAX_RETRIES && (state.gotData || state.progressed)) {
            return TransStatus.STATUS_RETRY;
        }
        return TransStatus.HTTP_495;
    }

    /** The destination is known: the listener learns the size before the first chunk. */
    public final void onDestinationOpened(State state) {
        transRequest.fileName = state.filename;
        reportProgress(transRequest, null);
    }

    /** "Text/HTML; charset=utf-8" becomes "text/html". */
    public static String normalizeMimeType(String type) {
        if (type == null) {
            return null;
        }
        int semicolon = type.indexOf(';');
        if (semicolon != -1) {
            type = type.substring(0, semicolon);
        }
        return type.trim().toLowerCase(Locale.ROOT);
    }
}
