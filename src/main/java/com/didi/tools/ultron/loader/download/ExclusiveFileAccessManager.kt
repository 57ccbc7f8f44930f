package com.didi.tools.ultron.loader.download

import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.util.concurrent.Callable

/**
 * Runs a task while holding an exclusive lock on "<file>.lock", so two processes or threads don't
 * download the same file at once. The lock is retried every [intervalMillis] until [timeoutMillis].
 */
internal class ExclusiveFileAccessManager(private val timeoutMillis: Long, private val intervalMillis: Long) {

    fun <T> access(file: File, task: Callable<T>): T {
        file.parentFile?.mkdirs()
        RandomAccessFile(File(file.path + ".lock"), "rw").use { raf ->
            val deadline = System.currentTimeMillis() + timeoutMillis
            while (true) {
                val lock = try {
                    raf.channel.tryLock()
                } catch (e: java.nio.channels.OverlappingFileLockException) {
                    null
                }
                if (lock != null) {
                    try {
                        return task.call()
                    } finally {
                        lock.release()
                    }
                }
                if (System.currentTimeMillis() >= deadline) {
                    throw IOException("Timed out waiting for the lock of $file")
                }
                Thread.sleep(intervalMillis)
            }
        }
    }
}
