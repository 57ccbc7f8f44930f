/*
 * Shows and hides a permission explanation card, inflated from one layout with name and
 * description texts, either over an Activity window's decor view or inside a parent the caller
 * supplies. Each mode tags its card with its own view id, so a new show first replaces the earlier
 * card of that mode, and neither mode removes the other's card. Only the window mode keeps state,
 * which is the decor view, held until hidePermissionDesc runs.
 */
package com.didi.map.lib.permission

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.didi.map.lib.R

@SuppressLint("StaticFieldLeak")
internal object MapPermissionDescUtil {
    /**
     * Set by each window show and cleared by hidePermissionDesc, so hiding without an earlier show
     * does nothing.
     */
    private var decorView: ViewGroup? = null

    fun showPermissionDesc(context: Context?, permissionName: String?, desc: String?) {
        // Non-Activity contexts have no window to draw over, so nothing is removed or shown.
        if (context == null || context !is Activity) {
            return
        }

        decorView = context.window.decorView as ViewGroup
        val decorViewChild = decorView!!.findViewById<View>(R.id.map_permission_desc_in_decorview)
        if (decorViewChild != null) {
            decorView!!.removeView(decorViewChild)
        }

        // Passing the decor view as root with attachToRoot false applies its layout params without
        // adding the card yet.
        val permissionView = LayoutInflater.from(context).inflate(R.layout.map_publib_permission_toast_view, decorView, false)
        permissionView?.id = R.id.map_permission_desc_in_decorview
        val permissionNameTv = permissionView?.findViewById<TextView>(R.id.permission_name)
        val permissionDescTv = permissionView?.findViewById<TextView>(R.id.permission_desc)
        // The old card is already removed at this point, so an empty name or description clears
        // the card and shows none.
        if (TextUtils.isEmpty(permissionName) || TextUtils.isEmpty(desc) || decorView == null) {
            return
        }

        permissionNameTv?.text = permissionName
        permissionDescTv?.text = desc
        decorView?.addView(permissionView)
    }

    fun showPermissionDescInParent(context: Context?, permissionName: String?, desc: String?, parent: ViewGroup?) {
        if (parent == null) {
            return
        }

        if (context == null) {
            return
        }

        // The parent is not stored, so hidePermissionDescInParent must get the same parent to find
        // this card by id.
        val parentChild = parent!!.findViewById<View>(R.id.map_permission_desc_in_parentview)
        if (parentChild != null) {
            parent!!.removeView(parentChild)
        }

        val permissionView = LayoutInflater.from(context).inflate(R.layout.map_publib_permission_toast_view, parent, false)
        permissionView?.id = R.id.map_permission_desc_in_parentview
        val permissionNameTv = permissionView?.findViewById<TextView>(R.id.permission_name)
        val permissionDescTv = permissionView?.findViewById<TextView>(R.id.permission_desc)
        if (TextUtils.isEmpty(permissionName) || TextUtils.isEmpty(desc)) {
            return
        }

        permissionNameTv?.text = permissionName
        permissionDescTv?.text = desc
        parent?.addView(permissionView)
    }

    fun hidePermissionDesc() {
        val permissionView = decorView?.findViewById<View>(R.id.map_permission_desc_in_decorview)
        if (permissionView != null) {
            decorView?.removeView(permissionView)
        }
        decorView = null
    }

    fun hidePermissionDescInParent(parent: ViewGroup?) {
        val permissionView = parent?.findViewById<View>(R.id.map_permission_desc_in_parentview)
        if (permissionView != null) {
            parent?.removeView(permissionView)
        }
    }
}
