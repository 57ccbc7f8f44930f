/*
 * Process-wide registry of task names and finish listeners, matched by string equality on
 * taskName. Callers register a name, attach listeners, call notifyListeners on completion, then
 * remove the task and its listeners. The pool never removes anything on its own. Both lists are
 * CopyOnWriteArrayList, so iterating them sees a snapshot.
 */
package com.didi.drn.download.pkg.download

import com.didi.drn.download.pkg.model.BundleDownloadResult
import java.util.concurrent.CopyOnWriteArrayList

object DownloadTaskPool {

    private var taskNames = CopyOnWriteArrayList<String>()

    private var downloadTaskFinishListeners = CopyOnWriteArrayList<DownloadTaskFinishListener>()

    // 添加任务
    fun addTask(taskName: String) {
        // A name already present is ignored.
        if (taskNames.contains(taskName)) return
        taskNames.add(taskName)
    }

    // 添加监听器
    fun addListener(listener: DownloadTaskFinishListener) {
        // No duplicate check: a listener added twice is called twice.
        downloadTaskFinishListeners.add(listener)
    }

    // 检查任务名是否已注册
    fun isTaskRegistered(taskName: String): Boolean {
        return taskNames.contains(taskName)
    }

    // 通知该任务名对应的所有监听器
    fun notifyListeners(taskName: String, result: BundleDownloadResult) {
        // Matching listeners are gathered before any is called, so callbacks that add or remove
        // listeners do not change who gets this result.
        val filterListeners = ArrayList<DownloadTaskFinishListener>()
        for (listener in downloadTaskFinishListeners) {
            if (listener.taskName == taskName) {
                filterListeners.add(listener)
            }
        }
        for (listener in filterListeners) {
            listener.onDownloadFinished(result)
        }
    }

    // 移除任务
    fun removeTask(taskName: String) {
        if (!taskNames.contains(taskName)) return
        taskNames.remove(taskName)
    }

    // 移除监听器
    fun removeListener(listener: DownloadTaskFinishListener) {
        downloadTaskFinishListeners.remove(listener)
    }

    // 通过任务名移除所有相关的监听器
    fun removeListenersByTask(taskName: String?) {
        // The snapshot iterator tolerates removing through the list during the loop. A null
        // taskName matches no listener.
        val iterator = downloadTaskFinishListeners.iterator()
        while (iterator.hasNext()) {
            val listener = iterator.next()
            if (listener.taskName == taskName) {
                downloadTaskFinishListeners.remove(listener)
            }
        }
    }

}
