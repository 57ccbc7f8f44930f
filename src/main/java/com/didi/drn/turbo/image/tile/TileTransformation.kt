package com.didi.drn.turbo.image.tile

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Tile (Repeat) mode support for Glide.
 * Repeat the bitmap in the given TileMode.
 *
 * TileMode options:
 * - TileMode.REPEAT: Repeat the bitmap in both directions
 * - TileMode.MIRROR: Mirror the bitmap in both directions
 * - TileMode.CLAMP: Clamp to edge pixels
 */
class TileTransformation(private val tileMode: Shader.TileMode) : BitmapTransformation() {

    /**
     * Fills an outWidth x outHeight bitmap by repeating source with the shader, so source is never
     * scaled; a 100x50 source into 300x100 with REPEAT draws it 3 times across and 2 times down.
     */
    override fun transform(pool: BitmapPool, source: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // Create target bitmap with desired size
        val result = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        val matrix = Matrix()
        val paint = Paint()

        // Create BitmapShader with tile mode
        val shader = BitmapShader(source, tileMode, tileMode)
        // An identity matrix keeps the first tile anchored at the top-left corner with no offset
        // or scaling.
        shader.setLocalMatrix(matrix)

        paint.shader = shader
        paint.isAntiAlias = true

        // Draw the entire canvas
        canvas.drawRect(0f, 0f, outWidth.toFloat(), outHeight.toFloat(), paint)

        // The result is always a fresh ARGB_8888 bitmap; the pool is not used.
        return result
    }

    /**
     * The key depends only on the tile mode, so two instances with the same mode share cached
     * results.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("tile_${tileMode.name}".toByteArray())
    }
}
