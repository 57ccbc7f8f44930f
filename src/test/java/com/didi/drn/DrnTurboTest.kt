package com.didi.drn

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Shader
import android.widget.ImageView
import org.robolectric.RuntimeEnvironment
import com.didi.drn.turbo.image.ImageLoaderModule
import com.didi.drn.third.provider.DRNThirdReactPackageProvider
import com.reactnativecommunity.netinfo.NetInfoPackage
import com.didi.drn.turbo.image.ReactImageManager
import com.didi.drn.turbo.image.ReactImageView
import com.didi.drn.turbo.image.blur.BlurTransformation
import com.didichuxing.unifybridge.adapter.rn.RNUniBridge
import com.bumptech.glide.Glide
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableMap
import com.facebook.soloader.SoLoader
import com.facebook.react.soloader.OpenSourceMergedSoMapping
import com.didi.drn.debugpanel.core.impl.BMListFrozenBundlesCommand
import com.didi.drn.debugpanel.core.impl.BMSetBundleFreezeStateCommand
import com.didi.drn.debugpanel.core.impl.BMUnlockAllCommand
import com.didi.drn.debugpanel.core.impl.DebugPamelCloseCommand
import com.draberio.bundle.manager.DRNBundleManager
import com.didi.daijia.driver.RestoredStatics
import com.didi.drn.subpackage.DownLoadSubPackageCommand
import com.didi.drn.trace.GetBundleDebuggerConfigCommand
import com.didi.drn.trace.GetPerformanceDataCommand
import com.didi.drn.trace.TracePerformanceBatchCommand
import com.facebook.react.bridge.BridgeReactContext
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import java.lang.reflect.Proxy
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowLooper
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The DRN turbo package's image managers and module, and the unified bridge the RN module calls. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DrnTurboTest {

    /** The bundle manager's context is process-wide: it is put back after each test. */
    @get:Rule
    val bundleManager = RestoredStatics(DRNBundleManager::class.java, "context")

    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun bridgeCallRunsTheNamedMethodWithItsJsonParamAndAnUnknownNameIsAnError() {
        val bridge = RNUniBridge()
        bridge.setContext(app)
        bridge.register("getCity") { context, param, callback ->
            callback.onResult(JSONObject().put("city", param.getInt("id")).put("app", context === app))
        }
        var result: Any? = null
        bridge.callNative("getCity", "{\"id\":7}") { result = it }
        assertEquals("{\"city\":7,\"app\":true}", result.toString())
        bridge.loadAllMethods { result = it }
        assertEquals("getCity", (result as JSONArray).getString(0))
        bridge.callFusion("nothing", "{}") { result = it }
        assertEquals(RNUniBridge.ERROR_NOT_FOUND, (result as JSONObject).getInt("errCode"))
        bridge.callNative("getCity", "[1]") { result = it }
        assertEquals(RNUniBridge.ERROR_PARAM, (result as JSONObject).getInt("errCode"))
    }

    @Test
    fun thirdPartyProviderHandsOnTheNpmPackagesViewManagersAndModules() {
        val context = BridgeReactContext(app)
        val packages = DRNThirdReactPackageProvider().reactPackages
        val managers = packages.flatMap { it.createViewManagers(context) }.map { it.name }
        assertTrue(managers.containsAll(listOf("BVLinearGradient", "RNCSafeAreaProvider", "RNCSafeAreaView", "LottieAnimationView", "FastImageView",
            "RNGestureHandlerRootView", "RNGestureHandlerButton", "RNSVGSvgViewAndroid", "RNSVGPath", "DropShadow")))
        val modules = packages.filterIsInstance<NetInfoPackage>().single().createNativeModules(context)
        assertEquals(listOf("RNCNetInfo"), modules.map { it.name })
    }

    @Test
    fun imageResizeModeSetsTheScaleTypeAndRepeatTiles() {
        val manager = ReactImageManager()
        val view = ReactImageView(app, null)
        manager.setResizeMode(view, "repeat")
        assertEquals(ImageView.ScaleType.FIT_XY, view.scaleType)
        assertEquals(Shader.TileMode.REPEAT, view.tileMode)
        manager.setResizeMode(view, "cover")
        assertEquals(ImageView.ScaleType.CENTER_CROP, view.scaleType)
        assertEquals(Shader.TileMode.CLAMP, view.tileMode)
    }

    @Test
    fun blurAveragesEachPixelWithItsNeighboursOnACopy() {
        val source = Bitmap.createBitmap(3, 1, Bitmap.Config.ARGB_8888)
        source.setPixels(intArrayOf(Color.BLACK, Color.WHITE, Color.BLACK), 0, 3, 0, 0, 3, 1)
        val resource = BitmapResource.obtain(source, Glide.get(app).bitmapPool)!!
        val out = BlurTransformation(app, 1).transform(app, resource, 3, 1).get()
        val pixels = IntArray(3)
        out.getPixels(pixels, 0, 3, 0, 0, 3, 1)
        assertEquals(listOf(Color.rgb(127, 127, 127), Color.rgb(85, 85, 85), Color.rgb(127, 127, 127)), pixels.toList())
        assertEquals(Color.WHITE, source.getPixel(1, 0))
    }

    @Test
    fun imageSizeOfAnEmptyUriIsRejected() {
        val module = ImageLoaderModule(BridgeReactContext(app))
        var code: String? = null
        val promise = Proxy.newProxyInstance(Promise::class.java.classLoader, arrayOf(Promise::class.java)) { _, method, args ->
            if (method.name == "reject") code = args[0] as String?
            null
        } as Promise
        module.getSize("", promise)
        assertEquals("E_GET_SIZE_FAILURE", code)
    }

    @Test
    fun engineStartsOnReactNativesNativeStandIn() {
        // On a device this is the APK's lib folder; here it is where the native stand-ins are built.
        app.applicationInfo.nativeLibraryDir = System.getProperty("java.library.path")!!.split(File.pathSeparator)[0]
        DRNEngine.init(app)
        ShadowLooper.idleMainLooper()
        assertTrue(DRNEngine.isInitSuccess())
    }

    @Test
    fun debugPanelFreezesABundleListsItAndDefrostsAll() {
        app.applicationInfo.nativeLibraryDir = System.getProperty("java.library.path")!!.split(File.pathSeparator)[0]
        SoLoader.init(app, OpenSourceMergedSoMapping)
        DRNBundleManager.context = app
        val context = BridgeReactContext(app)
        val answers = mutableListOf<Any?>()
        val promise = Proxy.newProxyInstance(Promise::class.java.classLoader, arrayOf(Promise::class.java)) { _, method, args ->
            answers.add(if (method.name == "resolve") args[0] else "reject")
            null
        } as Promise
        BMSetBundleFreezeStateCommand().execute(context, Arguments.createMap().apply {
            putString("name", "trip")
            putString("version", "1.2.0")
            putBoolean("isFrozen", true)
        }, promise)
        BMListFrozenBundlesCommand().execute(context, null, promise)
        val frozen = (answers.last() as ReadableMap).getMap("responseData")!!.getArray("frozenBundles")!!
        assertEquals("trip@1.2.0", frozen.getMap(0)!!.getString("name") + "@" + frozen.getMap(0)!!.getString("version"))
        BMUnlockAllCommand().execute(context, null, promise)
        BMListFrozenBundlesCommand().execute(context, null, promise)
        assertEquals(0, (answers.last() as ReadableMap).getMap("responseData")!!.getArray("frozenBundles")!!.size())
    }

    @Test
    fun closingTheDebugPanelAnswersItsCaller() {
        app.applicationInfo.nativeLibraryDir = System.getProperty("java.library.path")!!.split(File.pathSeparator)[0]
        SoLoader.init(app, OpenSourceMergedSoMapping)
        val answers = mutableListOf<Any?>()
        val promise = Proxy.newProxyInstance(Promise::class.java.classLoader, arrayOf(Promise::class.java)) { _, method, args ->
            answers.add(if (method.name == "resolve") (args[0] as ReadableMap).getInt("code") else "reject")
            null
        } as Promise
        DebugPamelCloseCommand().execute(BridgeReactContext(app), null, promise)
        assertEquals(listOf<Any?>(0), answers)
    }

    @Test
    fun subPackageAndDebuggerCommandsRejectWithoutANameOrABundleOfTheirContext() {
        app.applicationInfo.nativeLibraryDir = System.getProperty("java.library.path")!!.split(File.pathSeparator)[0]
        SoLoader.init(app, OpenSourceMergedSoMapping)
        val context = BridgeReactContext(app)
        val rejected = mutableListOf<Any?>()
        val promise = Proxy.newProxyInstance(Promise::class.java.classLoader, arrayOf(Promise::class.java)) { _, method, args ->
            if (method.name == "reject") rejected.add(args[1])
            null
        } as Promise
        DownLoadSubPackageCommand().execute(context, Arguments.createMap(), promise)
        DownLoadSubPackageCommand().execute(context, Arguments.createMap().apply { putString("subPackageName", "chunk1") }, promise)
        GetBundleDebuggerConfigCommand().execute(context, null, promise)
        assertEquals(listOf("loadTrunk failed,subPackageStr is empty", "loadTrunk failed,getBundleKey is null", "bundleName is empty"), rejected)
    }

    @Test
    fun performanceCommandsRejectWhenTheirContextHoldsNoPage() {
        val context = BridgeReactContext(app)
        val rejected = mutableListOf<String>()
        val promise = Proxy.newProxyInstance(Promise::class.java.classLoader, arrayOf(Promise::class.java)) { _, method, _ ->
            if (method.name == "reject") rejected.add("reject")
            null
        } as Promise
        GetPerformanceDataCommand().execute(context, null, promise)
        TracePerformanceBatchCommand().execute(context, null, promise)
        assertEquals(listOf("reject", "reject"), rejected)
    }
}
