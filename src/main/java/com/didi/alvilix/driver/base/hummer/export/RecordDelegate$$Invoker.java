/*
 * Bridges script calls on the RecordDelegate component to Java. getName gives the script-side
 * class name, createInstance builds a delegate when script constructs one, and invoke maps each
 * method name string to the matching call. Arguments arrive as an Object array and are converted
 * per parameter: a missing or null slot becomes null for strings and callbacks and 0 for numbers.
 * Only isRecording, getRecordStatus and syncCheckPermission put a value in the result; every other
 * case, and any unknown name, returns null.
 */
package com.didi.alvilix.driver.base.hummer.export;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class RecordDelegate$$Invoker extends BaseInvoker <RecordDelegate> {
    @Override
    public String getName() {
        return "RecordDelegate";
    }

    @Override
    public RecordDelegate createInstance(JSValue instance, Object[] args) {
        return new RecordDelegate();
    }

    @Override
    public Object invoke(RecordDelegate instance, String method, Object[] args) {
        Object returnValue = null;
        switch(method) {
            case "sliceAudioFile":
                instance.sliceAudioFile();
                break;
            case "resumeRecord":
                instance.resumeRecord();
                break;
            case "setRecordStatusChangeListener":
                // The slot is cast to JSCallback only when present, so a call with no arguments
                // passes null and the delegate then registers nothing.
                instance.setRecordStatusChangeListener(args.length > 0 && args[0] != null ? (JSCallback)args[0] : null);
                break;
            case "isRecording":
                returnValue = instance.isRecording();
                break;
            case "resetRecord":
                instance.resetRecord();
                break;
            case "stopRecord":
                instance.stopRecord();
                break;
            case "resumeUploadTasks":
                instance.resumeUploadTasks();
                break;
            case "syncCheckPermission":
                // The Android Context comes from the invoker's own Hummer context, not from the
                // script, which supplies only the callback in slot 0.
                returnValue = instance.syncCheckPermission(this.mHummerContext.getContext(), args.length > 0 && args[0] != null ? (JSCallback)args[0] : null);
                break;
            case "setRecordUploadListener":
                instance.setRecordUploadListener(args.length > 0 && args[0] != null ? (JSCallback)args[0] : null);
                break;
            case "checkPermission":
                instance.checkPermission(args.length > 0 && args[0] != null ? (JSCallback)args[0] : null);
                break;
            case "getRecordStatus":
                returnValue = instance.getRecordStatus();
                break;
            case "setRecordErrorListener":
                instance.setRecordErrorListener(args.length > 0 && args[0] != null ? (JSCallback)args[0] : null);
                break;
            case "startRecord":
                instance.startRecord();
                break;
            case "pauseRecord":
                instance.pauseRecord();
                break;
            case "initRecord":
                // Each of the three values is turned into text with String.valueOf, so a script
                // boolean true arrives as "true" and an absent slot as null.
                instance.initRecord(args.length > 0 && args[0] != null? String.valueOf(args[0]):null, args.length > 1 && args[1] != null? String.valueOf(args[1]):null, args.length > 2 && args[2] != null? String.valueOf(args[2]):null);
                break;
            case "setMicSilenceListener":
                instance.setMicSilenceListener(args.length > 0 && args[0] != null ? (JSCallback)args[0] : null);
                break;
            case "updateSpeechDetectParams":
                // The script number is narrowed to a long through Number.longValue, so 2500.7
                // becomes 2500, and an absent or null slot gives 0.
                instance.updateSpeechDetectParams(args.length > 0 && args[0] != null? ((Number)args[0]).longValue():0L);
                break;
        }

        return returnValue;
    }
}
