/*
 * Names the sounds the app plays, covering work shifts, order events, messages, safety-check
 * prompts and the one-key emergency flow. SoundManager passes these constants to
 * SoundPoolManager.play2 to choose what to play.
 */
package com.didi.alvilix.driver.sound;

/**
 * 播放音频的类型
 */
public enum Ringtone {
    /**
     * 上班
     */
    WORK_ON,
    /**
     * 下班
     */
    WORK_OFF,
    /**
     * 抢单铃声
     */
    ORDER_NEW,
    /**
     * 超时铃声
     */
    ORDER_TIMEOUT,
    ORDER_RELEASE,
    /**
     * 在线支付
     */
    ORDER_ONLINE_PAY,
    /**
     * 新的超级订单
     */
    ORDER_NEW_SUPER,
    /**
     * 补单抢单铃声
     */
    ORDER_NEW_SHARE,
    /**
     * 新的预约单
     */
    ORDER_NEW_PRE,
    /**
     * 后台接单成功
     */
    ORDER_FORCE_ACCEPTED,
    /**
     * 超级订单超时
     */
    ORDER_SUPER_TIMEOUT,
    /**
     * 抢单失败
     */
    ORDER_FAILED,
    /**
     * 订单取消
     */
    ORDER_CANCEL,
    /**
     * 抢单成功
     */
    ORDER_ROBBED,
    /**
     * 长时间等待
     */
    WAITTING_TIMEOUT,
    TCP_UNCONNECT,
    /**
     * 升星
     */
    LEVEL_UP,
    /**
     * 新消息
     */
    MSG_ARRIVE,
    /**
     * 消息合成时
     */
    MSG_TTS_START,
    /**
     * 自动支付提现处理中音频
     */
    AUTOPAY_PROCESSING,
    /**
     * Played by SoundManager.playAlarmAccepted after any current sound is stopped.
     */
    ALARM_ACCETPED,
    /**
     * 行驶看路播报出发确认安全
     */
    CONFIRM_SAFETY,
    /**
     * 行驶看路未点击安全确认
     */
    SAFETY_NOT_CONFIRMED,
    /**
     * 行驶看路音频播报
     */
    SAFETY_DRIVE,
    /**
     * 行驶看路无按钮
     */
    SAFETY_CALL,
    /**
     * 一键报警：发起、超时、结束、被拒绝
     */
    EMERGENCY_START,
    /**
     * Played by playEmergencyTimeout in SoundManager, as EMERGENCY_END and EMERGENCY_DENIED are by
     * playEmergencyEnd and playEmergencyDenied.
     */
    EMERGENCY_TIMEOUT,
    EMERGENCY_END,
    EMERGENCY_DENIED;
}
