/*
 * Lets Hummer scripts call SecurityWrapper.collect through a static JS method named collect,
 * passing the script's string in and returning the wrapper's string result unchanged.
 */
package com.didi.alvilix.driver.hummer.export;

import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.security.wireless.adapter.SecurityWrapper;

@Component(value = "WSGAdapter")
@KeepClassMember
public class WSGAdapter {

     @JsMethod("collect")
     public static String collect(String eventBuilder) {
         return SecurityWrapper.collect(eventBuilder);
     }
}
