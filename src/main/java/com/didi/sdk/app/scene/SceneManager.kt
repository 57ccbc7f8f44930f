/*
 * Tracks which scene the app is in with two independent stacks, one for page and nested scenes and
 * one for service scenes, and tells every registered listener when the scene on top changes.
 * initSceneMap has to run first. It hooks the activity lifecycle and fills the class-to-scene map
 * from each ISceneRegistry that ServiceLoader finds. After that, creating or resuming an activity
 * resets the page stack to that activity's scene. enterScene and exitScene push nested scenes on
 * top of it and cut them off again. All state lives in this single object and is shared by every
 * caller.
 */
package com.didi.sdk.app.scene

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.os.Bundle

import androidx.annotation.RestrictTo

import com.didichuxing.foundation.spi.ServiceLoader

import java.util.Stack

@SuppressLint("StaticFieldLeak")
object SceneManager {

    private const val TAG = "SceneManager"

    /**
     * Used by enterPageScene for any activity class that has no entry in sceneMap.
     */
    @JvmField
    val UNKNOWN_SCENE = Scene("unknown", "unknown")

    @JvmField
    var enterSceneListener: IEnterSceneListener? = null

    /**
     * Filled only by initSceneMap and keyed by activity class. On enter, an unmapped class yields
     * UNKNOWN_SCENE. On exit, it is ignored.
     */
    private val sceneMap = HashMap<Class<*>, Scene>()

    /**
     * Last activity handled by the lifecycle callbacks; onActivityResumed compares against it so
     * the same activity is not entered twice.
     */
    private var currentActivity: Activity? = null

    /**
     * Activity class that both lifecycle callbacks skip entirely.
     */
    var filterActivity: Class<*>? = null

    /**
     * Bottom entry is the page scene set by enterPageScene; entries above it are nested scenes
     * pushed by enterScene.
     */
    private val sceneStack = Stack<Scene>()

    private val serviceSceneStack = Stack<Scene>()

    private val sceneChangeListenerList = ArrayList<ISceneChangeListener>()

    @JvmStatic
    fun enterPageScene(page: Class<*>) {
        val scene = sceneMap[page] ?: UNKNOWN_SCENE
        String.format("enter page %s,  scene %s", page.simpleName, scene)
        // The old top is read before clearing so it can be compared. From [A, B], entering page A
        // leaves [A] and notifies listeners because B differs from A. From [A], entering A again
        // leaves [A] and notifies no one.
        val tempScene = sceneStack.safePeek()
        sceneStack.clear()
        sceneStack.push(scene)
        if (tempScene == scene) {
            return
        }
        for (listener in sceneChangeListenerList) {
            listener.sceneChange(scene)
        }
    }

    /**
     * 进入场景
     */
    @JvmStatic
    fun enterScene(scene: Scene) {
        String.format("enter scene %s", scene)
        val tempScene = sceneStack.safePeek()
        // The push happens even when the scene matches the top, so from [A], enterScene(A) gives
        // [A, A] and listeners are not notified.
        sceneStack.push(scene)
        if (tempScene == scene) {
            return
        }
        for (listener in sceneChangeListenerList) {
            listener.sceneChange(scene)
        }
    }

    @JvmStatic
    fun enterServiceScene(scene: Scene) {
        String.format("enter service scene %s", scene)
        val tempScene = serviceSceneStack.safePeek()
        serviceSceneStack.push(scene)
        if (tempScene == scene) {
            return
        }
        for (listener in sceneChangeListenerList) {
            listener.sceneChange(scene)
        }
    }

    /**
     * 退出场景
     */
    @JvmStatic
    fun exitPageScene(page: Class<*>) {
        // Unlike enterPageScene, a page with no mapped scene leaves the stack untouched.
        val scene = sceneMap[page]
        if (scene != null) {
            String.format("exit page %s,  scene %s", page.simpleName, scene)
            // indexOf finds the lowest occurrence, so that scene and everything above it is
            // removed. For example, [P, X, Y] with X gives index 1 and pops twice, leaving [P],
            // and listeners receive P.
            val index = sceneStack.indexOf(scene)
            val size = sceneStack.size
            if (index > size - 1) {
                return
            }
            if (index < 0) {
                return
            }
            for (j in index until size) {
                sceneStack.pop()
            }
            // Null when the exited scene was at the bottom; listeners are called even if the new
            // top equals the old one.
            val currentScene = sceneStack.safePeek()
            for (listener in sceneChangeListenerList) {
                listener.sceneChange(currentScene)
            }
        }
    }

    @JvmStatic
    fun exitScene(scene: Scene) {
        String.format("exit scene %s", scene)
        // Same cut-from-first-occurrence logic as exitPageScene, but takes the scene directly
        // instead of looking up a page class.
        val index = sceneStack.indexOf(scene)
        val size = sceneStack.size
        if (index > size - 1) {
            return
        }
        if (index < 0) {
            return
        }
        for (j in index until size) {
            sceneStack.pop()
        }
        val currentScene = sceneStack.safePeek()
        for (listener in sceneChangeListenerList) {
            listener.sceneChange(currentScene)
        }
    }

    @JvmStatic
    fun exitServiceScene(scene: Scene) {
        String.format("exit service scene %s", scene)
        // Works only on the service stack; the page stack is untouched.
        val index = serviceSceneStack.indexOf(scene)
        val size = serviceSceneStack.size
        if (index > size - 1) {
            return
        }
        if (index < 0) {
            return
        }
        for (j in index until size) {
            serviceSceneStack.pop()
        }
        val currentScene = serviceSceneStack.safePeek()
        for (listener in sceneChangeListenerList) {
            listener.sceneChange(currentScene)
        }
    }

    @JvmStatic
    fun getSceneCurrent() = sceneStack.safePeek()

    @JvmStatic
    fun getServiceSceneCurrent() = serviceSceneStack.safePeek()

    /**
     * Stack.peek throws EmptyStackException on an empty stack, so callers get null instead.
     */
    private fun <E> Stack<E>.safePeek(): E? {
        return if (empty()) null else peek()
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    @JvmStatic
    fun initSceneMap(application: Application) {
        application.registerActivityLifecycleCallbacks(activityListener)

        // Entries are copied in load order, so a later registry overwrites an earlier one that
        // maps the same class.
        ServiceLoader.load(ISceneRegistry::class.java).forEach {
            for ((k, v) in it.getSceneMap()!!) {
                sceneMap[k] = v
            }
        }
    }

    @JvmStatic
    fun registerSceneChangeListener(sceneChangeListener: ISceneChangeListener) {
        // Duplicates are detected with equals, so a listener is called at most once per change.
        if (sceneChangeListenerList.contains(sceneChangeListener)) {
            return
        }
        sceneChangeListenerList.add(sceneChangeListener)
    }

    @JvmStatic
    fun unRegisterSceneListener(sceneChangeListener: ISceneChangeListener) {
        if (!sceneChangeListenerList.contains(sceneChangeListener)) {
            return
        }
        sceneChangeListenerList.remove(sceneChangeListener)
    }

    @JvmStatic
    fun clear() {
        sceneStack.clear()
        serviceSceneStack.clear()
    }

    private val activityListener = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityStarted(activity: Activity) {
        }

        override fun onActivityDestroyed(activity: Activity) {
            // Cleared only when the destroyed activity is the current one. The next resumed
            // activity then counts as new and is entered again.
            if (currentActivity == activity) {
                currentActivity = null
            }
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityStopped(activity: Activity) {
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            // Activities that implement IEnterSceneListener are not stored here. Their later
            // onActivityResumed then sees a different activity and calls their own enterScene().
            if (activity::class.java == filterActivity) {
                return
            }
            enterPageScene(activity::class.java)
            if (activity !is IEnterSceneListener) {
                currentActivity = activity
            }
        }

        override fun onActivityResumed(activity: Activity) {
            if (activity::class.java == filterActivity) {
                return
            }
            // Acts only when focus moves to another activity. For example, after B is destroyed
            // and A resumes, A's page scene is entered again and the stack is reset.
            if (currentActivity != activity) {
                currentActivity = activity
                if (currentActivity is IEnterSceneListener) {
                    (currentActivity as? IEnterSceneListener)?.enterScene()
                } else {
                    enterPageScene(activity::class.java)
                }
            }
        }
    }

    /**
     * Implemented by activities that choose their scene themselves on resume instead of relying on
     * the class mapping.
     */
    interface IEnterSceneListener {
        fun enterScene()
    }

    interface ISceneChangeListener {
        /**
         * Receives the new top scene, which is null when an exit has emptied the stack.
         */
        fun sceneChange(scene: Scene?)
    }
}
