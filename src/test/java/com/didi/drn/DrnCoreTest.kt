package com.didi.drn

import android.app.Application
import com.didi.drn.core.DRNInstanceConfig
import com.didi.drn.download.pkg.BundleDownloadState
import com.didi.drn.download.pkg.base.AbsDownloadChain
import com.didi.drn.download.pkg.base.DownloadChainBuilder
import com.didi.drn.download.pkg.model.BundleDownloadResult
import com.didi.drn.download.pkg.model.ChainRequest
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
        assertTrue(resolved.isLocalBundle)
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
}
