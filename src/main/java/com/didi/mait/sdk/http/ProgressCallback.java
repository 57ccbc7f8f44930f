/*
 * Package-private listener told the expected total and the bytes read so far.
 */
package com.didi.mait.sdk.http;

interface ProgressCallback {

    void onProgress(long totalBytes, long bytesRead);
}
