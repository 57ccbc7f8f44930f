/*
 * Mutable options bag for an event vote popup. It sets which event is shown, the navigation mode,
 * styling, auto-close and auto-show behaviour, timeouts and optional features. Callers set public
 * fields directly; the defaults below apply to anything left unset. A listener can be attached to
 * hear about view changes.
 */
package com.didi.sdk.keyreport.reportparameter.input;

import com.didi.sdk.keyreport.tools.ApolloUtil;
import com.didi.sdk.keyreport.ui.widge.popupdialog.IBottomPopupWindowDialog;

import java.util.HashMap;

public class EventVoteParams {

  /**
   * Values for navi_status: 1 is light navigation and 2 is full navigation.
   */
  public static final int NAVI_STATUS_LIGHTNAV = 1;  // 轻导航
  public static final int NAVI_STATUS_FULLNAV = 2;   // 全导航

  public String eventId;
  public int subId;
  public boolean isCloseTouchOutside;     // 是否点外面关闭弹窗
  public boolean isAutoClose = true;             // 是否自动关闭
  public int navi_status;
  public int type;   // 事件类型
  public boolean isNightMode = false;
  public boolean useHaitunNewStyle;  // 使用海豚新样式
  /**
   * The three timeouts start at 10 for the popup and 20 for the detail view. The video timeout is
   * fetched from ApolloUtil each time an instance is built, so its default can differ between
   * instances.
   */
  public int window_autoclose_time = 10;  // 弹窗多长时间自动关闭
  public int window_detail_autoclose_time = 20;  // 详情界面多长时间自动关闭
  public int window_video_autoclose_time = ApolloUtil.getWindowAutoCloseVideoTime(); // 在事件详情页面, 默认自动隐藏的时间
  public HashMap<String, String> omageAttrs;   // 大图点平台配置，透传即可
  public String thumbnail;                    // 视频抽出的当前帧
  /**
   * When true, the popup is hidden after the user opens the event detail page.
   */
  public boolean autoDismissWhenGotoEventDetailPage = true;   // 点击查看事件详情后, 是否自动隐藏弹窗
  public boolean isAutoShow = false;              //当有新事件的时候是否自动弹出投票界面
  public boolean isShowAvoidButton = false;
  public int eventIconIndex;

  public boolean isRoadCondition = false;
  /**
   * Receives view-change notifications from the bottom popup; it may be left null.
   */
  public IBottomPopupWindowDialog.OnEventVoteViewChangedListener listener;
  public boolean isSupportUserEXP = false; // 是否支持体验分
  public boolean isShowBarrage = false;  //是否展示事件详情界面弹幕文案
  public boolean isSupportQuickComment = false;  //是否支持快捷评论
  public boolean backgroundDimEnable = false;  //是否启用蒙层
  public boolean animateShow = false; // 是否展示动效。

  /**
   * isRoadCondition, backgroundDimEnable and animateShow are not included in this output.
   */
  @Override
  public String toString() {
    return "EventVoteParams{" +
            "listener=" + listener +
            ", isCloseTouchOutside=" + isCloseTouchOutside +
            ", isAutoClose=" + isAutoClose +
            ", navi_status=" + navi_status +
            ", eventId='" + eventId + '\'' +
            ", subId=" + subId +
            ", type=" + type +
            ", isNightMode=" + isNightMode +
            ", useHaitunNewStyle=" + useHaitunNewStyle +
            ", window_autoclose_time=" + window_autoclose_time +
            ", window_detail_autoclose_time=" + window_detail_autoclose_time +
            ", window_video_autoclose_time=" + window_video_autoclose_time +
            ", omageAttrs=" + omageAttrs +
            ", thumbnail='" + thumbnail + '\'' +
            ", autoDismissWhenGotoEventDetailPage=" + autoDismissWhenGotoEventDetailPage +
            ", isAutoShow=" + isAutoShow +
            ", isShowAvoidButton=" + isShowAvoidButton +
            ", eventIconIndex=" + eventIconIndex +
            ", isSupportUserEXP=" + isSupportUserEXP +
            ", isShowBarrage=" + isShowBarrage +
            ", isSupportQuickComment=" + isSupportQuickComment +
            '}';
  }
}
