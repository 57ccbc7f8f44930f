package com.didi.drn.turbo.image.blur

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Blur (the image's blurRadius prop) for Glide: a box blur of [radius] pixels, run once across
 * and once down over a copy of the source, so the source bitmap is never changed.
 */
class BlurTransformation(context: Context, private val radius: Int) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, source: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val width = source.width
        val height = source.height
        val pixels = IntArray(width * height)
        source.getPixels(pixels, 0, width, 0, 0, width, height)
        if (radius > 0) {
            val line = IntArray(maxOf(width, height))
            for (y in 0 until height) blurLine(pixels, y * width, 1, width, line)
            for (x in 0 until width) blurLine(pixels, x, width, height, line)
        }
        val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        result.setPixels(pixels, 0, width, 0, 0, width, height)
        return result
    }

    /** Averages each of [count] pixels (from [start], [step] apart) with its [radius] neighbours on either side. */
    private fun blurLine(pixels: IntArray, start: Int, step: Int, count: Int, line: IntArray) {
        for (i in 0 until count) line[i] = pixels[start + i * step]
        for (i in 0 until count) {
            val from = maxOf(0, i - radius)
            val to = minOf(count - 1, i + radius)
            var a = 0; var r = 0; var g = 0; var b = 0
            for (j in from..to) {
                val c = line[j]
                a += c ushr 24; r += (c shr 16) and 0xff; g += (c shr 8) and 0xff; b += c and 0xff
            }
            val n = to - from + 1
            pixels[start + i * step] = ((a / n) shl 24) or ((r / n) shl 16) or ((g / n) shl 8) or (b / n)
        }
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("blur_$radius".toByteArray())
    }

    override fun equals(other: Any?): Boolean = other is BlurTransformation && other.radius == radius

    override fun hashCode(): Int = "blur_$radius".hashCode()
}
