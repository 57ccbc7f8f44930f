/*
 * Static read-only accessors that forward each call to OneLoginFacade.getStore() and return its
 * value unchanged, exposing login state such as the token, uid, phone and role. Each value is
 * whatever the SDK store holds at call time, with nothing cached here.
 */
package com.didi.hummerx.internal.passport.manager;

import com.didi.unifylogin.api.OneLoginFacade;

public class LoginStore {

  public static String getCountryCode() {
    return OneLoginFacade.getStore().getCountryCode();
  }

  public static String getHideEmail() {
    return OneLoginFacade.getStore().getHideEmail();
  }

  public static long getLongUid() {
    return OneLoginFacade.getStore().getLongUid();
  }

  public static String getPhone() {
    return OneLoginFacade.getStore().getPhone();
  }

  public static int getRole() {
    return OneLoginFacade.getStore().getRole();
  }

  public static String getToken() {
    return OneLoginFacade.getStore().getToken();
  }

  public static String getUid() {
    return OneLoginFacade.getStore().getUid();
  }

  public static boolean isLoginNow() {
    return OneLoginFacade.getStore().isLoginNow();
  }

}
