/*
 * Holds per-report extra info. Fixed flags are parsed from server string codes when the object is
 * built. Mutable fields are filled in as the user builds a report: description, media paths, the
 * chosen icon and the report id.
 */
package com.didi.sdk.keyreport.reportparameter.extra;

public class ItemExtraInfo extends AbstractItemExtraInfo {

  public static final int ADDRESS_INDEX = 0;
  public static final int NOT_SHOW_FLAG = -1;


  //固定参数
  //general
  public final boolean mustScreenShot;     // 是否需要截屏
  public final boolean driverNeedUpdateToast;
  public final boolean needMoreInfo;   //需要更新详细描述
  public final boolean needInnerPopup;
  public final boolean mustWriteMessage;  // 必需写消息

  //动态参数
  //each report
  public String mDescription;    // 当前用户输入的消息
  public String mScreenShotImagePath;  // 之前的屏幕截图文件路径
  public String mGalleryImagePath;    // 从gallery选择的图片文件路径
  public String mRecordAudioPath;    // 录制的语音文件路径
  public String mPoiInfoDescription;   //起点 终点的地址信息
  /**
   * NOT_SHOW_FLAG (-1) means no icon has been chosen yet.
   */
  public int bottomPopMenuSelectedIndex = NOT_SHOW_FLAG;          // 用户选择的图标index
  public String mReportId;            //上报的ID

  /**
   * Each flag is true only on an exact string match, so null or unknown codes give false.
   * driver_need_update_flag sets at most one of three flags: "1" sets driverNeedUpdateToast, "0"
   * sets needMoreInfo, "2" sets needInnerPopup. Any other value leaves all three false.
   */
  public ItemExtraInfo(String automatic_screen_shot, String driver_need_update_flag, String must_write_message) {
    mustScreenShot = "1".equals(automatic_screen_shot);
    driverNeedUpdateToast = "1".equals(driver_need_update_flag);
    needMoreInfo = "0".equals(driver_need_update_flag);
    needInnerPopup = "2".equals(driver_need_update_flag);
    mustWriteMessage = "1".equals(must_write_message);
  }

  /**
   * Prints only part of the state: mPoiInfoDescription, mGalleryImagePath order aside,
   * bottomPopMenuSelectedIndex and needInnerPopup are not included.
   */
  @Override
  public String toString() {
    return "ItemExtraInfo{" +
            "mDescription='" + mDescription + '\'' +
            ", mScreenShotImagePath='" + mScreenShotImagePath + '\'' +
            ", mGalleryImagePath='" + mGalleryImagePath + '\'' +
            ", mRecordAudioPath='" + mRecordAudioPath + '\'' +
            ", mReportId='" + mReportId + '\'' +
            ", mustScreenShot=" + mustScreenShot +
            ", driverNeedUpdateToast=" + driverNeedUpdateToast +
            ", needMoreInfo=" + needMoreInfo +
            ", mustWriteMessage=" + mustWriteMessage +
            '}';
  }
}
