/*
 * Plain holder for the legal-clause, password-encryption and base login settings that
 * LoginManager.init(Context, PassportInitParam) hands to realInit.
 */
package com.didi.hummerx.internal.passport.entity;

import com.didi.unifylogin.api.LoginInitParam;

public class PassportInitParam {
  // 法律条款名称
  public String lawName;

  // 法律条款链接
  public String lawUrl;

  // 法律条款 id
  public int lawUrlId;

  // 是否默认选中法律条款链接
  public boolean defaultSelectLawUrl;

  // 是否需要密码加密
  public boolean isPwdEncrypted;

  // 基础初始化信息
  public LoginInitParam loginInitParam;

}
