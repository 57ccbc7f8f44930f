/*
 * Sends an upload request as an HTTP multipart body and checks the reply. It overrides two
 * TransThread hooks, addRequestHeaders and writeRequestBody. The body is written as all form
 * parameters, then all files, then one closing epilogue, with the request's preamble bytes before
 * each part. The response code is checked only after the whole body is written; if a listener is
 * set, the reply text is then passed to it. Progress is counted in the request's shared totalBytes
 * and currentBytes fields.
 */
package com.torlaren.downup.uploads;

import android.content.Context;
import android.util.Pair;

import com.torlaren.downup.FLog;
import com.torlaren.downup.HttpRequest;
import com.torlaren.downup.HttpResp;
import com.torlaren.downup.StreamUtil;
import com.torlaren.downup.trans.SystemFacade;
import com.torlaren.downup.trans.TransRequest;
import com.torlaren.downup.trans.TransThread;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.List;

/**
 * Thread that uploads a request's form parameters and files as a multipart body.
 */
public class UploadThread extends TransThread {

    public static final int BUFFER_SIZE = 4096;

    public UploadThread(Context context, SystemFacade facade, TransRequest request) {
        super(context, facade, request);
    }

    @Override
    public void addRequestHeaders(InnerState innerState, HttpRequest request) throws UnsupportedEncodingException {
        // With an empty file list, the header asks the server to close the connection; any file
        // switches it to Keep-Alive.
        if (request.getTransRequest().uploadFiles.size() < 1) {
            request.addHeader("Connection", "close");
        } else {
            request.addHeader("Connection", "Keep-Alive");
        }
        request.addHeader("ENCTYPE", "multipart/form-data");
        // The boundary comes from transRequest, the same object that supplies the preamble, form
        // parts and epilogue written in writeRequestBody.
        request.addHeader("Content-Type", "multipart/form-data; boundary=" + transRequest.boundary);
    }

    @Override
    public void writeRequestBody(State state, InnerState innerState, HttpResp resp)
            throws StopRequestException, IOException, RetryException {
        OutputStream outputStream = resp.getOutputStream();
        // The order matters: every form field, then every file, then the epilogue once. The
        // response is read only after the whole body has been written.
        writeParams(outputStream);
        writeFiles(outputStream, state, innerState);
        final byte[] epilogBytes = transRequest.buildEpilogue();
        outputStream.write(epilogBytes, 0, epilogBytes.length);
        handleResponse(resp);
    }

    /**
     * Swallows any failure from close. Inside the finally in writeFiles, this keeps it from
     * replacing an exception already thrown by the copy loop.
     */
    public final void closeQuietly(InputStream stream) {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (Exception ignored) {}
    }
    
    /**
     * Sums FileWrapper.length() over every file; an empty list gives 0.
     */
    public final long totalLength(List<FileWrapper> fileWrappers) {
    	long totalLen = 0l;
    	for (FileWrapper fileWrapper : fileWrappers) {
    		totalLen += fileWrapper.length();
		}
    	return totalLen;
    }

    public final void handleResponse(HttpResp resp) throws IOException, StopRequestException {
        int httpResult = resp.getResponseCode();
        // Only 200 and 206 count as success. Any other code, such as 404 or 500, stops the request
        // with that code in the exception.
        if (httpResult != 206 && httpResult != 200) {
            throw new StopRequestException(httpResult, "http error " + httpResult);
        }

        // The cast requires this thread's request to be an UploadRequest. The response body is
        // read only when a listener is set.
        final UploadRequest uploadRequest = (UploadRequest) transRequest;
        if (uploadRequest.listener != null) {
            String result = StreamUtil.readToString(resp.getInputStream());
            uploadRequest.listener.onResult(result);
        }
    }

    public final void writeParams(OutputStream outputStream) throws IOException {
        // write params
        final List<Pair<String, String>> params = transRequest.getParams();
        final byte[] preamble = transRequest.preambleBytes;
        // An empty parameter list writes nothing, not even a preamble, so the body can start
        // directly with the first file part.
        if (!params.isEmpty()) {
            Iterator<Pair<String, String>> iterator = params.iterator();
            while (iterator.hasNext()) {
                Pair<String, String> entry = iterator.next();
                outputStream.write(preamble, 0, preamble.length);
                byte[] formPartBytes = transRequest.buildFormPart(entry.first, entry.second);
                outputStream.write(formPartBytes, 0, formPartBytes.length);
            }
        }
    }

    public final void writeFiles(OutputStream outputStream, final State state, InnerState innerState)
            throws IOException, StopRequestException {
        final List<FileWrapper> fileWrappers = transRequest.uploadFiles;
        final byte[] preamble = transRequest.preambleBytes;
        // Set before any file byte is written, so each progress report below already sees the full
        // total. currentBytes is not reset here and grows across files. For example, if every read
        // fills the buffer, files of 5000 and 3000 bytes give reads of 4096, 904 and 3000, and
        // currentBytes goes 4096, 5000, 8000, ending equal to totalBytes.
        transRequest.totalBytes = totalLength(fileWrappers);
        // write files
        for (FileWrapper fileWrapper : fileWrappers) {
            outputStream.write(preamble, 0, preamble.length);
            byte[] headerBytes= fileWrapper.getMultipartHeader();
            outputStream.write(headerBytes, 0, headerBytes.length);
            InputStream inputStream = fileWrapper.getStream();
            // A new buffer is created for each file and reused for every read of that file.
            final byte[] buffer = new byte[BUFFER_SIZE];
            try {
                while (true) {
                    int len = inputStream.read(buffer, 0, BUFFER_SIZE);
                    // read returns -1 at end of stream. Any non-positive count ends this file and
                    // moves on to the next one.
                    if (len <= 0) break;

                    outputStream.write(buffer, 0, len);
                    transRequest.currentBytes += len;

                    reportProgress(transRequest, innerState);
                    if (len > 0) {
                        state.progressed = true;
                    }
                    FLog.log("TransManager", "upload " + transRequest.currentBytes + " for " + transRequest.uri);

                    // Checked after every chunk, so a stop is looked for at least once per buffer
                    // of at most 4096 bytes.
                    checkStopped();
                }
            } finally {
                // Each file stream is closed even if writing or checkStopped throws.
                closeQuietly(inputStream);
            }
        }
    }



}
