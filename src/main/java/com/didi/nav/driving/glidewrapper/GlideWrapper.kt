/*
 * Acts as the single entry point for image loading. Each with* method makes a new
 * GlideWrapperBuilder that holds one host, such as an Activity, Fragment, Context or View. The
 * builders later call back into this object to do their work, and every one of those methods
 * forwards to sBaseProvider. loadProviders picks that provider through the service loader when
 * this object is first touched. The builders never reach an image library directly: the one
 * provider found handles all loads, preloads, submits and downloads.
 */
package com.didi.nav.driving.glidewrapper

import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.didi.nav.driving.glidewrapper.spi.GlideWrapperProvider
import com.didi.nav.driving.glidewrapper.target.TargetWrapper
import com.didichuxing.foundation.spi.ServiceLoader

//一行代码就能引入外部三方图片加载框架
object GlideWrapper {
    /**
     * Set only by loadProviders. If the service loader finds no implementation, it stays
     * uninitialized, and any forwarding call below then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var sBaseProvider: GlideWrapperProvider

    init {
        // Runs once, on first access to the object, so a provider is in place before the first
        // with* call returns.
        loadProviders()
    }


    /**
     * 应用于Glide加载，针对Activity
     */
    @JvmStatic
    fun withActivity(activity: Activity): GlideWrapperBuilder {
        return GlideWrapperBuilder().setActivity(activity)
    }

    /**
     * 应用于Glide加载，针对Fragment
     */
    @JvmStatic
    fun withFragment(fragment: Fragment): GlideWrapperBuilder {
        return GlideWrapperBuilder().setFragment(fragment)
    }

    /**
     * 应用于Glide加载，针对Context
     */
    @JvmStatic
    fun withContext(context: Context): GlideWrapperBuilder {
        return GlideWrapperBuilder().setContext(context)
    }


    /**
     * 应用于Glide加载，针对View
     */
    @JvmStatic
    fun withView(view: View): GlideWrapperBuilder {
        return GlideWrapperBuilder().setView(view)
    }

    /**
     * 应用于Glide加载，针对androidx的Fragment
     */
    @JvmStatic
    fun withSupportFragment(xFragment: androidx.fragment.app.Fragment): GlideWrapperBuilder {
        return GlideWrapperBuilder().setSupportFragment(xFragment)
    }


    /**
     * 应用于Glide加载，针对FragmentActivity
     */
    @JvmStatic
    fun withFragmentActivity(activity:FragmentActivity): GlideWrapperBuilder {
        return GlideWrapperBuilder().setFragmentActivity(activity)
    }


    //初始化，通过SPI加载可供使用的图片加载库，最后加载到的实现生效
    fun loadProviders() {
        // Calling this again repeats the lookup and may swap the provider that every later request
        // uses.
        val loader = ServiceLoader.load(GlideWrapperProvider::class.java)
        for (provider in loader) {
            sBaseProvider = provider
        }
    }


    fun <R> loadInto(builder: RequestWrapperBuilder<R>, imageView: ImageView) {
        sBaseProvider.loadImage(builder, imageView)
    }

    fun <R> loadIntoTarget(builder: RequestWrapperBuilder<R>, targetWrapper: TargetWrapper<R>) {
        sBaseProvider.loadIntoTarget(builder, targetWrapper)
    }

    /**
     * preload, submit and download reach different provider hooks: initGlide, applyRequestOptions
     * and applyGlideOptions. preload and download hand over the host-only builder, which carries
     * no URL.
     */
    fun preload(builder: GlideWrapperBuilder) {
        sBaseProvider.initGlide(builder)
    }

    fun <R> submit(builder: RequestWrapperBuilder<R>) {
        sBaseProvider.applyRequestOptions(builder)
    }

    fun download(builder: GlideWrapperBuilder) {
        sBaseProvider.applyGlideOptions(builder)
    }


}
