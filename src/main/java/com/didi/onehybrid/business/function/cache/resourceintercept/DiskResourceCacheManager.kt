/*
 * Stores web resources in a DiskLruCache with two files per entry: index 0 holds a text header and
 * index 1 holds the raw body bytes. put writes the status code, the encoding, the header count and
 * one "name: value" line per header, and commits only when the body is non-empty. get reads the
 * same layout back into a CacheWebResource. init must run first: until it opens the cache,
 * diskLruCache is null, so put and get return without doing anything. Failures are logged or
 * printed rather than thrown.
 */
package com.didi.onehybrid.business.function.cache.resourceintercept

import android.content.Context
import com.didi.onehybrid.business.function.cache.resource.CacheWebResource
import com.didi.onehybrid.business.function.cache.resource.ICacheWebResource
import com.didi.onehybrid.util.Util
import com.didi.onehybrid.util.log.FusionLog
import com.jakewharton.disklrucache.DiskLruCache
import okio.BufferedSink
import okio.buffer
import okio.sink
import okio.source

object DiskResourceCacheManager {

    /**
     * Stays null until init succeeds, and remains null if DiskLruCache.open throws.
     */
    private var diskLruCache: DiskLruCache? = null

    fun put(key:String, webResource: ICacheWebResource) {

        if(diskLruCache?.isClosed == true){
            FusionLog.logError("mDiskLruCache  isClosed")
            return
        }

        var editor: DiskLruCache.Editor? = null
        var headerSink: BufferedSink? = null
        var bodySink: BufferedSink? = null
        try {
            // DiskLruCache.edit returns null while another edit of the same key is open, and in
            // that case this write is skipped.
            editor = diskLruCache?.edit(key) ?: return
            val headerStream = editor.newOutputStream(0)
            headerSink = headerStream.sink().buffer()
            // Example header file for a 200 response with encoding utf-8 and two headers: the
            // lines "200", "utf-8", "2", "Content-Type: text/html" and "Cache-Control:
            // max-age=60".
            val headerBuilder = headerSink.writeUtf8(webResource.getStatusCode().toString()).writeByte('\n'.toInt())
            //encoding
            webResource.getEncoding()?.let {
                headerBuilder.writeUtf8(it).writeByte('\n'.toInt())
            }
            //header
            val headers = webResource.getResponseHeaders()
            var line: String? = null
            if(headers != null){
                headerBuilder.writeDecimalLong(headers.size.toLong()).writeByte('\n'.toInt())
                for (entry in headers.entries){
                    line = entry.key + ": " + entry.value
                    headerBuilder.writeUtf8(line).writeByte('\n'.toInt())
                }
            }
            // The header stream is closed before stream 1 is opened, so the entry's first file is
            // complete when the edit commits.
            headerBuilder.flush()
            headerBuilder.close()

            val dataStream = editor.newOutputStream(1)
            bodySink = dataStream.sink().buffer()
            val data = webResource.getBytes()
            // A null or empty body aborts the edit instead of committing it.
            if(data != null && data.isNotEmpty()){
                bodySink.write(data)
                bodySink.flush()
                editor.commit()
            }else{
                editor.abort()
            }
            bodySink.close()
        }catch (e: Exception){
            // Cleanup closes both sinks, aborts the edit and drops the key, each guarded
            // separately so that one failing step does not skip the rest.
            FusionLog.logError("cache to disk failed. cause by: " + e.message)
            e.printStackTrace()
            runCatching { headerSink?.close() }
            runCatching { bodySink?.close() }
            runCatching { editor?.abort() }
            try {
                diskLruCache?.remove(key)
            }catch (e: Exception){

            }
        }
    }

    fun remove(key:String){
        // A null cache reaches the remove call below, where the safe call makes it a no-op.
        if(diskLruCache?.isClosed == true || key.isNullOrEmpty()){
            FusionLog.logError("mDiskLruCache  isClosed or key is empty")
            return
        }
        try {
            diskLruCache?.remove(key)
        }catch (e: Throwable){
            e.printStackTrace()
        }
    }

    fun get(key:String) :CacheWebResource?{
        try {
            if(diskLruCache?.isClosed == true){
                return null
            }

            // get returns null for a missing key; a snapshot keeps the entry's files readable
            // until it is closed.
            val snapshot = diskLruCache?.get(key)
            if(snapshot != null){
                val headerStream = snapshot.getInputStream(0)
                val headerSource = headerStream.source().buffer()

                // readUtf8LineStrict throws EOFException when a line has no trailing newline; the
                // catch below turns that into a null result.
                val status = headerSource.readUtf8LineStrict()
                val encoding = headerSource.readUtf8LineStrict()
                // readDecimalLong stops at the first non-digit and leaves the newline after the
                // count unread.
                var headerSize = headerSource.readDecimalLong()

                val headers = mutableMapOf<String, String?>()
                // rest of the header-count line; counted as a header when it is not blank
                var headerLine = headerSource.readUtf8LineStrict()

                headerLine?.let {
                    if(it.trim { it <= ' ' }.isNotEmpty()){
                        val pair = parseHeaderLine(it)
                        pair?.apply {
                            headers[this.first] = this.second
                        }
                        headerSize--
                    }
                }

                var i = 0L
                // Example: a count of 2 with an empty remainder line reads two more lines; a line
                // without ":" is skipped but still counts toward the two.
                while (i < headerSize){
                    headerLine = headerSource.readUtf8LineStrict()
                    headerLine?.let {
                        if(it.isNotEmpty()){
                            val pair = parseHeaderLine(it)
                            pair?.apply {
                                headers[this.first] = this.second
                            }
                        }
                    }
                    i ++
                }


                val bodyStream = snapshot.getInputStream(1)
                if(bodyStream != null){
                    val resource = CacheWebResource()
                    // A non-numeric status line makes toInt throw, which ends in a null return;
                    // the reason phrase is not stored on disk, so it comes back empty.
                    resource.setStatusAndReason(status.toInt(), "")
                    resource.setEncoding(encoding)
                    // The whole body is read into memory before the snapshot is closed.
                    resource.setBytes(bodyStream.readBytes())
                    snapshot.close()
                    // Null header values become empty strings so the resource receives a map of
                    // non-null values.
                    resource.setResponseHeaders(headers.mapValues { it.value.orEmpty() })
                    return resource
                }else{
                    snapshot.close()
                }
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
        return null
    }

    /**
     * first --> key
     * second --> value
     */
    fun parseHeaderLine(headerLine: String): Pair<String, String?>? {
        // The line is split at the first colon only, and only the name is trimmed; for example "a:
        // b: c" gives the name "a" and the value " b: c", keeping its leading space.
        val index = headerLine.indexOf(":")
        if(index == -1){
            return null
        }
        val key = headerLine.substring(0, index).trim { it <= ' ' }
        val value = headerLine.substring(index + 1)
        return Pair(key, value)
    }


    fun init(context: Context){
        try {
            // Opens the cache with app version 202206, two values per entry (matching indices 0
            // and 1 in put and get) and a limit of 150 * 1024 * 1024 = 157,286,400 bytes; if the
            // version differs from the one in the stored journal, DiskLruCache discards the
            // existing entries.
            diskLruCache = DiskLruCache.open(Util.getDiskResourceCacheDir(context, "fusioncache"),
                202206,
                2,
                150 * 1024 * 1024L)
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

}
