package com.didi.alvilix.driver.base.module.health;

import com.didi.alvilix.driver.support.annotation.KeepClassMember;

import java.io.Serializable;

/**
 * 健康体检正式分数
 */
@KeepClassMember
public class HealthExamScore implements Serializable {

  // 体检内容的分数
  public int score;

  // 提示解决的问题数量
  public int toFix;

  // 体检失败的错误提示
  public String errorMsg;

  // 体检时间
  public long examTime;
}
