/*
 * Turns a loaded bitmap into a circle cut from its centred square, optionally ringed by a stroke
 * of the given width and colour, as a Glide transformation. The border settings feed equals,
 * hashCode and the disk cache key alike, so Glide reuses cached results only for the same width
 * and colour.
 */
package com.didi.nav.driving.glide4x.adapter

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.nio.ByteBuffer
import java.security.MessageDigest

class GlideCircleCropTransformation() : BitmapTransformation() {
    var borderPaint: Paint = Paint()
    /**
     * Zero, as set by the no-argument constructor, means no border ring is drawn.
     */
    var borderWidth: Float = 0f

    companion object {

        /**
         * Prefix of the disk cache key; the border width and colour are appended to it, matching
         * equals and hashCode.
         */
        private const val CACHE_ID = "com.didi.nav.driving.glide4x.adapter.GlideCircleCropTransformation"
        private val idBytes = CACHE_ID.toByteArray(Key.CHARSET)
    }

    constructor(borderWidth: Float, borderColor: Int) : this() {
        borderPaint.isDither = true
        borderPaint.isAntiAlias = true
        borderPaint.color = borderColor
        borderPaint.style = Paint.Style.STROKE
        borderPaint.strokeWidth = borderWidth

        this.borderWidth = borderWidth
    }

    private fun circleCrop(pool: BitmapPool, source: Bitmap?): Bitmap? {
        if (source == null) return null

        // For a 200 by 100 source, size is 100 and the crop starts at x 50, y 0, which keeps the
        // centre.
        val size = Math.min(source.width, source.height)

        val x = (source.width - size) / 2
        val y = (source.height - size) / 2

        val squared = Bitmap.createBitmap(source, x, y, size, size)

        // The output is size by size, whatever outWidth and outHeight were asked for.
        var result: Bitmap = pool.get(size, size, Bitmap.Config.ARGB_8888)
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        }

        val canvas = Canvas(result)
        val paint = Paint()
        paint.shader = BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        paint.isAntiAlias = true
        val r = size / 2f
        canvas.drawCircle(r, r, r, paint)

        if (borderWidth > 0) {
            // A stroke straddles its path, so insetting the radius by half the width keeps the
            // ring inside the bitmap: size 100 with width 4 gives radius 48 and a ring from 46 to
            // 50.
            canvas.drawCircle(r, r, r - borderWidth / 2, borderPaint)
        }

        return result
    }

    override fun equals(other: Any?): Boolean {
        return other is GlideCircleCropTransformation &&
            other.borderWidth == borderWidth &&
            other.borderPaint.color == borderPaint.color
    }

    override fun hashCode(): Int {
        return 31 * (31 * -655374239 + borderWidth.hashCode()) + borderPaint.color
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap? {
        return circleCrop(pool, toTransform)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(idBytes)
        // Eight bytes: the four-byte float width, then the four-byte int colour.
        messageDigest.update(ByteBuffer.allocate(8).putFloat(borderWidth).putInt(borderPaint.color).array())
    }
}
