package com.didichuxing.diface.agreement;

/**
 * 客户端判断为已签署协议，直接恢复流程
 */
public class AlreadySignedEvent {

}
