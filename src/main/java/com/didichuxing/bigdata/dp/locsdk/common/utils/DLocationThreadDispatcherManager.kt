/*
 * Keeps one dispatcher per name in a process-wide registry and tells registered listeners when
 * dispatchers are created, removed or crash. Creation, removal and stopAll run under the write
 * lock, and lookups run under the read lock. Listener calls happen inside those sections, so other
 * threads wait until the callbacks return. Exceptions thrown by listeners are swallowed.
 */
package com.didichuxing.bigdata.dp.locsdk.common.utils

import android.util.Log
import com.didi.flp.v2.omega.LocCrashMonitorOmegaUtils
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write

object DLocationThreadDispatcherManager {

    private val lock = ReentrantReadWriteLock()

    private val dispatchers: MutableMap<String, IThreadDispatcher> = ConcurrentHashMap()

    // 线程创建和退出事件监听器
    private val listeners = CopyOnWriteArrayList<ThreadDispatcherEventListener>()

    /**
     * Returns the registered dispatcher, or creates, registers and announces a new one; its thread
     * starts only on first use.
     */
    fun getOrCreateDispatcher(name:String): IThreadDispatcher {
        return lock.write {
            dispatchers[name] ?: DLocationThreadDispatcher(name).apply {
                dispatchers[name] = this
                for (listener in listeners) {
                    try {
                        listener.onDispatcherCreated(name, this)
                    } catch (e: Exception) {}
                }

            }
        }
    }

     fun getDispatcher(name: String): IThreadDispatcher? {
        return lock.read {
            dispatchers[name]
        }
    }

     /**
      * Returns a HashMap snapshot, so dispatchers registered or removed later do not show up in
      * it.
      */
     fun getAllDispatchers(): Map<String, IThreadDispatcher> {
        return lock.read {
            HashMap<String, IThreadDispatcher>().apply {
                for ((name, dispatcher) in dispatchers) {
                    put(name, dispatcher)
                }
            }
        }
    }

    // 获取读写锁
     fun getLock(): ReentrantReadWriteLock {
        return lock
    }

    /**
     * Same lookup-or-create path as getOrCreateDispatcher; the top-level default dispatchers are
     * obtained through it.
     */
    fun <T> obtainDispatcher(name: String): IThreadDispatcher {
        lock.write {
            var dispatcher:IThreadDispatcher? = dispatchers[name]

            if (dispatcher == null) {
                dispatcher = DLocationThreadDispatcher(name)
                dispatchers[name] = dispatcher
                for (listener in listeners) {
                    try {
                        listener.onDispatcherCreated(name, dispatcher)
                    } catch (e: Exception) { }
                }
            }
            return dispatcher!!
        }
    }

    /**
     * Called from a dispatcher's uncaught-exception handler on the failing thread, without taking
     * the lock. It reports the stack trace text, then tells each listener, ignoring any failure.
     */
    fun notifyThreadCrash(name: String, thread: Thread, exception: Throwable) {
        try {
            LocCrashMonitorOmegaUtils.trackCrashEvent(name, Log.getStackTraceString(exception))
        } catch (e: Exception) {}
        for (listener in listeners){
            try {
                listener.onThreadCrash(name, thread, exception)
            } catch (e: Exception) {}
        }
    }

    fun addListener(listener: ThreadDispatcherEventListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: ThreadDispatcherEventListener) {
        listeners.remove(listener)
    }

    /**
     * Only unregisters and notifies; the dispatcher is not stopped, so a started thread keeps
     * running.
     */
    fun removeDispatcher(name: String): Boolean {
        return lock.write {
            val dispatcher = dispatchers.remove(name)
            if (dispatcher != null) {
              for (listener in listeners){
                  try {
                      listener.onDispatcherRemoved(name)
                  }catch (e: Exception) {}

              }
                true
            } else {
                false
            }
        }
    }

    /**
     * Names are copied before clear so that, after every dispatcher is stopped, listeners can
     * still be told each removed name.
     */
    fun stopAll() {
        lock.write {
            val names = dispatchers.keys.toList()

            // 停止所有线程
            for (dispatcher in dispatchers.values) {
                dispatcher.stop()
            }
            dispatchers.clear()

            // 通知所有监听器线程退出
            for (listener in listeners) {
                try {
                    for (name in names) {
                        listener.onDispatcherRemoved(name)
                    }
                } catch (e: Exception) {
                    // 忽略回调异常
                }
            }
        }
    }


}
