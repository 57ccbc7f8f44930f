/*
 * Captures the current activity window and returns a JSON object with a PNG data URL and the pixel
 * size. screenShot draws the decor view onto a new ARGB_8888 bitmap of the same size.
 * getBitmapString then compresses that bitmap and adds the data-URL prefix. A failure while
 * filling the JSON makes screenShot return null.
 */
package com.didichuxing.unifybridge.core.module.sub.screen

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.Base64
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.IOException
import kotlin.math.roundToInt

object ScreenShot {

    /**
     * 生成一个用于展示Bitmap的字符串
     */
    private fun getBitmapString(bitmap: Bitmap?, quality: Int, mimeType: String): String? {
        if (bitmap == null) return null
        var os: ByteArrayOutputStream? = null
        try {
            os = ByteArrayOutputStream()//取得内存输出流的对象
            // PNG is lossless, so Android ignores quality here. mimeType only affects the prefix,
            // not the encoding.
            bitmap.compress(Bitmap.CompressFormat.PNG, quality, os) //Bitmap.CompressFormat.PNG指定图片输出格式
            os.flush()
            os.close()
            val data = os.toByteArray()
            return "data:${mimeType};base64,${Base64.encodeToString(data, Base64.DEFAULT)}"
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                os?.flush()
                os?.close()
            } catch (e2: IOException) {
                e2.printStackTrace()
            }
        }
        return null
    }


    /**
     * @param activity 当前Activity
     * @param quality 压缩等级
     */
    fun screenShot(activity: Activity, quality: Double): JSONObject? {
        // The decor view must already be laid out, because createBitmap throws for a width or
        // height of zero.
        val view = activity.window.decorView
        val width = view.width
        val height = view.height

        // 创建对应大小的bitmap
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

        // 存储
        view.draw(Canvas(bitmap))

        return JSONObject().apply {
            try {
                // 添加字符串、宽高 quality规约 > 1 时显示原图  quality < 0 时显示最低质量的截图
                put("base64String",getBitmapString(bitmap, (quality * 100).roundToInt().coerceIn(0..100),"image/png"))
                put("width", width)
                put("height", height)
            } catch (e: Exception) {
                e.printStackTrace()
                // Because apply's lambda is inline, this returns null from screenShot itself.
                return null
            }
        }
    }
}
