package com.didi.hummerx2.utils;

import com.didi.hummer2.bridge.JsiObject;
import com.didi.hummer2.bridge.JsiValue;
import com.didi.hummer2.bridge.convert.BaseAdapter;
import com.didi.hummer2.bridge.convert.ValueParser;

import java.lang.reflect.Type;

public class ErrorCodeUtils$Error$$JsiValueAdapter extends BaseAdapter<ErrorCodeUtils.Error> {

  @Override
  public ErrorCodeUtils.Error toJavaValue(ValueParser parser, JsiValue jsiValue, Type targetType) {
    ErrorCodeUtils.Error javaObj = new ErrorCodeUtils.Error();
    // Any value that is not a JSI object turns into null rather than an empty Error.
    if (!(jsiValue instanceof JsiObject)) {
      return null;
    }
    JsiObject jsiObj = (JsiObject) jsiValue;
    // Keys that are absent leave the defaults in place, which are errno 0 and errMsg null.
    if (jsiObj.get("errno") != null) {
      javaObj.errno = parser.optInt(jsiObj.get("errno"));
    }
    if (jsiObj.get("errMsg") != null) {
      javaObj.errMsg = parser.optString(jsiObj.get("errMsg"));
    }
    return javaObj;
  }

  @Override
  public JsiValue toJsiValue(ValueParser parser, ErrorCodeUtils.Error javaObj) {
    JsiObject jsiObj = null;
    // A null Error turns into a null JSI value, not an empty object.
    if (javaObj != null) {
      jsiObj = parser.newJsiObject();
      // errno is boxed so that the generic toJsiValue conversion can handle it.
      jsiObj.put("errno", parser.toJsiValue(Integer.valueOf(javaObj.errno)));
      jsiObj.put("errMsg", parser.toJsiValue(javaObj.errMsg));
    }
    return jsiObj;
  }

  @Override
  public Class<ErrorCodeUtils.Error> getJavaClass() {
    return ErrorCodeUtils.Error.class;
  }
}
