/*
 * Banner in the chat screen that invites the user to turn on notifications. The constructor
 * inflates the layout and wires two clicks: one opens the system notification settings, and the
 * other stores the close time in IMPreference and hides the bar. refresh later decides visibility
 * from the notification state, a host switch and that stored close time. The close click and
 * refresh therefore share that preference value.
 */
package com.didi.beatles.im.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.didi.beatles.im.IMContextInfoHelper
import com.didi.beatles.im.R
import com.didi.beatles.im.access.notify.NotificationUtils
import com.didi.beatles.im.omega.IMTraceUtil
import com.didi.beatles.im.pref.IMPreference
import com.didi.beatles.im.utils.IMDateUtil

/**
 *
 * @Description im 聊天 通知栏
 *
 */
class NotifyBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {
    private val mOpenNotifyTv: AppCompatTextView
    private val mCloseTipIv: ImageView

    init {
        LayoutInflater.from(context).inflate(R.layout.im_open_notify_bar, this)
        // The !! makes construction fail at once if the layout lacks either view.
        mOpenNotifyTv = findViewById<AppCompatTextView>(R.id.open_notify_tv)!!
        mCloseTipIv = findViewById<ImageView>(R.id.close_tip_img)!!
        initView()
    }

    private fun initView() {
        mOpenNotifyTv.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                IMTraceUtil.addBusinessEvent("pub_ddim_chat_settingbanner_ck").add("ck_type", 1).report()
                NotificationUtils.openNotificationSettings(context)
            }
        })
        mCloseTipIv.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                // ck_type 2 marks a close click, against 1 for opening settings. The time stored
                // here is what refresh later passes to IMDateUtil.isCurrentAfterDay.
                IMTraceUtil.addBusinessEvent("pub_ddim_chat_settingbanner_ck").add("ck_type", 2).report()
                val imPreference: IMPreference = IMPreference.getInstance(context)
                imPreference.notifyCloseTime = System.currentTimeMillis()
                visibility = View.GONE
            }
        })
    }

    /**
     * Visibility is set only inside the callback, so the bar keeps its current state until the
     * callback fires. When isHelper is true, the bar always ends hidden. Otherwise it needs the
     * host switch on, notifications off and isCurrentAfterDay returning true for the last close
     * time. Only in that case is the show event reported.
     */
    fun refresh(isHelper: Boolean) {
        NotificationUtils.isNotificationEnabled(context, object : NotificationUtils.OnIMNotificationEnableCallback {
            override fun onNotificationEnabled(enable: Boolean) {
                var vis = false
                if (!isHelper) {
                    val openNotifyBar: Boolean = IMContextInfoHelper.openNotifyBar()
                    if (openNotifyBar && !enable) {
                        val imPreference: IMPreference = IMPreference.getInstance(context)
                        val closeTime: Long = imPreference.notifyCloseTime
                        vis = IMDateUtil.isCurrentAfterDay(closeTime)
                        if (vis) {
                            IMTraceUtil.addBusinessEvent("pub_ddim_chat_settingbanner_sw").report()
                        }
                    }
                }
                visibility = if (vis) View.VISIBLE else View.GONE
            }
        })
    }
}
