/*
 * Lets the Hummer runtime create and call HMXIAppInfo: onCreateInstance builds a component from
 * the context and ignores the args, and onInvoke picks the method by its string id.
 */
package com.didi.hummerx2.internal.appinfo;

import com.didi.hummer2.HummerContext;
import com.didi.hummer2.invoke.BaseInvoker;

public class HMXIAppInfo$$Invoker extends BaseInvoker<HMXIAppInfo> {
	@Override
	public HMXIAppInfo onCreateInstance(HummerContext context, Object[] args) {
		return new HMXIAppInfo(context);
	}

	@Override
	public Object onInvoke(HummerContext context, HMXIAppInfo instance, String methodId, Object[] args) {
		// Only "isRecording" is routed; any other id falls through and returns null.
		switch (methodId) {
			case "isRecording":
				return instance.isRecording();
		}
		return null;
	}

	@Override
	public String getName() {
		return "HMXIAppInfo";
	}
}
