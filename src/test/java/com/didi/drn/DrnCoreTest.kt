package com.didi.drn

import android.app.Application
import android.app.Activity
import android.app.AlertDialog
import com.draberio.bundle.manager.env.lock.BundleDialog
import com.draberio.bundle.manager.env.lock.LockBundleAdapter
import com.draberio.bundle.manager.env.lock.OnUnlockClickListener
import com.draberio.bundle.manager.model.DRNLockBundleModel
import org.robolectric.shadows.ShadowAlertDialog
import android.widget.TextView
import com.didi.drn.api.DRNFunction
import com.didi.drn.api.DRNFunctionCallback
import com.didi.drn.core.DRNInstanceConfig
import com.didi.drn.debugpanel.floatwindow.view.MonitorFloatWindow
import com.didi.drn.lifecycle.DRNState
import com.didi.drn.localevent.LocalEventModule
import com.didi.drn.trace.BundleLoadListener
import com.didi.drn.trace.PerformanceRecorder
import com.didi.drn.util.DRNCountDownTimer
import com.didi.drn.util.GlobalLayoutUtils
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.view.ViewGroup
import com.didi.drn.container.ContainerType
import com.didi.drn.container.DRNView
import com.didi.drn.container.InternalDRNContainerDelegate
import com.didi.drn.core.ReloadRemoveExecutionHandler
import com.facebook.react.bridge.ReactMarker
import com.facebook.react.bridge.ReactMarkerConstants
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper
import com.didi.drn.download.pkg.BundleDownloadState
import com.didi.drn.download.pkg.base.AbsDownloadChain
import com.didi.drn.download.pkg.base.DownloadChainBuilder
import com.didi.drn.download.pkg.model.BundleDownloadResult
import com.didi.drn.download.pkg.model.ChainRequest
import com.didi.drn.download.pkg.download.trigger.AppState
import com.didi.drn.download.pkg.impl.DuplicateVerifyChain
import kotlinx.coroutines.withTimeout
import java.io.IOException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

/** The DRN page config as the router builds it and the bundle manager resolves it, and the download chain. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DrnCoreTest {

    @Test
    fun routerConfigIsResolvedByTheBundleManagerAndTravelsInAnIntent() {
        val config = DRNInstanceConfig.Builder()
            .setOriginUrl("drn://router/page?drnBundle=trip&drnPage=main&drnShouldPause=0")
            .setPage("main")
            .setBundle("trip")
            .setUrls("http://dev.local/a.bundle, http://dev.local/b.bundle")
            .setUseNewRouter("1")
            .build()
        assertEquals(listOf("http://dev.local/a.bundle", "http://dev.local/b.bundle"), config.urls)
        assertTrue(config.isReuse)
        assertFalse(config.isHostPauseEnabled)

        val resolved = config.copy(
            baseBundleUrl = "/files/drn-base.js",
            businessBundleUrl = listOf("/files/trip/index.js"),
            drnBundleVersion = "1.2.0",
            drnVersion = 7L,
            isDrnDebug = 1
        )
        assertEquals(listOf("/files/trip/index.js"), resolved.urls)
        assertEquals("/files/drn-base.js", resolved.basePath)
        assertEquals("1.2.0", resolved.bizVersion)
        assertEquals(7L, resolved.buildVersion)
        assertEquals(1, resolved.isLocalBundle)
        assertEquals("main", resolved.moduleName)
        assertEquals(2, config.urls.size)

        val bytes = ByteArrayOutputStream().also { ObjectOutputStream(it).writeObject(resolved) }.toByteArray()
        val read = ObjectInputStream(ByteArrayInputStream(bytes)).readObject() as DRNInstanceConfig
        assertEquals("trip", read.bundleName)
        assertEquals(listOf("/files/trip/index.js"), read.urls)
        assertTrue(read.isReuse)
    }

    @Test
    fun downloadChainRunsLinksWrittenWithExecuteOrHandle() {
        val visited = mutableListOf<String>()
        val first = object : AbsDownloadChain() {
            override suspend fun handle(chainRequest: ChainRequest): BundleDownloadResult? {
                visited += "check"
                return getNextChain()?.execute(chainRequest)
            }
        }
        val last = object : AbsDownloadChain() {
            override suspend fun execute(chainRequest: ChainRequest): BundleDownloadResult? {
                visited += "final"
                return getChainResult { code = BundleDownloadState.Success.code }
            }
        }
        val chain = DownloadChainBuilder().append(first).append(last).build()

        val result = runBlocking { chain.execute(ChainRequest()) }

        assertEquals(listOf("check", "final"), visited)
        assertEquals(BundleDownloadState.Success.code, result?.code)
    }

    @Test
    fun observerThatLeavesOnForegroundLetsTheOthersHearIt() {
        val heard = mutableListOf<String>()
        val once = object : AppState.AppLifecycleObserver {
            override fun onForeground() { heard += "once"; AppState.removeObserver(this) }
            override fun onBackground() {}
        }
        val always = object : AppState.AppLifecycleObserver {
            override fun onForeground() { heard += "always" }
            override fun onBackground() {}
        }
        val was = AppState.foreground
        AppState.addObserver(once)
        AppState.addObserver(always)
        try {
            AppState.notifyForeground()
            AppState.notifyForeground()
        } finally {
            AppState.removeObserver(once)
            AppState.removeObserver(always)
            AppState.foreground = was
        }
        assertEquals(listOf("once", "always", "always"), heard)
    }

    @Test
    fun downloadThatFailedWithAnErrorLetsTheNextRequestForItsBundleRun() {
        var calls = 0
        val download = object : AbsDownloadChain() {
            override suspend fun execute(chainRequest: ChainRequest): BundleDownloadResult? {
                if (++calls == 1) throw IOException("connection reset")
                return getChainResult { code = BundleDownloadState.Success.code }
            }
        }
        val chain = DownloadChainBuilder().append(DuplicateVerifyChain()).append(download).build()
        val request = ChainRequest().apply { downloadModel.bundleName = "trip"; downloadModel.bundleVersion = "1.2.0" }
        assertTrue(runCatching { runBlocking { chain.execute(request) } }.isFailure)
        val result = runBlocking { withTimeout(5000) { chain.execute(request) } }
        assertEquals(BundleDownloadState.Success.code, result?.code)
    }

    @Test
    fun localEventReachesTheHandlerItsRootViewRegistered() {
        val handler = DRNFunction { msg, _ -> JSONObject().put("echo", msg.optString("q")) }
        LocalEventModule.registerLocalEvents(5, mapOf("ask" to handler))
        val callback = DRNFunctionCallback { }
        val answer = LocalEventModule.invokeLocalEvent2(
            """{"rootViewTag":5,"localEvent":"ask","eventParam":{"q":"hi"}}""", callback)
        assertEquals("hi", answer.getString("echo"))

        LocalEventModule.unregisterLocalEvents(5)
        val gone = LocalEventModule.invokeLocalEvent2("""{"rootViewTag":5,"localEvent":"ask"}""", callback)
        assertEquals(-1, gone.getInt("errCode"))
        assertEquals("can not find rootViewTag", gone.getString("errMsg"))
    }

    @Test
    fun localEventWithAParamThatIsNotJsonAnswersTheIllegalError() {
        val answer = LocalEventModule.invokeLocalEvent2("rootViewTag=5", DRNFunctionCallback { })
        assertEquals(-1, answer.getInt("errCode"))
        assertEquals("rootViewTag or localEvent is illegal", answer.getString("errMsg"))
    }

    @Test
    fun appStateListenerThatRemovesItselfLetsTheNextOneHearTheEvent() {
        val heard = mutableListOf<String>()
        val once = object : DRNState.DRNAppStateListener {
            override fun onBackground() {}
            override fun onForeground() { heard.add("once"); DRNState.removeAppStateListener(this) }
        }
        val always = object : DRNState.DRNAppStateListener {
            override fun onBackground() {}
            override fun onForeground() { heard.add("always") }
        }
        DRNState.addAppStateListener(once)
        DRNState.addAppStateListener(always)
        try {
            DRNState.notifyAppForeground()
            DRNState.notifyAppForeground()
        } finally {
            DRNState.removeAppStateListener(always)
        }
        assertEquals(listOf("once", "always", "always"), heard)
    }

    @Test
    fun bundleLoadMarkersReachTheRecorderListenersWithATime() {
        val seen = mutableListOf<Pair<ReactMarkerConstants?, Long>>()
        val listener = object : BundleLoadListener {
            override fun onBundleLoad(marker: ReactMarkerConstants?, tag: String?, instance: Int, timestamp: Long) {
                seen.add(marker to timestamp)
            }
        }
        PerformanceRecorder.addListener(listener)
        PerformanceRecorder.startRecord()
        ReactMarker.logMarker(ReactMarkerConstants.RUN_JS_BUNDLE_START, "trip", 3)
        PerformanceRecorder.removeListener(listener)
        ReactMarker.clearMarkerListeners()
        assertEquals(ReactMarkerConstants.RUN_JS_BUNDLE_START, seen.single().first)
        assertTrue(seen.single().second > 0)
    }

    @Test
    fun containerWithoutAnInstanceConfigHoldsAnEmptyPageInItsRoot() {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        app.applicationInfo.nativeLibraryDir = System.getProperty("java.library.path")!!.split(java.io.File.pathSeparator)[0]
        com.facebook.soloader.SoLoader.init(app, com.facebook.react.soloader.OpenSourceMergedSoMapping)
        val page = Robolectric.buildActivity(com.didi.drn.container.DRNActivity::class.java).setup().get()
        assertTrue(page.fragment != null && page.supportFragmentManager.findFragmentById(R.id.root_view) === page.fragment)
    }

    @Test
    fun pageWhoseBundleFailsShowsTheErrorViewAndItsReload() {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        app.applicationInfo.nativeLibraryDir = System.getProperty("java.library.path")!!.split(java.io.File.pathSeparator)[0]
        DRNEngine.init(app)
        ShadowLooper.idleMainLooper()
        val config = DRNInstanceConfig.Builder()
            .setOriginUrl("drn://router/page?drnBundle=trip&drnPage=main")
            .setPage("main")
            .setBundle("trip")
            .setUrl(java.io.File(app.filesDir, "trip/index.js").path)
            .build()
        val intent = android.content.Intent(app, com.didi.drn.container.DRNActivity::class.java)
            .putExtra("DRN_INSTANCE_CONFIG", config)
        val page = Robolectric.buildActivity(com.didi.drn.container.DRNActivity::class.java, intent).setup().get()
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            if (page.findViewById<android.view.View>(R.id.rn_error_reload) != null) break
            Thread.sleep(50)
        }
        // no base bundle is there, so the engine can't load the page's bundle
        val reload = page.findViewById<TextView>(R.id.rn_error_reload)!!
        assertEquals("Reload", reload.text.toString())
        assertTrue(page.findViewById<android.widget.ImageView>(R.id.rn_error_image)!!.drawable != null)
    }

    @Test
    fun forcedUpgradeOfAPageInFrontShowsItsWordsAndButton() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val config = DRNInstanceConfig.Builder()
            .setOriginUrl("drn://router/page?drnBundle=order&drnPage=main")
            .setPage("main")
            .setBundle("order")
            .setUrl(java.io.File(activity.filesDir, "order/index.js").path)
            .build()
        // the page container as DRNInstance.internalRenderInView makes it, resumed with its page
        val page = DRNView(activity, ContainerType.Page, InternalDRNContainerDelegate(config, ReloadRemoveExecutionHandler()))
        assertTrue(page.findViewById<ImageView>(R.id.loading_gif_view) != null)
        page.onResume(activity)

        // what the page's engine calls on its containers when the bundle manager reports a forced update
        page.enforceUpgrade()

        val upgrade = page.getChildAt(page.childCount - 1) as ViewGroup
        val words = (0 until upgrade.childCount).map { (upgrade.getChildAt(it) as TextView).text.toString() }
        assertEquals(listOf("Update required", "This page needs a newer version. Update to reload it.", "Update"), words)
        assertTrue(upgrade.findViewById<TextView>(R.id.btn_confirm)!!.hasOnClickListeners())
    }

    @Test
    fun monitorWindowShowsTheBundleThatRendered() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().visible().get()
        MonitorFloatWindow.show(activity)
        ShadowLooper.idleMainLooper()
        MonitorFloatWindow.addStateListener {
            it.bundleName = "trip"
            it.bundleVersion = "1.2.0"
            it.fcpTime = 350
        }
        val view = MonitorFloatWindow.floatView!!
        assertEquals("trip@1.2.0", view.findViewById<TextView>(R.id.tv_bundle)!!.text.toString())
        assertEquals("FCP: 350 ms", view.findViewById<TextView>(R.id.tv_load_time)!!.text.toString())

        MonitorFloatWindow.addFpsListener { it.bundleName = "trip" }
        assertEquals("-", view.findViewById<TextView>(R.id.tv_bundle)!!.text.toString())
        MonitorFloatWindow.restore()
        assertEquals(null, MonitorFloatWindow.floatView)
    }

    @Test
    fun keyboardAssistResizesTheWindowAndDetachRestoresItsMode() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity))
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        val assistant = GlobalLayoutUtils(activity)
        assistant.assist()
        assertTrue(assistant.isAssisting)
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE, activity.window.attributes.softInputMode)
        assistant.detach()
        assertFalse(assistant.isAssisting)
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN, activity.window.attributes.softInputMode)
    }

    @Test
    fun renderTimeoutThatFinishedDoesNotFinishAgainAfterPauseAndResume() {
        var finished = 0
        val timer = object : DRNCountDownTimer(1000L) {
            override fun onFinish() {
                finished++
            }
        }
        timer.start()
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS)
        assertEquals(1, finished)
        timer.pause()
        timer.resume()
        assertEquals(1, finished)
    }

    @Test
    fun lockBundleDialogHandsTheTrimmedBundleToItsCallback() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var locked: Pair<String?, String?>? = null
        BundleDialog.showAddBundleDialog(activity, " trip ", "1.2.0", object : BundleDialog.DialogCallback {
            override fun onConfirm(bundleName: String?, bundleVersion: String?) {
                locked = bundleName to bundleVersion
            }
        })
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("trip" to "1.2.0", locked)
    }

    @Test
    fun lockedBundleRowShowsItsBundleAndReportsUnlockByRow() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val adapter = LockBundleAdapter()
        adapter.setBundles(mutableListOf(DRNLockBundleModel("trip", "1.2.0"), DRNLockBundleModel("pay", "2.0.0")))
        var unlocked = -1
        adapter.setOnUnlockClickListener(object : OnUnlockClickListener {
            override fun onUnlockClick(position: Int) {
                unlocked = position
            }
        })
        val holder = adapter.onCreateViewHolder(FrameLayout(activity), 0)
        adapter.onBindViewHolder(holder, 1)
        assertEquals("Bundle: pay", holder.tvBundleName.text.toString())
        holder.tvUnlock.performClick()
        assertEquals(1, unlocked)
    }
}
