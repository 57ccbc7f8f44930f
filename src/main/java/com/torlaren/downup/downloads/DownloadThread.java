/*
 * Downloads an HTTP resource into a file and can resume a partial file, filling the hooks
 * TransThread calls. prepareResume reopens an existing partial file, and addRequestHeaders then
 * asks for the remaining bytes. readResponseBody parses the headers, opens or reuses the
 * destination and appends 4096-byte chunks until end of stream, then length-checks and syncs the
 * file. handleFailure closes the file and deletes it on error statuses. Byte counts, sizes and the
 * ETag live on the shared TransRequest so a later attempt can resume.
 */
package com.torlaren.downup.downloads;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.torlaren.downup.FLog;
import com.torlaren.downup.HttpRequest;
import com.torlaren.downup.HttpResp;
import com.torlaren.downup.trans.SystemFacade;
import com.torlaren.downup.trans.TransRequest;
import com.torlaren.downup.trans.TransStatus;
import com.torlaren.downup.trans.TransThread;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SyncFailedException;

/**
 * 断点下载
 */
public class DownloadThread extends TransThread {

  public DownloadThread(Context context, SystemFacade systemFacade, TransRequest request) {
    super(context, systemFacade, request);
  }

  /**
   * Caller headers come first. When prepareResume marked the state as resuming, a Range from
   * currentBytes is added, e.g. 5000 bytes on disk gives "bytes=5000-", plus If-Match with the
   * saved ETag so the server continues only the same version.
   */
  @Override
  public void addRequestHeaders(InnerState state, HttpRequest request) {
    for (Pair<String, String> header : transRequest.getHeaders()) {
      request.addHeader(header.first, header.second);
    }

    if (state.resuming) {
      if (state.etag != null) {
        request.addHeader("If-Match", state.etag);
      }
      request.addHeader("Range", "bytes=" + transRequest.currentBytes + "-");
    }
  }

  /**
   * Closes the stream before deleting so the partial file is released; only statuses that
   * TransStatus.isError accepts remove the file and clear the name, and other final statuses leave
   * it for a later resume.
   */
  @Override
  public void handleFailure(State state, int finalStatus) {
    closeDestination(state);
    if (state.filename != null) {
      if (TransStatus.isError(finalStatus)) {
        new File(state.filename).delete();
        state.filename = null;
      }
    }
  }

  /**
   * Decides from the file on disk how to start. No filename or a missing file means a fresh
   * download, and an invalid name fails with 492. An empty file is deleted and started over. A
   * non-empty file without a stored ETag is deleted, resets currentBytes and fails with 489.
   * Otherwise the file is opened for appending and currentBytes becomes its length.
   */
  @Override
  public void prepareResume(TransThread.State state, TransThread.InnerState innerState) throws StopRequestException {
    // If we've already got a filename, try to resume into it.
    if (!TextUtils.isEmpty(state.filename)) {
      if (!DownloadHelpers.isFilenameValid(context, state.filename)) {
        throw new StopRequestException(492, "found invalid internal destination filename");
      }

      File f = new File(state.filename);
      if (f.exists()) {
        long fileLength = f.length();
        if (fileLength == 0) {
          f.delete();
          state.filename = null;
        } else {
          if (transRequest.etag == null) {
            f.delete();
            transRequest.currentBytes = 0;
            throw new StopRequestException(489, "Trying to resume a download that can't be resumed");
          }
          try {
            state.outputStream = new FileOutputStream(state.filename, true);
          } catch (FileNotFoundException exc) {
            throw new StopRequestException(492,
                "while opening destination for resuming: " + exc.toString(), exc);
          }
          transRequest.currentBytes = fileLength;
          if (transRequest.totalBytes != -1) {
            innerState.contentLength = Long.toString(transRequest.totalBytes);
          }
          innerState.etag = transRequest.etag;
          innerState.resuming = true;
        }
      }
    }

    // With destination 0 the file is not kept open between chunks: appendData reopens it in append
    // mode for each write and closes it again.
    if (state.outputStream != null && transRequest.destination == 0) {
      closeDestination(state);
    }
  }

  /**
   * Order matters here. The response is checked before any file is touched, and setupDestination
   * parses headers and opens the file before the body stream is requested. Each chunk is written
   * to disk before currentBytes and progress are advanced.
   */
  @Override
  public void readResponseBody(State state, InnerState innerState, HttpResp response) throws StopRequestException,
      IOException, RetryException {
    checkResponse(state, innerState, response);

    byte[] data = new byte[4096];
    setupDestination(state, innerState, response);
    InputStream entityStream = getBodyStream(state, response);

    while (true) {
      int bytesRead = readChunk(state, innerState, data, entityStream);
      if (bytesRead == -1) { // success, end of stream already reached
        verifyLength(state, innerState);
        return;
      }
      state.gotData = true;

      appendData(context, state, data, bytesRead);
      transRequest.currentBytes += bytesRead;
      reportProgress(transRequest, innerState);

      FLog.trace("TransManager", "downloaded " + transRequest.currentBytes + " for " + transRequest.uri);
      checkStopped();
    }
  }

  /**
   * True when bytes are already on disk but no ETag is known, e.g. currentBytes 2048 with etag
   * null; callers then fail with 489 instead of the status from getErrorStatus.
   */
  public final boolean cannotResume(InnerState innerState) {
    return transRequest.currentBytes > 0 && innerState.etag == null;
  }

  public final void closeDestination(State state) {
    try {
      // close the file
      if (state.outputStream != null) {
        state.outputStream.close();
        state.outputStream = null;
      }
    } catch (IOException ex) {
      FLog.trace("TransManager", "exception when closing the file after download : " + ex);
      // nothing can really be done if the file can't be closed
    }
  }

  /**
   * With no known content length, as for a chunked body, no size check is made. Otherwise, e.g.
   * totalBytes 10000 with only 8000 read, it fails with 489 when the download cannot resume, else
   * with getErrorStatus. The sync is reached only when nothing was thrown.
   */
  public final void verifyLength(State state, InnerState innerState) throws StopRequestException {
    if (innerState.contentLength == null) {
    } else if (transRequest.currentBytes != transRequest.totalBytes) {
      if (cannotResume(innerState)) {
        throw new StopRequestException(489, "mismatched content length");
      } else {
        throw new StopRequestException(getErrorStatus(state), "closed socket before end of file");
      }
    }

    syncFile(state);
  }

  public final InputStream getBodyStream(State state, HttpResp response) throws StopRequestException {
    try {
      return response.getInputStream();
    } catch (IOException ex) {
      onNetworkError();
      throw new StopRequestException(getErrorStatus(state), "while getting entity: " + ex.toString(), ex);
    }
  }

  /**
   * Headers are parsed even on resume, so etag and mimeType are refreshed, but a resumed download
   * returns early because prepareResume already opened the file for appending. A fresh download
   * gets its path from generateSaveFile, with an expected size of 0 when Content-Length is
   * unknown, and opens it without append, truncating older content.
   */
  public final void setupDestination(State state, InnerState innerState, HttpResp response)
      throws StopRequestException {
    parseResponseHeaders(state, innerState, response);

    if (innerState.resuming) {
      return;
    }

    try {
      FLog.trace("TransManager", "mRequest.mDestination:" + transRequest.destination);
      transRequest.fileName = state.filename = DownloadHelpers.generateSaveFile(context, transRequest.uri,
          transRequest.requestHint,
          innerState.contentDisposition, innerState.contentLocation,
          state.mimeType, transRequest.destination,
          innerState.contentLength != null ? Long.parseLong(innerState.contentLength) : 0);
    } catch (DownloadHelpers.GenerateSaveFileError exc) {
      throw new StopRequestException(exc.mStatus, exc.mMessage);
    }
    try {
      state.outputStream = new FileOutputStream(state.filename);
    } catch (FileNotFoundException exc) {
      throw new StopRequestException(492, "while opening destination file: " + exc.toString(), exc);
    }
    FLog.trace("TransManager", "writing " + transRequest.uri + " to " + state.filename);

    onDestinationOpened(state);
  }

  /**
   * Returns the byte count, or -1 at end of stream; a read error fails with 489 when cannotResume
   * holds, otherwise with getErrorStatus.
   */
  public final int readChunk(State state, InnerState innerState, byte[] data, InputStream entityStream)
      throws StopRequestException {
    try {
      return entityStream.read(data);
    } catch (IOException ex) {
      onNetworkError();
      if (cannotResume(innerState)) {
        String message = "while reading response: " + ex.toString() + ", can't resume interrupted download with no ETag";
        throw new StopRequestException(489, message, ex);
      } else {
        throw new StopRequestException(getErrorStatus(state), "while reading response: " + ex.toString(), ex);
      }
    }
  }

  /**
   * HttpResp.getHeader never returns null, so each of these branches runs, and an absent header
   * stores a null value, including into transRequest.etag. Content-Type is read only when no MIME
   * type is known yet, and totalBytes is taken from Content-Length only while it is still 0.
   */
  public final void parseResponseHeaders(State state, InnerState innerState, HttpResp response)
      throws StopRequestException {
    Pair<String, String> pair = response.getHeader("Content-Disposition");
    if (pair != null) {
      innerState.contentDisposition = pair.second;
      transRequest.description = innerState.contentDisposition;
    }

    pair = response.getHeader("Content-Location");
    if (pair != null) {
      innerState.contentLocation = pair.second;
    }

    if (state.mimeType == null) {
      pair = response.getHeader("Content-Type");
      if (pair != null) {
        state.mimeType = TransThread.normalizeMimeType(pair.second);
        transRequest.mimeType = state.mimeType;
      }
    }

    pair = response.getHeader("ETag");
    if (pair != null) {
      innerState.etag = pair.second;
      transRequest.etag = pair.second;
    }

    String transferEncoding = null;
    pair = response.getHeader("Transfer-Encoding");
    if (pair != null) {
      transferEncoding = pair.second;
    }
    if (transferEncoding == null) {
      pair = response.getHeader("Content-Length");
      if (pair != null) {
        innerState.contentLength = pair.second;
        if (transRequest.totalBytes == 0 && innerState.contentLength != null) {
          transRequest.totalBytes = Long.parseLong(innerState.contentLength);
        }
      }
      // 不支持断点续传时禁止继续操作
      if (response.getHeader("Content-Range") == null) {
        transRequest.etag = null;
        throw new StopRequestException(412, "resume from break point is not support");
      }
    } else {
      FLog.trace("TransManager", "ignoring content-length because of xfer-encoding");
    }

    FLog.trace("TransManager", "InnerState Content-Disposition: " + innerState.contentDisposition);
    FLog.trace("TransManager", "InnerState Content-Length: " + innerState.contentLength);
    FLog.trace("TransManager", "InnerState Content-Location: " + innerState.contentLocation);
    FLog.trace("TransManager", "InnerState Content-Type: " + state.mimeType);
    FLog.trace("TransManager", "InnerState ETag: " + innerState.etag);
    FLog.trace("TransManager", "InnerState Transfer-Encoding: " + transferEncoding);

    // The size must be known one way or another: Content-Length "1234" passes, and
    // Transfer-Encoding "chunked" with no length passes, but having neither fails with 495.
    if (innerState.contentLength == null
        && (transferEncoding == null || !transferEncoding.equalsIgnoreCase("chunked"))) {
      throw new StopRequestException(495, "can't know size of download, giving up");
    }
  }

  /**
   * Opens a second stream in append mode, so nothing is truncated, only to sync its descriptor to
   * disk. Every failure is logged and never thrown, so a failed sync does not fail a finished
   * download.
   */
  public final void syncFile(State state) {
    FileOutputStream fileOutputStream = null;
    try {
      fileOutputStream = new FileOutputStream(state.filename, true);
      fileOutputStream.getFD().sync();
    } catch (FileNotFoundException ex) {
      FLog.trace("TransManager", "file " + state.filename + " not found: " + ex);
    } catch (SyncFailedException ex) {
      FLog.trace("TransManager", "file " + state.filename + " sync failed: " + ex);
    } catch (IOException ex) {
      FLog.trace("TransManager", "IOException trying to sync " + state.filename + ": " + ex);
    } catch (RuntimeException ex) {
      FLog.warn("TransManager", "exception while syncing file: ", ex);
    } finally {
      if (fileOutputStream != null) {
        try {
          fileOutputStream.close();
        } catch (IOException ex) {
          FLog.warn("TransManager", "IOException while closing synced file: ", ex);
        } catch (RuntimeException ex) {
          FLog.warn("TransManager", "exception while closing file: ", ex);
        }
      }
    }
  }

  /**
   * Opens the file in append mode when no stream is open, which is the normal case for destination
   * 0. On a write error, the free space at the file's storage root decides the status: fewer free
   * bytes than this chunk's length gives 498, otherwise 492.
   */
  public final void appendData(Context ctx, State state, byte[] data, int length) throws StopRequestException {
    try {
      if (state.outputStream == null) {
        state.outputStream = new FileOutputStream(state.filename, true);
      }
      state.outputStream.write(data, 0, length);

      if (transRequest.destination == 0) {
        closeDestination(state);
      }
    } catch (IOException ex) {
      long freespace = DownloadHelpers.getAvailableBytes(DownloadHelpers.getStorageRoot(ctx, state.filename));
      if (freespace < length) {
        throw new StopRequestException(498, "insufficient space while writing destination file", ex);
      } else {
        throw new StopRequestException(492, "while writing destination file: " + ex.toString(), ex);
      }
    }
  }
}
