/*
 * Exposes readString to scripts by wrapping both functions in JsiTaskCallback and delegating to a
 * FileManager held in a static field of this class. The call returns at once, and the outcome
 * arrives later through one of the functions.
 */
package com.didi.hummerx2.files;

import com.didi.hummer2.HummerContext;
import com.didi.hummer2.annotation.HMComponent;
import com.didi.hummer2.annotation.HMMethod;
import com.didi.hummer2.bridge.JsiFunction;
import com.didi.hummer2.module.Component;

@HMComponent("HMXFileReader")
public class HMXFileReader extends Component {

    public static final FileManager manager = new FileManager();

    public HMXFileReader(HummerContext context) {
        super(context);
    }

    @HMMethod("readString")
    public static void readString(String path, JsiFunction success, JsiFunction fail) {
        manager.readString(path, new JsiTaskCallback(success), new JsiTaskCallback(fail));
    }

}
