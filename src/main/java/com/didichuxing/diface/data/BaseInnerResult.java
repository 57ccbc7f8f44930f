package com.didichuxing.diface.data;

import java.io.Serializable;

/**
 * Description：人脸能力返回基类
 */
public class BaseInnerResult implements Serializable {
}
