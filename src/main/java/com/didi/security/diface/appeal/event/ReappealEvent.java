package com.didi.security.diface.appeal.event;

/**
 * 重新申诉
 */
public class ReappealEvent {
}
