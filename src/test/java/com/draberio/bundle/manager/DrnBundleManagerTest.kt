package com.draberio.bundle.manager

import android.app.Application
import org.robolectric.RuntimeEnvironment
import android.widget.RadioButton
import com.didi.daijia.driver.RestoredStatics
import com.didichuxing.apollo.sdk.Apollo
import com.draberio.bundle.manager.apollo.LaunchApollo
import com.draberio.bundle.manager.core.BundleCleaner
import com.draberio.bundle.manager.env.DRNBundleEnvActivity
import com.draberio.bundle.manager.env.EnvDRNBundle
import com.draberio.bundle.manager.env.EnvManager
import com.draberio.bundle.manager.env.lock.LockBundleSp
import com.draberio.bundle.manager.util.getSpInt
import org.robolectric.Robolectric
import com.draberio.bundle.manager.repo.BundleRepo
import com.draberio.bundle.manager.repo.RetrofitClient
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.net.InetAddress
import java.net.ServerSocket
import kotlin.concurrent.thread

/** The bundle manager's requests as the host's params fill them, and its bundle locks. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DrnBundleManagerTest {

    /** The manager's context and host params and the client's base URL are process-wide: put back after each test. */
    @get:Rule
    val bundleManager = RestoredStatics(DRNBundleManager::class.java, "context", "commonParams")

    @get:Rule
    val client = RestoredStatics(RetrofitClient::class.java, "customBaseUrl")

    @Before
    fun setUp() {
        DRNBundleManager.context = RuntimeEnvironment.getApplication()
        DRNBundleManager.commonParams = object : IBundleSDKParams {
            override val token = "tk"
            override val cityId = 17
            override val rnVersion = "0.77.2"
            override val appVersion = "6.1.0"
            override val interfaceVersion = "2.0.0"
            override val drnLang = "zh-CN"
            override val accessKeyId = 42
            override val params = emptyMap<String, Any>()
            override fun drnVersion() = "0.7702.2301"
        }
    }

    @Test
    fun globalConfigRequestCarriesTheHostParamsAndAccessKey() {
        val server = ServerSocket(0, 1, InetAddress.getLoopbackAddress())
        var head = ""
        var body = ""
        val worker = thread {
            server.accept().use { socket ->
                val input = socket.getInputStream().bufferedReader()
                val lines = generateSequence { input.readLine() }.takeWhile { it.isNotEmpty() }.toList()
                head = lines.joinToString("\n")
                val length = lines.first { it.startsWith("Content-Length", true) }.substringAfter(":").trim().toInt()
                body = CharArray(length).also { input.read(it) }.concatToString()
                val reply = """{"errno":0,"errmsg":"ok","data":{"batchQueryNum":7}}"""
                socket.getOutputStream().write(
                    "HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: ${reply.length}\r\n\r\n$reply".toByteArray()
                )
            }
        }
        RetrofitClient.customBaseUrl = "http://127.0.0.1:${server.localPort}/"

        val response = runBlocking { BundleRepo().requestGlobalConfig() }
        worker.join(5000)
        server.close()

        assertEquals(7, response?.data?.batchQueryNum)
        assertTrue(head, head.contains("drn-access-key-id: 42"))
        val sent = JSONObject(body)
        assertEquals("tk", sent.getString("token"))
        assertEquals("6.1.0", sent.getString("appVersion"))
        assertEquals("2.0.0", sent.getString("interfaceVersion"))
        assertEquals("0.77.2", sent.getString("sourceRNVersion"))
        assertEquals("zh-CN", sent.getString("drnLang"))
        assertEquals("17", sent.getString("cityId"))
    }

    @Test
    fun unlockingABuildKeepsTheBundleLockedToItsVersion() {
        LockBundleSp.clearLocks()
        LockBundleSp.lockBundle("trip", "1.2.0", 37)
        assertTrue(LockBundleSp.isBuildFrozen("trip"))

        LockBundleSp.unlockBuild("trip")

        assertFalse(LockBundleSp.isBuildFrozen("trip"))
        assertEquals("1.2.0", LockBundleSp.getLockedVersion("trip"))
        assertEquals("1.2.0", LockBundleSp.readLockValue("trip"))
    }

    @Test
    fun deletingABundleKeepsTheUseTimesOfALongerNamedOne() {
        BundleCleaner.saveUseTime("trip", "1.2.0")
        BundleCleaner.saveUseTime("trip-pay", "2.0.0")

        BundleCleaner.deleteBundle("trip")

        assertEquals(-1L, BundleCleaner.getLastUseTime("trip", "1.2.0"))
        assertTrue(BundleCleaner.getLastUseTime("trip-pay", "2.0.0") > 0)
    }

    @Test
    fun envScreenSwitchesTheBundleEnvironmentAndKeepsTheChoice() {
        EnvManager.setEnv(com.draberio.bundle.manager.env.DRNEnv.Product)
        val activity = Robolectric.buildActivity(DRNBundleEnvActivity::class.java).setup().get()
        assertTrue(activity.findViewById<RadioButton>(R.id.rb_online)!!.isChecked)

        activity.findViewById<RadioButton>(R.id.rb_offline)!!.performClick()

        assertFalse(EnvManager.isProduct())
        val stored = getSpInt(activity, "sp_drn_bundle_env", com.draberio.bundle.manager.env.ENV_STATE_KEY, 0)
        assertEquals(com.draberio.bundle.manager.env.DRNEnv.Dev.state, stored)
    }

    @Test
    fun envToolOpensTheBundleEnvScreen() {
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()

        EnvDRNBundle().openTool(host)

        val started = org.robolectric.Shadows.shadowOf(host).nextStartedActivity
        assertEquals(DRNBundleEnvActivity::class.java.name, started.component!!.className)
    }

    @Test
    fun actionWaitingForTheTogglesRunsOnceWhenTheirCacheHasAlreadyLoadedWithoutTheBundleToggle() {
        Apollo.w(RuntimeEnvironment.getApplication())
        var runs = 0

        LaunchApollo.runWhenApolloUsable { runs++ }
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6))

        assertEquals(1, runs)
    }
}
