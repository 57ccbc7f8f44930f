/*
 * Hosts a chat page inside a full-screen ConstraintLayout by building an IMChatPageKit from an
 * IMBusinessParam and a source int read from the launching Intent. If the param is missing, its
 * sessionId is not positive, or unparcelling throws, the activity finishes before any view is
 * built. Otherwise onActivityCreate runs these steps in order: it sets the volume stream, inflates
 * the layout, creates and inits the kit, calls onViewCreate, adds the kit's view, and registers a
 * callback that closes the activity. The activity registers itself with IMManager on create and
 * clears that on destroy. It forwards the pause, resume, back-press, activity-result and destroy
 * events to the kit.
 */
package com.didi.beatles.im.chatpagekit.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.didi.beatles.im.IMContextInfoHelper
import com.didi.beatles.im.IMEnvironment
import com.didi.beatles.im.R
import com.didi.beatles.im.chatpagekit.IMChatPageKit
import com.didi.beatles.im.common.IMBaseActivity
import com.didi.beatles.im.manager.IMManager
import com.didi.beatles.im.module.entity.IMBusinessParam
import com.didi.beatles.im.utils.IMLog

class IMChatPageActivity : IMBaseActivity() {
    companion object {
        private const val TAG = "IMChatPageActivity"
        const val EXTRA_TAG_SOURCE = "source"//从哪里进入的会话界面
        const val EXTRA_TAG_BUSINESS_PARAM = "business_param"
    }

    /**
     * Stays null when parseIntent fails, so every forwarded lifecycle call uses a safe call and
     * does nothing in that case.
     */
    var mIMChatPageKit: IMChatPageKit? = null

    private var mIMChatConstraintLayout: ConstraintLayout? = null

    private var mIMBusinessParam: IMBusinessParam? = null

    /**
     * Keeps -1 when the source extra is absent, and is passed unchanged to the IMChatPageKit
     * constructor.
     */
    private var mSource = -1

    var mDebugTv: TextView? = null

    /**
     * Called only after parseIntent succeeds, and the layout must contain im_chat_activity_cl and
     * debug_text.
     */
    private fun initView() {
        IMLog.d(TAG, "initView()")
        setContentView(R.layout.activity_chat_page)
        mIMChatConstraintLayout = findViewById(R.id.im_chat_activity_cl)

        mDebugTv = findViewById(R.id.debug_text)

        //debug模式下显示调试文本
        if (IMEnvironment.isApkInDebug(IMContextInfoHelper.getContext())) {
            mDebugTv?.visibility = View.VISIBLE
        }

    }

    /**
     * Returns true only when a business param with sessionId > 0 was read. For example, sessionId
     * 0 or a missing extra both call finish() and return false.
     */
    private fun parseIntent(intent: Intent): Boolean {
        IMLog.d(TAG, "parseIntent")
        var result = false
        try {
            // Gives the extras the class loader of IMBusinessParam so that the Parcelable can be
            // unmarshalled by getParcelableExtra.
            intent.setExtrasClassLoader(IMBusinessParam::class.java.classLoader)
            mIMBusinessParam = intent.getParcelableExtra(EXTRA_TAG_BUSINESS_PARAM)
            mIMBusinessParam?.let {
                IMLog.d(TAG, "ParseIntent mIMBusinessParam:$mIMBusinessParam")
            }

            val sessionId: Long? = mIMBusinessParam?.sessionId
            if (sessionId == null || sessionId <= 0) {
                IMLog.d(TAG, "inValid ImBusinessParam When Start IMChatPageActivity $sessionId")
                finish()
                return false
            }

            mSource = intent.getIntExtra(EXTRA_TAG_SOURCE, -1)
            IMLog.d(TAG, "parseIntent source:$mSource")
            result = true
        } catch (e: Exception) {
            finish()
            IMLog.d(TAG, "IMMessageActivity Can't Parse Intent Exception:${e.message}")
        }
        return result
    }

    override fun onActivityCreate(savedInstanceState: Bundle?) {
        // Registration happens before parsing, so a launch that fails to parse is still registered
        // until onActivityDestroy clears it.
        IMManager.getInstance().setIMChatPageActivity(this)

        IMLog.d(TAG, "onActivityCreate()")

        val result: Boolean = parseIntent(intent)

        if (!result) {
            IMLog.d(TAG, "onActivityCreate() mIMBusinessParam parseIntent fail")
            return
        }

        val audioConfig = IMContextInfoHelper.getAudioConfig()
        // Makes the hardware volume keys adjust the stream type taken from the audio config.
        volumeControlStream = audioConfig.streamType

        initView()

        mIMBusinessParam?.let {

            // init() must run before onViewCreate and getView. The view is attached only if
            // getView returns non-null.
            mIMChatPageKit = IMChatPageKit(this, it, mSource).also {
                it.init()
            }

            mIMChatPageKit?.onViewCreate(null, null)

            val chatPageView = mIMChatPageKit?.getView()
            chatPageView?.let {
                val layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                        ConstraintLayout.LayoutParams.MATCH_PARENT)
                // Relies on initView having found im_chat_activity_cl. A null container here
                // throws.
                layoutParams.topToTop = mIMChatConstraintLayout!!.id
                layoutParams.bottomToBottom = mIMChatConstraintLayout!!.id
                mIMChatConstraintLayout?.addView(it, layoutParams)
            }

            // Lets the kit close this activity through finish().
            mIMChatPageKit?.setChatPageListener(object : IMBaseChatPageView.HostCallBack {

                override fun finishHost() {
                    IMLog.d(TAG, "finishHost()")
                    finish()
                }
            })

        } ?: let {
            IMLog.d(TAG, "onActivityCreate() mIMBusinessParam is null")
        }
    }

    override fun onActivityDestroy() {
        // Clears the IMManager reference first, then tears the kit down with onViewDestroy before
        // destroy, and only then calls super.
        IMManager.getInstance().setIMChatPageActivity(null)
        mIMChatPageKit?.onViewDestroy()
        mIMChatPageKit?.destroy()
        super.onActivityDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mIMChatPageKit?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * super is not called, so a back press closes the activity only if the kit finishes the host
     * itself. When no kit exists, the press does nothing.
     */
    override fun onBackPressed() {
        mIMChatPageKit?.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        mIMChatPageKit?.onViewOnPause()
    }

    override fun onResume() {
        super.onResume()
        mIMChatPageKit?.onViewResume()
    }
}
