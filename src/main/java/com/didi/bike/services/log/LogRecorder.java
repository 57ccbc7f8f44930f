/*
 * Sink for log lines, each tagged with a level code: I=1, D=2, W=3, E=4.
 */
package com.didi.bike.services.log;

public interface LogRecorder {

	int I = 1;
	int D = 2;
	int W = 3;
	int E = 4;

	void log(int level, String tag, String message);
}
