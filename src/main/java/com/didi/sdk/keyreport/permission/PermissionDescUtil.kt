/*
 * Shows a popup that describes a permission over the current Activity's window, and removes it
 * again. Each show call inflates a layout and adds it to the window's decor view. The object keeps
 * the last decor view and inflated view as shared state, so it tracks one popup at a time. Each
 * show call first removes the previous popup, and hidePermissionDesc removes the last one. The two
 * show overloads follow the same steps: one takes the text directly, the other looks up title and
 * description strings for a Permisssion value.
 */
package com.didi.sdk.keyreport.permission

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.didi.sdk.keyreport.R

@SuppressLint("StaticFieldLeak")
object PermissionDescUtil {
    /**
     * Decor view of the Activity that was used last; it stays null until the first show call that
     * gets an Activity.
     */
    private var decorView: ViewGroup? = null
    /**
     * The view inflated last, whether or not it was added.
     */
    private lateinit var rootView: View

    /**
     * Before any show call decorView is null, so the safe call skips and the uninitialized
     * rootView is never read.
     */
    fun hidePermissionDesc() {
        //移除权限弹窗
        decorView?.removeView(rootView)
    }

    /**
     * 弹出权限申请弹窗
     */
    fun showPermissionDesc(context: Context?, permissionName: String?, permissionDesc: String?) {
        // A null context or a context that is not an Activity does nothing, and any popup already
        // shown stays up.
        context?.let {
            if (it is Activity) {
                // The old popup must be removed before rootView is replaced; otherwise it would
                // stay attached with no reference left to remove it. This runs before the text
                // check, so a call with empty text still takes the old popup down.
                if (::rootView.isInitialized) decorView?.removeView(rootView)
                //获取window最外层的实例，并得到Window中的"根元素"（DecorView）
                decorView = it.window.decorView as ViewGroup
                //通过Activity中的LayoutInflater将布局map_common_permission_desc_view生成View
                val inflater = LayoutInflater.from(context)
                // Passing decorView with attachToRoot false gives the view layout params from that
                // parent without adding it; addView below does the adding.
                rootView = inflater.inflate(R.layout.map_common_permission_desc_view, decorView, false)

                // The !! fails fast if the layout lacks either id.
                val permissionNameView = rootView.findViewById<TextView>(R.id.permission_name)!!
                val permissionDescView = rootView.findViewById<TextView>(R.id.permission_desc)!!
                // On null or empty text the call returns with the new view inflated but not added.
                // rootView then points at that detached view.
                if (permissionName.isNullOrEmpty() || permissionDesc.isNullOrEmpty() || decorView == null) {
                    return
                }

                permissionNameView.text = permissionName
                permissionDescView.text = permissionDesc
                // A popup still shown was taken down above, so rootView is the only one on screen.
                decorView!!.addView(rootView)
            }
        }
    }

    fun showPermissionDesc(context: Context?, permission: Permisssion) {
        context?.let {
            if (it is Activity) {
                if (::rootView.isInitialized) decorView?.removeView(rootView)
                //获取window最外层的实例，并得到Window中的"根元素"（DecorView）
                decorView = it.window.decorView as ViewGroup
                //通过Activity中的LayoutInflater将布局map_common_permission_desc_view生成View
                val inflater = LayoutInflater.from(context)
                rootView = inflater.inflate(R.layout.map_common_permission_desc_view, decorView, false)

                val permissionNameView = rootView.findViewById<TextView>(R.id.permission_name)!!
                val permissionDescView = rootView.findViewById<TextView>(R.id.permission_desc)!!

                var permissionName = ""
                var permissionDesc = ""

                // Each listed value picks its own title and description string resources.
                when (permission) {
                    Permisssion.LOCTION -> {
                        permissionName = context.getString(R.string.map_permission_loction_title)
                        permissionDesc = context.getString(R.string.map_permission_loction_desc)
                    }
                    Permisssion.RECORD_AUDIO -> {
                        permissionName = context.getString(R.string.map_permission_record_audio_title)
                        permissionDesc = context.getString(R.string.map_permission_record_audio_desc)
                    }
                    Permisssion.CAMERA -> {
                        permissionName = context.getString(R.string.map_permission_camera_title)
                        permissionDesc = context.getString(R.string.map_permission_camera_desc)
                    }
                    Permisssion.EXTERNAL_STORAGE -> {
                        permissionName = context.getString(R.string.map_permission_external_storage_title)
                        permissionDesc = context.getString(R.string.map_permission_external_storage_desc)
                    }
                    Permisssion.CONTACT -> {
                        permissionName = context.getString(R.string.map_permission_contacter_title)
                        permissionDesc = context.getString(R.string.map_permission_contacter_desc)
                    }
                }

                // If a looked-up string is empty the popup is not shown, though the previous one
                // has already been removed above.
                if (permissionName.isEmpty() || permissionDesc.isEmpty()
                        || decorView == null) {
                    return
                }

                permissionNameView.text = permissionName
                permissionDescView.text = permissionDesc
                decorView!!.addView(rootView)
            }
        }
    }
}
