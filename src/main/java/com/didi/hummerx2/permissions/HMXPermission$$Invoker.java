/*
 * Dispatches calls from the script side to HMXPermission's static methods by method name,
 * converting the positional arguments first.
 */
package com.didi.hummerx2.permissions;

import com.didi.hummer2.HummerContext;
import com.didi.hummer2.bridge.JsiFunction;
import com.didi.hummer2.invoke.BaseInvoker;
import com.didi.hummer2.utils.HummerObjectUtil;
import com.google.gson.reflect.TypeToken;

public class HMXPermission$$Invoker extends BaseInvoker<HMXPermission> {

	@Override
	public HMXPermission onCreateInstance(HummerContext hummerContext, Object[] args) {

		return new HMXPermission(hummerContext);
	}

	/**
	 * Argument 0 is converted to a Java object through a Gson Object type token, and arguments 1
	 * and 2 become script functions. Any missing or null argument becomes null. Unknown method
	 * names do nothing, and every call returns null.
	 */
	@Override
	public Object onInvoke(HummerContext hummerContext, HMXPermission target, String methodName, Object[] args) {
		switch (methodName) {
			case "checkRequiredPermissions":
				Object required = args.length > 0 && args[0] != null ? HummerObjectUtil.toJavaObject(args[0], new TypeToken<Object>() {}.getType()) : null;
				JsiFunction successFun1 = args.length > 1 && args[1] != null ? (JsiFunction) HummerObjectUtil.toObjectValue(args[1]) : null;
				JsiFunction failFun = args.length > 2 && args[2] != null ? (JsiFunction) HummerObjectUtil.toObjectValue(args[2]) : null;
				 HMXPermission.checkRequiredPermissions(hummerContext.getContext(), required, successFun1,failFun);
				break;
			case "requestPermissions":
				Object others = args.length > 0 && args[0] != null ? HummerObjectUtil.toJavaObject(args[0], new TypeToken<Object>() {}.getType()) : null;
				JsiFunction successFun2 = args.length > 1 && args[1] != null ? (JsiFunction) HummerObjectUtil.toObjectValue(args[1]) : null;
				// failFun was declared in the first case, and switch cases share one scope, so it
				// is only reassigned here.
				failFun = args.length > 2 && args[2] != null ? (JsiFunction) HummerObjectUtil.toObjectValue(args[2]) : null;
				HMXPermission.requestPermissions(hummerContext.getContext(), others, successFun2,failFun);

				break;
		}
		return null;
	}

	@Override
	public String getName() {
		// Returns the same name as the @HMComponent value on HMXPermission.
		return "HMXPermission";
	}
}
