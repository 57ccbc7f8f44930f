/*
 * Client contract for the three voice-assistant server calls: tips for the listening prompt, tips
 * for the floating bubble, and action lookup. Each call returns nothing and reports its result
 * through an IHttpListener.
 */
package com.didi.map.sdk.assistant.net;

import com.didi.map.sdk.assistant.net.action.ActionParam;
import com.didi.map.sdk.assistant.net.action.ActionResult;
import com.didi.map.sdk.assistant.net.bubble.BubbleContent;
import com.didi.map.sdk.assistant.net.listening.ListeningContent;
import com.sdk.poibase.model.IHttpListener;

public interface INaviAssistApi {


    //语音助手面板 准备开始监听 tip title 如以发票形式报销吗？
    void getReadyToListeningContent(CommonParam commonParam, IHttpListener<ListeningContent> listener);

    //悬浮窗 语音指令tip，送锦旗 如切换深色模式等
    void getBubbleContent(CommonParam commonParam, IHttpListener<BubbleContent> listener);

    void getAction(ActionParam actionParam, IHttpListener<ActionResult> listener);

}
