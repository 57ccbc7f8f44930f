/*
 * Lets outside callers read and write command (plugin) messages through the IM message model. The
 * write paths first check that each plugin id is registered in the current business config for its
 * business id. If the check passes, the write runs on an IO coroutine in GlobalScope. The single
 * write passes the caller's callback straight to the model. The batch write instead gathers the
 * message ids reported as failed into one comma-separated error string.
 */
package com.didi.beatles.im.access.outAbility

import com.didi.beatles.im.IMContextInfoHelper
import com.didi.beatles.im.access.IMEngine
import com.didi.beatles.im.manager.IMManager
import com.didi.beatles.im.plugin.IMPluginDBSearchCallBack
import com.didi.beatles.im.plugin.IMPluginDbCallBack
import com.didi.beatles.im.plugin.outMsg.PluginOutMsg
import com.didi.beatles.im.utils.IMLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object IMDaoOutAbility {
    /**
     *  命令消息查询
     */
    fun getIMMessageList(sid: Long, mid: Long, type: IMPluginDBSearchCallBack.SEARCHMODE, callBack: IMPluginDBSearchCallBack) {
        // The mid and search mode pass through unchanged, with a fixed -1 as the third argument;
        // if the message model is absent only a log line is written.
        IMManager.getInstance().messageModel?.loadHistoryMessageByMid(sid, mid, -1, type, callBack)
                ?: kotlin.run { IMLog.e("[getIMMessageList] messageModule null") }
    }

    fun insertOrReplacePlugin(sid: Long, mid: Long, businessId: Int, pluginId: Int, plugin: String, callBack: IMPluginDbCallBack) {
        if (!checkPluginId(businessId, pluginId)) {
            callBack.error("PluginId is not register")
            return
        }
        // The fire-and-forget IO coroutine means this method returns before the write; the result
        // reaches the caller only through callBack.
        GlobalScope.launch(Dispatchers.IO) {
            insertOrReplacePlugin(sid, mid, plugin, callBack)
        }
    }

    /**
     * 批量插命令消息
     */
    fun insertOrReplacePluginList(list: List<PluginOutMsg>, callBack: IMPluginDbCallBack) {
        // forEach is inline, so the return exits the whole method: the first unregistered entry
        // fails the batch once and nothing is written.
        list.forEach {
            if (!checkPluginId(it.businessId, it.pluginId)) {
                callBack.error("PluginId is not register")
                return
            }
        }
        GlobalScope.launch(Dispatchers.IO) {
            insertOrReplacePluginList(list).apply {
                //返回空，说明操作成功
                if (this == null) {
                    callBack.success()
                } else {
                    callBack.error(this)
                }
            }
        }
    }


    /**
     * 更新单条命令消息
     */
    internal fun insertOrReplacePlugin(sId: Long?, mId: Long?, plugin: String?, callBack: IMPluginDbCallBack?) {
        // A missing sid, mid or plugin is only logged; the message model is not called.
        if (sId == null || mId == null || plugin == null) {
            IMLog.i("[insertOrReplacePlugin] parameter is invalid sid=$sId,mid=$mId,plugin=$plugin")
            return
        }
        IMManager.getInstance().messageModel?.insertOrReplacePlugin(sId, mId, plugin, callBack)
                ?: kotlin.run { IMLog.i("[insertOrReplacePlugin] messageModule null") }
    }


    suspend fun insertOrReplacePluginList(list: List<PluginOutMsg>): String? {
        var errMsg: String? = null
        // Each item gets its own callback whose error appends that item's msgId; for example,
        // failures on ids 5 then 9 produce "5,9".
        withContext(Dispatchers.Default) {
            list.forEach { outMsg ->
                insertOrReplacePlugin(outMsg.sid, outMsg.msgId, outMsg.plugin, object : IMPluginDbCallBack {
                    override fun success() {
                    }

                    override fun error(errMsg2: String?) {
                        IMLog.i("insertOrReplacePlugin fail mid=${outMsg.msgId}")
                        errMsg = if (errMsg == null) "${outMsg.msgId}" else "$errMsg,${outMsg.msgId}"
                    }
                })
            }
        }
        return errMsg
    }

    /**
     * 判断业务方注册了这个id
     */
    private fun checkPluginId(businessId: Int?, pluginId: Int?): Boolean {
        // A missing id counts as unregistered.
        if (pluginId == null || businessId == null) {
            IMLog.i("IMDaoOutAbility [checkPluginId] parameter is invalid pluginId=$pluginId,businessId=$businessId")
            return false
        }
        // The id passes only if pluginList of the config returned for this businessId contains it.
        val businessConfig = IMEngine.getInstance(IMContextInfoHelper.getContext()).getCurrentBusinessConfig(businessId)
        if (businessConfig.pluginList.contains(pluginId)) {
            return true
        }
        IMLog.i("IMDaoOutAbility pluginId is not register")
        return false
    }
}
