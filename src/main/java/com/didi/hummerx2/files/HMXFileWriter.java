/*
 * Exposes writeString to scripts by wrapping the two functions in JsiTaskCallback and forwarding
 * to a FileManager kept in this class's static field.
 */
package com.didi.hummerx2.files;

import com.didi.hummer2.HummerContext;
import com.didi.hummer2.annotation.HMComponent;
import com.didi.hummer2.annotation.HMMethod;
import com.didi.hummer2.bridge.JsiFunction;
import com.didi.hummer2.module.Component;

@HMComponent("HMXFileWriter")
public class HMXFileWriter extends Component {
    public static final FileManager manager = new FileManager();

    public HMXFileWriter(HummerContext context) {
        super(context);
    }

    @HMMethod("writeString")
    public static void writeString(String path,  String data,
                                   JsiFunction success, JsiFunction fail) {
        // Null data is forwarded unchanged, and FileManager rejects it before any task runs.
        manager.writeString(path, data, new JsiTaskCallback(success), new JsiTaskCallback(fail));
    }
}
