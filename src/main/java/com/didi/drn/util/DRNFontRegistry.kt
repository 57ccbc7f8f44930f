/*
 * Registers typefaces with React Native's ReactFontManager, either as given or after loading them
 * from an asset file. Any exception is printed and swallowed, so a failed registration leaves the
 * font unregistered and the caller is never told.
 */
package com.didi.drn.util

import android.content.Context
import android.graphics.Typeface
import com.facebook.react.common.assets.ReactFontManager

object DRNFontRegistry {
    private val TAG = "DRNFontRegistry"

    @JvmStatic
    fun registerTypeface(fontName: String, fontType: Typeface) {
        try {
            val manager = ReactFontManager.getInstance()
            // 精确名
            manager.addCustomFont(fontName, fontType)
            // 同时映射到 family+style
            manager.setTypeface(fontName, fontType.style, fontType)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    @JvmStatic
    fun registerFromAsset(context: Context, fontName: String, assetPath: String) {
        try {
            // createFromAsset throws when the asset cannot be read as a font, and that exception
            // ends in this catch.
            val typeface = Typeface.createFromAsset(context.assets, assetPath)
            registerTypeface(fontName, typeface)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
