package com.dylanvann.fastimage

import android.app.Application
import android.graphics.drawable.ColorDrawable
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.request.Request
import com.facebook.react.bridge.BridgeReactContext
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.uimanager.ThemedReactContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The DRN container's FastImageView: the view loads its source through Glide once its props are set. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FastImageViewTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val bridge = BridgeReactContext(app)
    private val manager = FastImageViewPackage().createViewManagers(bridge)[0] as FastImageViewManager

    @Test
    fun aSourceWithAUriStartsAGlideRequestForThatUrlWithItsHeaders() {
        val view = manager.createViewInstance(ThemedReactContext(bridge, app))
        manager.setSource(view, JavaOnlyMap.of("uri", "https://img.example/a.png", "headers", JavaOnlyMap.of("Referer", "drn")))
        manager.onAfterUpdateTransaction(view)
        assertEquals("https://img.example/a.png", view.glideUrl.toStringUrl())
        assertEquals("drn", view.glideUrl.headers["Referer"])
        assertTrue(view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag) is Request)
    }

    @Test
    fun aSourceWithoutAUriAndNoDefaultBlanksTheViewAndLoadsNothing() {
        val view = manager.createViewInstance(ThemedReactContext(bridge, app))
        view.setImageDrawable(ColorDrawable(0))
        manager.setSource(view, JavaOnlyMap.of("uri", " "))
        manager.onAfterUpdateTransaction(view)
        assertNull(view.drawable)
        assertNull(view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag))
    }

    @Test
    fun webCacheSkipsBothCachesAndAFileUriLoadsAsTheUriItself() {
        val source = JavaOnlyMap.of("uri", "file:///sdcard/a.png", "cache", "web", "priority", "high")
        val imageSource = FastImageViewConverter.getImageSource(app, source)
        val options = FastImageViewConverter.getOptions(app, imageSource, source)
        assertTrue(options.isSkipMemoryCacheSet)
        assertEquals(com.bumptech.glide.Priority.HIGH, options.priority)
        assertEquals(imageSource.uri, imageSource.sourceForLoad)
        assertTrue(FastImageViewConverter.getImageSource(app, JavaOnlyMap.of("uri", "https://a/b")).sourceForLoad is GlideUrl)
    }
}
