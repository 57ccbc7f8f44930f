/*
 * Groups the app's numeric and string codes into nested interfaces, each acting as a namespace
 * whose fields are implicitly public static final constants. Callers compare received values
 * against these constants by qualified name, such as PasSwitch.ON, because many groups reuse the
 * same member names and the same numbers with unrelated meanings. The only mutable state is the
 * public state field of the GetOrderState enum, and no call order is required. Values within a
 * group are often non-contiguous or declared out of numeric order, so test membership against the
 * named constants rather than a numeric range.
 */
package com.didi.alvilix.driver.base.common;

public class FusionCode {

    /**
     * The codes skip 6, so a range test from ERROR_1 to ERROR_8 would also accept a value that has
     * no named constant.
     */
    public interface BlueErrorCode {
        int ERROR_1 = 1;
        int ERROR_2 = 2;
        int ERROR_3 = 3;
        int ERROR_4 = 4;
        int ERROR_5 = 5;
        int ERROR_7 = 7;
        int ERROR_8 = 8;
    }

    public interface BlueCamCode {
        int CAM_1 = 1;
        int CAM_2 = 2;
    }

    public interface PageType {
        int PAGE_1 = 1;
        int PAGE_2 = 2;
        int PAGE_3 = 3;
        int PAGE_4 = 4;
        int PAGE_5 = 5;
        int PAGE_6 = 6;
    }

    public interface DynamicAdRegion {
        /**
         * The default is the string "-1", not the integer, so it matches only text comparisons
         * such as equals("-1").
         */
        String DEFAULT_REGION = "-1";
    }

    public interface DriverGrade {
        int GRADE_1 = 1;
        int GRADE_0 = 0;
    }

    public interface HeatMapSwitch {
        int OFF = 0;
        int ON = 1;
    }

    public interface CallType {
        int TYPE_0 = 0;
        int TYPE_1 = 1;
        int TYPE_2 = 2;
        int TYPE_3 = 3;
    }

    /**
     * NONE (-1) is a third value that is neither OFF nor ON; a check written only as == ON treats
     * it the same as OFF.
     */
    public interface PasSwitch {
        int NONE = -1;
        int OFF = 0;
        int ON = 1;
    }

    public interface QueueUpPrivilegeState {
        int STATE_0 = 0;
        int STATE_1 = 1;
        int STATE_2 = 2;
        int STATE_3 = 3;
    }

    public interface QueueUpState {
        int STATE_0 = 0;
        int STATE_1 = 1;
    }

    public interface SafetyState {
        int STATE_0 = 0;
        int STATE_1 = 1;
    }

    public interface HighRiskPayReminder {
        /**
         * Only the value 1 is named; any other received value has no constant in this group.
         */
        int REMIND = 1;
    }

    public interface ImOrderSupport {
        int SUPPORT_1 = 1;
        int SUPPORT_2 = 2;
    }

    public interface ImPeerSupport {
        int SUPPORT_1 = 1;
        int SUPPORT_2 = 2;
    }

    public interface EmergencyRelationship {
        int RELATION_1 = 1;
        int RELATION_2 = 2;
        int RELATION_3 = 3;
        int RELATION_4 = 4;
        int RELATION_5 = 5;
        int RELATION_6 = 6;
    }

    public interface CallRecordSpeedProvider {
        int PROVIDER_1 = 1;
        int PROVIDER_2 = 2;
    }
    public interface CallRecordEventId {
        int EVENT_1 = 1;
        int EVENT_2 = 2;
        int EVENT_3 = 3;
    }

    public interface HintSceneType {
        int SCENE_1 = 1;
        int SCENE_2 = 2;
        int SCENE_3 = 3;
    }

    public interface CommentFormFillState {
        int STATE_1 = 1;
        int STATE_0 = 0;
    }

    public interface PushCommandType {
        int TYPE_0 = 0;
        int TYPE_1 = 1;
        int TYPE_2 = 2;
    }

    /**
     * There is no TAG_4, so the numbering jumps from TAG_3 to TAG_5.
     */
    public interface PrivilegeTag {
        int TAG_1 = 1;
        int TAG_2 = 2;
        int TAG_3 = 3;
        int TAG_5 = 5;
        int TAG_6 = 6;
        int TAG_7 = 7;
        int TAG_8 = 8;
        int TAG_9 = 9;
        int TAG_10 = 10;
    }

    public interface NeedBillCheck {
        int NOT_NEEDED = 0;
        int NEEDED = 1;
    }

    public interface KeyCheckingResult {
        int RESULT_0 = 0;
        int RESULT_1 = 1;
    }

    public interface ModuleImageScene {
        int SCENE_0 = 0;
        int SCENE_1 = 1;
    }

    public interface OrderAudioReportType {
        int TYPE_0 = 0;
        int TYPE_1 = 1;
    }

    public interface TimePanelType {
        int TYPE_0 = 0;
        int TYPE_1 = 1;
    }

    public interface PassengerCarInfoSwitch {
        int OFF = 0;
        int ON = 1;
    }

    /**
     * Levels run 0 to 4 and then jump to 10; 5 through 9 have no constant.
     */
    public interface PassengerLevel {
        int LEVEL_0 = 0;
        int LEVEL_1 = 1;
        int LEVEL_2 = 2;
        int LEVEL_3 = 3;
        int LEVEL_4 = 4;
        int LEVEL_10 = 10;
    }

    public interface DistantPickUpState {
        int STATE_0 = 0;
        int STATE_1 = 1;
    }

    public interface ComplaintConfirm {
        int CONFIRM_0 = 0;
        int CONFIRM_1 = 1;
    }

    public interface NaviReCalcReason {
        int REASON_1 = 1;
        int REASON_2 = 2;
        int REASON_3 = 3;
    }

    public interface WebServerType {
        int TYPE_0 = 0;
        int TYPE_1 = 1;
    }

    public interface NetMonitor {
        int MONITOR_1 = 1;
        int MONITOR_2 = 2;
    }

    /**
     * 刷脸审核状态
     */
    public interface AuditState {
        int STATE_1 = 1;
        int STATE_0 = 0;
    }

    /**
     * 检测结果
     */
    public interface FaceResult {
        /**
         * RESULT_100001 has the same value as FaceGuideResult.RESULT_100001, so an int alone
         * cannot tell which group it came from.
         */
        int RESULT_100001 = 100001;
    }

    /**
     * 人脸guide结果
     */
    public interface FaceGuideResult {
        /**
         * The five results are consecutive from 100000 to 100004, and each constant's name spells
         * its value.
         */
        int RESULT_100000 = 100000;
        int RESULT_100001 = 100001;
        int RESULT_100002 = 100002;
        int RESULT_100003 = 100003;
        int RESULT_100004 = 100004;
    }

    /**
     * 刷脸正反馈
     */
    public interface FaceRecognition {
        int RECOGNITION_1 = 1;
        int RECOGNITION_0 = 0;
    }

    public interface FaceRecognitionResult {
        int RESULT_0 = 0;
        int RESULT_1 = 1;
    }

    /**
     * Only 0 and 2 are named; 1 has no constant in this group.
     */
    public interface DriverType {
        int TYPE_0 = 0;
        int TYPE_2 = 2;
    }

    public interface OrderFromChannel {
        int CHANNEL_1 = 1;
        int CHANNEL_2 = 2;
        int CHANNEL_3 = 3;
        int CHANNEL_4 = 4;
        int CHANNEL_5 = 5;
    }

    public interface ComplaintViewType {
        int TYPE_2 = 2;
        int TYPE_1 = 1;
    }

    public interface DiscardReasonViewType {
        int TYPE_2 = 2;
        int TYPE_1 = 1;
        int TYPE_3 = 3;
    }

    public interface DiscardReasonCancelType {
        int TYPE_0 = 0;
        int TYPE_1 = 1;
        int TYPE_2 = 2;
    }

    public interface ReasonsWaitFeeAction {
        int ACTION_1 = 1;
        int ACTION_2 = 2;
    }

    /**
     * INVALID is -1, the same number as GlobalConstants.INVALID_VALUE, while real operators start
     * at 1.
     */
    public interface SimOperator {
        int INVALID = -1;
        int OPERATOR_1 = 1;
        int OPERATOR_2 = 2;
        int OPERATOR_3 = 3;
    }

    /**
     * As with SimOperator, -1 marks an invalid mode and valid modes run from 1 to 4.
     */
    public interface NETWORK_MODE {
        int INVALID = -1;
        int MODE_1 = 1;
        int MODE_2 = 2;
        int MODE_3 = 3;
        int MODE_4 = 4;
    }

    /**
     * There is no TYPE_3; the five codes are 0, 1, 2, 4 and 5.
     */
    public interface ChargeType{
        int TYPE_0 = 0;
        int TYPE_1 = 1;
        int TYPE_2 = 2;
        int TYPE_4 = 4;
        int TYPE_5 = 5;
    }

    public interface Type {
        int TYPE_0 = 0;
        int TYPE_1 = 1;
    }

    public interface LeftVehicleType {
        int TYPE_0 = 0;
        int TYPE_1 = 1;
        int TYPE_2 = 2;
    }

    public interface OrderNoticeInfoType{
        int TYPE_1 = 1;
        int TYPE_2 = 2;
        int TYPE_3 = 3;
        int TYPE_4 = 4;
        int TYPE_5 = 5;
        int TYPE_6 = 6;
        int TYPE_7 = 7;
    }

    /**
     * Declared out of numeric order (9 appears before 1); the defined set is 0, 1, 2, 7, 8 and 9.
     */
    public interface OrderBizType {
        int BIZ_0 = 0;
        int BIZ_9 = 9;
        int BIZ_1 = 1;
        int BIZ_2 = 2;
        int BIZ_7 = 7;//同行
        int BIZ_8 = 8;//后台同行
    }

    public interface SmoothMoveSwitcherType {
        int TYPE_1 = 1;
        int TYPE_2 = 2;
    }

    public interface InfoJumpToSchemas {
        /**
         * A fixed URI string with a custom scheme; comparisons against it are exact and
         * case-sensitive.
         */
        String TAKE_VERIFY_PHOTO = "exampleapp://action/takeverifyphoto";
    }

    /**
     * Each value is identical to its constant name, and string matching on these is
     * case-sensitive.
     */
    public interface InfoBizType {
        String DRIVER_AUDIT = "DRIVER_AUDIT";
        String DRIVER_SAFETY_REMIND = "DRIVER_SAFETY_REMIND";
        String AD_REGION_UPDATE = "AD_REGION_UPDATE";
    }

    public interface InfoButtonJumpType {
        int TYPE_0 = 0;
        int TYPE_1 = 1;
        int TYPE_2 = 2;
        int TYPE_3 = 3;
    }

    public interface InfoCategories {
        int CATEGORY_0 = 0;
        int CATEGORY_1 = 1;
    }

    public interface InfoType {
        int TYPE_0 = 0;
        int TYPE_1 = 1;
        int TYPE_2 = 2;
        int TYPE_3 = 3;
        int TYPE_4 = 4;
    }

    public interface InfoListenVoiceIndex {
        int INDEX_0 = 0;
        int INDEX_1 = 1;
        int INDEX_2 = 2;
        /**
         * INDEX_8001 stands apart from the small indices 0 to 2 and has the same value as
         * ErrorCode.CODE_8001.
         */
        int INDEX_8001 = 8001;
    }

    public interface InfoListenType {
        int TYPE_0 = 0;
        int TYPE_1 = 1;
        int TYPE_2 = 2;
    }

    /**
     * The nonzero values 1, 2 and 4 each occupy a separate bit with 3 skipped, while IMMEDIATE is
     * 0 and sets no bit.
     */
    public interface InfoPlayListenTime {
        //立即播报
        int IMMEDIATE = 0;
        //上翻震动
        int SCROLL_UP_VIBRATE = 1;
        //收起震动
        int COLLAPSE_VIBRATE = 2;
        //下翻震动
        int SCROLL_DOWN_VIBRATE = 4;
    }

    public interface InfoShowState {
        int STATE_0 = 0;
        int STATE_1 = 1;
    }

    public interface InfoReadState {
        int STATE_0 = 0;
        int STATE_1 = 1;
    }

    public interface InfoNotifyType {
        int TYPE_0 = 0;
        int TYPE_1 = 1;
    }

    /**
     * TYPE_1000 lies far outside the 0 to 3 run of the other view types.
     */
    public interface InfoViewType {
        int TYPE_0 = 0;
        int TYPE_1 = 1;
        int TYPE_2 = 2;
        int TYPE_3 = 3;
        int TYPE_1000 = 1000;
    }

    public interface InfoStickyState {
        int STATE_0 = 0;
        int STATE_1 = 1;
    }

    public interface InfoToList {
        int FLAG_0 = 0;
        int FLAG_1 = 1;
    }

    public interface StopDrivingStage {
        int STAGE_1 = 1;
        int STAGE_2 = 2;
    }

    public interface EarlyStopRisk {
        int RISK_0 = 0;
        int RISK_1 = 1;
        int RISK_2 = 2;
    }

    /**
     * Each constant's name spells its own value, and all 36 values in this group are distinct;
     * they follow no numeric order, so search by value before adding a new one to avoid a
     * duplicate.
     */
    public interface ErrorCode {
        int CODE_100030 = 100030;
        int CODE_100123 = 100123;
        int CODE_620013 = 620013;
        int CODE_620015 = 620015;
        int CODE_100009 = 100009;
        int CODE_100039 = 100039;
        int CODE_180041 = 180041;
        int CODE_180042 = 180042;
        int CODE_620014 = 620014;
        int CODE_200097 = 200097;
        int CODE_200098 = 200098;
        int CODE_200032 = 200032;
        int CODE_200093 = 200093;
        int CODE_200095 = 200095;
        int CODE_200036 = 200036;
        int CODE_200099 = 200099;
        int CODE_400002 = 400002;
        int CODE_8001 = 8001;
        int CODE_620040 = 620040;
        int CODE_100120 = 100120;
        int CODE_518001 = 518001;
        int CODE_518003 = 518003;
        int CODE_620054 = 620054;
        int CODE_100133 = 100133;
        int CODE_100134 = 100134;
        int CODE_100059 = 100059;
        int CODE_100003 = 100003;
        int CODE_100087 = 100087;
        int CODE_100148 = 100148;
        int CODE_620080 = 620080;
        int CODE_620081 = 620081;
        int CODE_100169 = 100169;
        int CODE_180012 = 180012;
        int CODE_180009 = 180009;
        int CODE_180008 = 180008;
        int CODE_620102 = 620102;
    }

    public interface CashType {
        int TYPE_1 = 1;
        int TYPE_2 = 2;
    }

    public interface OnlinePayFeeType {
        int TYPE_1 = 1;
        int TYPE_2 = 2;
    }

    public interface FeeType {
        int TYPE_1 = 1;
        int TYPE_2 = 2;
        int TYPE_3 = 3;
        int TYPE_4 = 4;
        int TYPE_5 = 5;
        int TYPE_6 = 6;
        int TYPE_7 = 7;
        int TYPE_8 = 8;
    }

    public interface ExtraFeeItemState {
        int STATE_0 = 0;
        int STATE_1 = 1;
    }

    public interface ExtraFeePayment {
        int PAYMENT_0 = 0;
        int PAYMENT_1 = 1;
        int PAYMENT_2 = 2;
    }

    public interface ExtraFeeType {
        int TYPE_0 = 0;
        int TYPE_1 = 1;
    }

    /**
     * The named reasons are 1, 2, 5 and 6; 3 and 4 have no constant.
     */
    public interface OrderIgnoreReason {
        int REASON_1 = 1;
        int REASON_2 = 2;
        int REASON_5 = 5;
        int REASON_6 = 6;
    }

    public interface WebDiscardOrderCancelType {
        int TYPE_1 = 1;
        int TYPE_2 = 2;
    }

    public interface OrderCancelType {
        int TYPE_2 = 2;
        int TYPE_1 = 1;
    }

    /**
     * DEFAULT_SERVER has the same value as SERVER_1 but is its own literal, so changing the
     * default means editing this number; SERVER_2_TEXT is SERVER_2 written as a string.
     */
    public interface ServerType {
        int SERVER_1 = 1;
        int SERVER_2 = 2;
        int DEFAULT_SERVER = 1;
        String SERVER_2_TEXT = "2";
    }

    public interface PassAutoPayType {
        int TYPE_0 = 0;
        int TYPE_1 = 1;
        int TYPE_2 = 2;
        int TYPE_3 = 3;
    }

    public interface SwitchWaitStateReq {
        int REQ_1 = 1;
        int REQ_2 = 2;
    }

    public interface CrossOrderSuspendReq {
        int REQ_1 = 1;
        int REQ_2 = 2;
    }

    public interface CrossOrderOverState {
        int STATE_1 = 1;
        int STATE_0 = 0;
    }

    public interface CrossOrderServiceState {
        int STATE_1 = 1;
        int STATE_0 = 0;
    }

    public interface DrivingInfoDriveState {
        int STATE_1 = 1;
        int STATE_2 = 2;
    }

    public interface HelpPayType {
        int TYPE_1 = 1;
        int TYPE_2 = 2;
    }

    public interface OrderTagTypeExt1 {
        int TAG_1 = 1;
    }

    /**
     * TAG_0 is zero and every other value is a distinct power of two, for example 256 is 2^8 and
     * 134217728 is 2^27, so each tag occupies its own bit and several can be tested with a bitwise
     * AND on one int.
     */
    public interface OrderTagType {
        int TAG_0 = 0;
        int TAG_1 = 1;
        int TAG_2 = 2;
        int TAG_4 = 4;
        int TAG_256 = 256;
        int TAG_512 = 512;
        int TAG_32768 = 32768;
        int TAG_131072 = 131072;
        int TAG_2097152 = 2097152;
        int TAG_4194304 = 4194304;
        int TAG_67108864 = 67108864;
        int TAG_134217728 = 134217728;
    }

    public interface OrderFlagType {
        int FLAG_0 = 0;
        int FLAG_1 = 1;
    }

    public interface DbyOrderType {
        int TYPE_0 = 0;
        int TYPE_1 = 1;
    }

    public interface OrderType {
        int TYPE_1 = 1;
        int TYPE_2 = 2;
        int TYPE_3 = 3;
    }
    public interface VersionStateCode {
        int CODE_2 = 2;
        int CODE_3 = 3;
    }

    public interface OrderPriorityFlag {
        int FLAG_0 = 0;
        int FLAG_1 = 1;
    }

    public interface OrderAddrFlag {
        int FLAG_1 = 1;
        int FLAG_2 = 2;
    }

    /**
     * Each default comes from String.valueOf on a boolean, giving the text "true" or "false"; the
     * five names match the first five entries of ConfigKey, and the last four keys in ConfigKey
     * have no default here.
     */
    public interface ConfingDefault {
        String NAVI_STATE_TTS_SWITCH = String.valueOf(true);
        String NAVI_TRAFFIC_SWITCH = String.valueOf(true);
        String ROUTE_TRAFFIC_SWITCH = String.valueOf(false);
        String KEEP_CAR_FORWARD = String.valueOf(true);
        String AUTO_OPEN_NAVI = String.valueOf(false);
    }

    /**
     * Values are camel-case strings that differ from the constant names, so data keyed by them is
     * found only through these exact strings and renaming a value loses anything saved under the
     * old one.
     */
    public interface ConfigKey {
        String NAVI_STATE_TTS_SWITCH = "naviStateTtsSwitch";
        String NAVI_TRAFFIC_SWITCH = "naviTrafficSwitch";
        String ROUTE_TRAFFIC_SWITCH = "routeTrafficSwitch";
        String KEEP_CAR_FORWARD = "keepCarForward";
        String AUTO_OPEN_NAVI = "autoOpenNavi";
        String KEEP_SCREEN_ON = "keepScreenOn";
        String ORDER_TTS_SWITCH = "orderTtsSwitch";
        String IS_FLASH_LIGHT_ON = "isFlashLightOn";
        String IS_NAVI_TYPE_WALK_ENABLE = "isNaviTypeWalkEnable";
    }

    /**
     * Besides the 200 to 204 run, the group mixes a negative code (-1000) with six-digit codes,
     * none of which repeats a value in ErrorCode.
     */
    public interface KOPCode {
        int CODE_200 = 200;
        int CODE_201 = 201;
        int CODE_202 = 202;
        int CODE_203 = 203;
        int CODE_204 = 204;
        int CODE_MINUS_1000 = -1000;
        int CODE_620021 = 620021;
        int CODE_620002 = 620002;
        int CODE_620060 = 620060;
    }

    public interface ForceOrder {
        int NOT_FORCED = 0;
        int FORCED = 1;
    }

    /**
     * Numeric order differs from declaration order: STOP_CHARGE_APPLIED is 10 yet declared between
     * 5 and 6, and SERVICE_PAUSE_ENDED is 11, so compare states by value, not position; each
     * number from 0 to 11 is used exactly once.
     */
    public interface DriverState {
        int OFFLINE = 0; //离线
        int ONLINE = 1;//上线
        int GOING_TO_PICKUP = 2;//去接驾
        int PASSENGER_PICKED_UP = 3;//接上乘客
        int ARRIVED_AT_START = 4;//抵达起点
        int TRIP_STARTED = 5;//行程开始
        int STOP_CHARGE_APPLIED = 10;//申请停运收费
        int TRIP_FINISHED = 6;//行程已结束
        int ORDER_CANCELED = 7;//已取消订单
        int SERVICE_PAUSED = 8;//暂停服务
        int PAYMENT_RECEIVED = 9;//已收款
        int SERVICE_PAUSE_ENDED = 11;//暂停服务结束
    }

    public interface AccountState {
        int NORMAL = 10;//正常（可接单）
        int PAUSED = 11;//暂停接单，提示信息（顶条）
        int FORBIDDEN = 12;//禁止接单，弹窗提示重新提交
        int TAKEN_OVER = 13;//司机被接管，一键回班接管
        /**
         * TIMEOUT is the negation of TAKEN_OVER (-13 versus 13), so a sign check separates it from
         * the other four states, which are 10 to 13.
         */
        int TIMEOUT = -13;//代驾超时，顶条设算子提示
    }

    public interface AcceptOrderResult {
        int SUCCESS = 1;//抢单成功
        int FAILURE = 2;//抢单失败
        int ELEVATOR_ORDER = 3;//电梯订单
    }

    public interface TeamBackState {
        int OPEN = 1;//打开
        int CLOSE = 2;//关闭
    }

    public interface WorkType {
        int STOP = 0;//停运
        int START = 1;//开启
    }

    public interface WorkStateType {
        int OFFLINE = 0;//离线
        int ONLINE = 1;//上线
    }

    public interface FaceType {
        int DAILY = 1;// 日常
        int SHIFT_CHANGE = 2;// 交班
    }

    /**
     * Each constant carries its numeric code in the public state field, which is not final, so an
     * assignment to it changes the code for every user of that constant.
     */
    public enum GetOrderState {
        SUPER(2),   // 单抢
        SHARE(1);   // 共抢
        public int state;
        /**
         * Runs once per constant when the enum is initialized, storing 2 for SUPER and 1 for
         * SHARE.
         */
        GetOrderState(int state) {
            this.state = state;
        }

        /**
         * Builds a fresh array in the order SUPER, SHARE on each call, so a caller may modify it
         * without affecting other callers.
         */
        public static GetOrderState[] getAllStates() {
            return new GetOrderState[] {SUPER, SHARE};
        }
    }

    public interface LocPermissionStatusType {
        int STATUS_0 = 0;
        int STATUS_1 = 1;
        int STATUS_2 = 2;

    }

}
