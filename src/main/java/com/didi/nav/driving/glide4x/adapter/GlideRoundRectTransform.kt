/*
 * Rounds the corners of a loaded bitmap as a Glide transformation, drawing it through a shader
 * onto a same-size ARGB_8888 bitmap taken from the pool or newly made. The corner radius is fixed
 * in pixels at construction and is the only value behind equals, hashCode and the disk cache key.
 */
package com.didi.nav.driving.glide4x.adapter

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * glide 代码转换，快速创建圆角位图
 */
class GlideRoundRectTransform
/**
 * init方法
 * @param dp 圆角半径
 */
constructor(dp: Int = 4) : BitmapTransformation() {
    /**
     * The radius belongs to each instance.
     */
    private var cornerRadius: Float = 0f

    companion object { // 圆角半径
        /**
         * Cache key prefix; the radius is added to the key, equals and hashCode per instance.
         */
        private const val CACHE_ID = "com.didi.nav.driving.glide4x.adapter.GlideRoundTransform"
        private val idBytes = CACHE_ID.toByteArray(Key.CHARSET)
    }

    init {
            // Uses the system display density, not the app's resources: dp 4 at density 3 gives a
            // 12-pixel radius.
            cornerRadius = Resources.getSystem().displayMetrics.density * dp.toFloat()
    }

    override fun equals(other: Any?): Boolean {
        return other is GlideRoundRectTransform && other.cornerRadius == cornerRadius
    }

    /**
     * 裁切圆角
     * @param pool  pool
     * @param source source
     * @return 圆角bitmap
     */
    private fun roundCrop(pool: BitmapPool, source: Bitmap): Bitmap? {
        // The output keeps the source size, and outWidth and outHeight are ignored.
        var result: Bitmap? = pool.get(source.width, source.height,
                Bitmap.Config.ARGB_8888)
        if (result == null) {
            result = Bitmap.createBitmap(source.width, source.height,
                    Bitmap.Config.ARGB_8888)
        }
        result?.let {
            val canvas = Canvas(it)
            val paint = Paint()
            paint.shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
            paint.isAntiAlias = true
            // Corners outside the rounded rect stay transparent because only the shape is painted.
            val rectF = RectF(0f, 0f, source.width.toFloat(), source.height.toFloat())
            canvas.drawRoundRect(rectF, cornerRadius,
                    cornerRadius, paint)
        }
        return result ?: source
    }
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        return roundCrop(pool, toTransform)!!
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(idBytes)
        // The radius is added as its decimal text, for example 12.0, so each pixel radius gets its
        // own cache entry.
        messageDigest.update(cornerRadius.toString().toByteArray(Key.CHARSET))
    }

    override fun hashCode(): Int {
        return -1728510666 + 31 * cornerRadius.hashCode()
    }
}
