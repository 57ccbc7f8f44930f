/*
 * Routes script calls to an HMRecord instance by method name. It converts the object argument of
 * initRecord from JSON and the numeric delay of stopRecordDelay. Only isRecording returns a value
 * to the script; the other cases and unknown names return null.
 */
package com.didi.alvilix.hummer.component;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;

public class HMRecord$$Invoker extends BaseInvoker<HMRecord>{

    @Override
    public HMRecord createInstance(JSValue jsObject, Object[] params) {
        return new HMRecord();
    }

    @Override
    public Object invoke(HMRecord instance, String method, Object[] params) {
        switch(method){
			case "initRecord": {
				HMRecord.RecordParam recordParam = null;
				if (params.length > 0) {
					Object firstArg = params[0];
					// A String for which HMGsonUtil.e returns false is parsed as RecordParam JSON;
					// any other value, including null, is cast directly.
					recordParam = firstArg instanceof String && !HMGsonUtil.e((String) firstArg)
						? HMGsonUtil.fromJson((String) params[0], new TypeToken<HMRecord.RecordParam>(){}.getType())
						: (HMRecord.RecordParam) params[0];
				}
				instance.initRecord(recordParam);
				return null;
			}
			case "startRecord": {
				instance.startRecord();
				return null;
			}
			case "pauseRecord": {
				instance.pauseRecord();
				return null;
			}
			case "resumeRecord": {
				instance.resumeRecord();
				return null;
			}
			case "stopRecord": {
				instance.stopRecord();
				return null;
			}
			case "stopRecordDelay": {
				long delayTime = 0;
				if (params.length > 0) {
					Object firstArg = params[0];
					// A script number may arrive as any Number type, so a double 1500.0 becomes
					// 1500L; a missing or null argument gives 0.
					delayTime = firstArg != null ? ((Number) firstArg).longValue() : 0;
				}
				instance.stopRecordDelay(delayTime);
				return null;
			}
			case "uploadAllRecord": {
				instance.uploadAllRecord();
				return null;
			}
			case "isRecording": {
				// The boolean result is autoboxed and returned to the script.
				return instance.isRecording();
			}
        }
        return null;
    }

    @Override
    public String getName() {
        return "HMRecord";
    }
}
