/*
 * Serializable result handed to the script callback and cached briefly by HMXIFaceDetect.
 */
package com.didi.hummerx.internal.face.bean;

import java.io.Serializable;

public class FaceResult implements Serializable {
    public int code;
    public String msg;
    public String sessionId; // 识别时用的 id , 调用端启动识别流程时传入
}
