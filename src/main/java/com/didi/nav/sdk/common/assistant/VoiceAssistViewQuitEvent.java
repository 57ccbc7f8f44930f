package com.didi.nav.sdk.common.assistant;

/**
 * 语音助手界面已经退出
 */
public class VoiceAssistViewQuitEvent {
}
