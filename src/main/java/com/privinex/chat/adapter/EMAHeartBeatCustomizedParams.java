/*
 * Plain holder for heartbeat timing: two intervals and a timeout.
 */
package com.privinex.chat.adapter;

public class EMAHeartBeatCustomizedParams {
	public int foregroundInterval;
	public int backgroundInterval;
	public int timeoutSeconds;
}
