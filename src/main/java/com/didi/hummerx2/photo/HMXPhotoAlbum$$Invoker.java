/*
 * Bridges script calls into HMXPhotoAlbum by building instances and routing calls by method name.
 * Only "saveToAlbum" is handled. Its five positional arguments are converted one by one: missing
 * or null entries become null, or 0 for quality. The converted values are passed to the static
 * save method. Any other method name falls through and does nothing. Every call returns null to
 * the script.
 */
package com.didi.hummerx2.photo;

import com.didi.hummer2.HummerContext;
import com.didi.hummer2.bridge.JsiFunction;
import com.didi.hummer2.invoke.BaseInvoker;
import com.didi.hummer2.render.Element;
import com.didi.hummer2.utils.HummerObjectUtil;

public class HMXPhotoAlbum$$Invoker extends BaseInvoker<HMXPhotoAlbum> {

    /**
     * The constructor arguments are ignored; each instance is built from the context alone.
     */
    public HMXPhotoAlbum onCreateInstance(HummerContext hummerContext, Object[] args) {
        return new HMXPhotoAlbum(hummerContext);
    }

    public Object onInvoke(HummerContext hummerContext, HMXPhotoAlbum module, String method, Object[] args) {
        switch (method) {
            case "saveToAlbum":
                // Each argument is read by position. A short array or a null entry yields null
                // rather than an index error, so saveToAlbum([]) reaches the helper with every
                // value null.
                Element element = args.length <= 0 || args[0] == null ? null : (Element) HummerObjectUtil.toObjectValue(args[0]);
                String fileName = args.length <= 1 || args[1] == null ? null : HummerObjectUtil.toStringValue(args[1]);
                // A missing quality becomes 0, which the helper turns into a compression quality
                // of 0.
                float quality = args.length <= 2 || args[2] == null ? 0 : HummerObjectUtil.f(args[2]);
                JsiFunction success = args.length <= 3 || args[3] == null ? null : (JsiFunction) HummerObjectUtil.toObjectValue(args[3]);
                JsiFunction fail = args.length <= 4 || args[4] == null ? null : (JsiFunction) HummerObjectUtil.toObjectValue(args[4]);
                HMXPhotoAlbum.saveToAlbum(hummerContext.getContext(), element, fileName, quality, success, fail);
                break;
        }
        return null;
    }

    public String getName() {
        return "HMXPhotoAlbum";
    }
}
