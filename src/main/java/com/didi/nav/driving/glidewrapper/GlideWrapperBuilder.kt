/*
 * Holds the host objects that a load is tied to and turns them into typed requests. Each as* or
 * load call builds a fresh RequestWrapperBuilder, copies all six host references into it and sets
 * its decode type. One builder can therefore spawn several independent requests. preload and
 * download skip that step and pass this builder itself to GlideWrapper. The setters return this
 * for chaining, and reset clears the hosts without touching requests already created.
 */
package com.didi.nav.driving.glidewrapper

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import java.io.File

class GlideWrapperBuilder {

    /**
     * Several hosts may be set through chained setters. All of them are copied into each request
     * as they stand, and the provider receives them all.
     */
    var context: Context? = null
        private set
    var activity: Activity? = null
        private set
    var fragmentActivity: FragmentActivity? = null
        private set
    var supportFragment: Fragment? = null
        private set
    var fragment: android.app.Fragment? = null
        private set
    var view: View? = null
        private set

    fun asBitmap(): RequestWrapperBuilder<Bitmap> {
        // Only the hosts are copied here. Unlike load, this sets no URL, so the caller must call
        // setUrl on the returned request.
        val requestWrapperBuilder = RequestWrapperBuilder<Bitmap>(
            context = context,
            activity = activity,
            fragmentActivity = fragmentActivity,
            xFragment = supportFragment,
            fragment = fragment,
            view = view
        )
        requestWrapperBuilder.asBitmap()
        return requestWrapperBuilder
    }

    /**
     * 加载成Drawable
     */
    fun asDrawable(): RequestWrapperBuilder<Drawable> {
        val requestWrapperBuilder = RequestWrapperBuilder<Drawable>(
            context = context,
            activity = activity,
            fragmentActivity = fragmentActivity,
            xFragment = supportFragment,
            fragment = fragment,
            view = view
        )
        requestWrapperBuilder.asDrawable()
        return requestWrapperBuilder
    }

    /**
     * 加载成File格式
     */
    fun asFile(): RequestWrapperBuilder<File> {
        val requestWrapperBuilder = RequestWrapperBuilder<File>(
            context = context,
            activity = activity,
            fragmentActivity = fragmentActivity,
            xFragment = supportFragment,
            fragment = fragment,
            view = view
        )
        requestWrapperBuilder.asFile()
        return requestWrapperBuilder
    }

    /**
     * 加载成Gif
     */
    fun asGif(): RequestWrapperBuilder<Drawable> {
        // The GIF request is typed as Drawable; only requestType TYPE_GIF marks it as a GIF.
        val requestWrapperBuilder = RequestWrapperBuilder<Drawable>(
            context = context,
            activity = activity,
            fragmentActivity = fragmentActivity,
            xFragment = supportFragment,
            fragment = fragment,
            view = view
        )
        requestWrapperBuilder.asGif()
        return requestWrapperBuilder
    }

    /**
     * 按url加载成Drawable
     */
    fun load(url: String?): RequestWrapperBuilder<Drawable>{
        val requestWrapperBuilder = RequestWrapperBuilder<Drawable>(
            context = context,
            activity = activity,
            fragmentActivity = fragmentActivity,
            xFragment = supportFragment,
            fragment = fragment,
            view = view
        )
        // load is the same as asDrawable plus setUrl; a null url is stored as it is.
        requestWrapperBuilder.setUrl(url)
        requestWrapperBuilder.asDrawable()
        return requestWrapperBuilder
    }

    fun preload() {
        GlideWrapper.preload(this)
    }

    /**
     * Clears the references only in this builder; a RequestWrapperBuilder made earlier keeps its
     * own copies.
     */
    fun reset() {
        context = null
        activity = null
        fragmentActivity = null
        supportFragment = null
        fragment = null
        view = null
    }


    /**
     * Passes this builder, with no URL or request options, to the provider's applyGlideOptions
     * hook.
     */
    fun download() {
        GlideWrapper.download(this)
    }

    fun setActivity(activity: Activity):GlideWrapperBuilder{
        this.activity=activity
        return this
    }


    fun setFragment(fragment: android.app.Fragment):GlideWrapperBuilder{
        this.fragment=fragment
        return this
    }

    fun setContext(context: Context):GlideWrapperBuilder{
        this.context=context
        return this
    }

    fun setView(view: View):GlideWrapperBuilder{
        this.view=view
        return this
    }

    fun setSupportFragment(xFragment: Fragment):GlideWrapperBuilder{
        this.supportFragment=xFragment
        return this
    }

    fun setFragmentActivity(activity: FragmentActivity):GlideWrapperBuilder{
        this.fragmentActivity=activity
        return this
    }
}
