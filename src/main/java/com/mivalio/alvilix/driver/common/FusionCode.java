/*
 * Gathers integer and string code values into nested interfaces and one enum under a single holder
 * class, so other code reads them as qualified names such as FusionCode.UserRole.DRIVER. Every
 * interface field is implicitly public static final. The int fields and the string literal fields
 * are compile-time constants that the Java compiler copies into each class that reads them, so a
 * changed value takes effect there only after those classes are recompiled. No state is kept and
 * nothing runs except the enum constructor and the String.valueOf initializers in StringFlag.
 */
package com.mivalio.alvilix.driver.common;

public class FusionCode {

    /**
     * This and many later groups hold just 0 and 1, all as plain ints, so the compiler accepts a
     * value from one group wherever another group's value is expected; only the group a value came
     * from gives it meaning.
     */
    public interface BinaryFlag {

        int FLAG_ZERO = 0;

        int FLAG_ONE = 1;

    }

    public interface SingleMode {

        int MODE_ONE = 1;

    }

    public interface PairMode {

        int MODE_ONE = 1;

        int MODE_TWO = 2;

    }

    /**
     * Same names and numbers as PairMode, so PairMode.MODE_TWO == PairModeAlt.MODE_TWO is true and
     * the two are interchangeable at runtime.
     */
    public interface PairModeAlt {

        int MODE_ONE = 1;

        int MODE_TWO = 2;

    }

    /**
     * Values run 1 through 6 with no gap; as plain ints, any other int still compiles where one of
     * these is expected.
     */
    public interface EventKind {

        int EVENT_ONE = 1;

        int EVENT_TWO = 2;

        int EVENT_THREE = 3;

        int EVENT_FOUR = 4;

        int EVENT_FIVE = 5;

        int EVENT_SIX = 6;

    }

    public interface LocationSource {

        int GPS = 1;

        int SOURCE_TWO = 2;

    }

    public interface SortMode {

        int SORT_ONE = 1;

        int SORT_TWO = 2;

        int SORT_THREE = 3;

    }

    public interface TripMode {

        int MODE_ONE = 1;

        int MODE_TWO = 2;

        int MODE_THREE = 3;

    }

    public interface ToggleFlag {

        int FLAG_ONE = 1;

        int FLAG_ZERO = 0;

    }

    public interface ThreeState {

        int STATE_ZERO = 0;

        int STATE_ONE = 1;

        int STATE_TWO = 2;

    }

    /**
     * Covers 1 through 10 except 4, declared out of numeric order; declaration order has no effect
     * on interface constants, and a 4 matches no name here.
     */
    public interface MessageType {

        int TYPE_FIVE = 5;

        int TYPE_SIX = 6;

        int TYPE_EIGHT = 8;

        int TYPE_NINE = 9;

        int TYPE_ONE = 1;

        int TYPE_TWO = 2;

        int TYPE_THREE = 3;

        int TYPE_SEVEN = 7;

        int TYPE_TEN = 10;

    }

    public interface BinaryToggle {

        int TOGGLE_ZERO = 0;

        int TOGGLE_ONE = 1;

    }

    public interface VisibilityFlag {

        int VISIBLE_ZERO = 0;

        int VISIBLE_ONE = 1;

    }

    public interface PresenceFlag {

        int PRESENT_ONE = 1;

        int PRESENT_ZERO = 0;

    }

    public interface BinaryChoice {

        int CHOICE_ZERO = 0;

        int CHOICE_ONE = 1;

    }

    public interface BinaryOption {

        int OPTION_ZERO = 0;

        int OPTION_ONE = 1;

    }

    public interface BinaryStatus {

        int STATUS_ZERO = 0;

        int STATUS_ONE = 1;

    }

    /**
     * Runs 0 to 3 and then jumps to 10, so a step of 4 to 9 has no name in this group.
     */
    public interface StepCode {

        int STEP_ZERO = 0;

        int STEP_ONE = 1;

        int STEP_TWO = 2;

        int STEP_THREE = 3;

        int STEP_TEN = 10;

    }

    public interface BinaryMode {

        int MODE_ZERO = 0;

        int MODE_ONE = 1;

    }

    public interface BinaryState {

        int STATE_ZERO = 0;

        int STATE_ONE = 1;

    }

    public interface StageCode {

        int STAGE_ONE = 1;

        int STAGE_TWO = 2;

        int STAGE_THREE = 3;

    }

    public interface BinaryMarker {

        int MARK_ZERO = 0;

        int MARK_ONE = 1;

    }

    public interface StatusPair {

        int STATUS_ONE = 1;

        int STATUS_TWO = 2;

    }

    public interface BinaryCode {

        int CODE_ONE = 1;

        int CODE_TWO = 2;

        int CODE_THREE = 3;

    }

    public interface ModeFlag {

        int NORMAL = 0;

        int MODE_ONE = 1;

    }

    public interface NoneAction {

        int NONE = 0;

        int ACTION_ONE = 1;

    }

    /**
     * START is 1 and END is 2 here, while SessionState below has START as 2, so a phase value and
     * a session value must not be compared with each other's constants.
     */
    public interface PhaseFlag {

        int END = 2;

        int START = 1;

    }

    public interface PhaseKind {

        int PHASE_ONE = 1;

        int PHASE_TWO = 2;

    }

    public interface AuthState {

        int STATE_TWO = 2;

        int STATE_ONE = 1;

    }

    /**
     * Each constant's ordinal differs from its state: SUPER has ordinal 0 and state 2, SHARE has
     * ordinal 1 and state 1. Code that stores or compares these must use state, not ordinal() or
     * declaration order. No reverse lookup is declared, so turning an int back into a constant
     * means scanning values() for a matching state.
     */
    public enum GetOrderState {

        SUPER(2), SHARE(1);

        /**
         * The field is public and not final, and each enum constant is one shared instance, so an
         * assignment to it anywhere is seen by every holder of that constant.
         */
        public int state;

        private GetOrderState(int state) {
            this.state = state;
        }
    }

    /**
     * CLOSED is 2, matching DoorState.CLOSE, whereas SwitchState.CLOSE is 1 and OpenCloseAlt.CLOSE
     * is 0; "closed" has a different number in each of these groups.
     */
    public interface ClosedFlag {

        int CLOSED = 2;

        int FLAG_ONE = 1;
    }

    public interface DoorState {

        int CLOSE = 2;

        int OPEN = 1;
    }


    public interface LocationStatus {

        /**
         * UNKNOWN is -1, below every other status here, so it cannot collide with a real status
         * value.
         */
        int UNKNOWN = -1;

        int STATUS_ONE = 1;

        int STATUS_TWO = 2;

        int STATUS_THREE = 3;

    }

    public interface SessionState {

        int START = 2;

        int STOP = 1;
    }

    public interface TypeCode {

        int TYPE_ONE = 1;

        int TYPE_TWO = 2;

    }

    public interface PaymentFlag {

        int NONE = 0;

        int FLAG_ONE = 1;

    }

    public interface IdentityFlag {

        /**
         * This is the String "2", not the int 2: "2".equals(FLAG_TWO) autoboxes to an Integer and
         * returns false, so comparing against the int constants needs Integer.parseInt or
         * String.valueOf first.
         */
        String IDENTITY_TWO = "2";

        int FLAG_ONE = 1;

        int FLAG_TWO = 2;

        /**
         * Equal to FLAG_ONE, so using both as case labels in one switch fails to compile as a
         * duplicate label.
         */
        int FLAG_ONE_ALT = 1;
    }

    public interface CompanyType {

        int ENTERPRISE = 1;

        int NONE = 0;

        int TYPE_THREE = 3;

        int TYPE_TWO = 2;

    }

    /**
     * UNSET is -1 because an int field that is never assigned reads 0, which equals OPEN; a field
     * meant to show "not yet set" must be initialized to UNSET explicitly.
     */
    public interface SwitchState {

        int CLOSE = 1;

        int OPEN = 0;

        int UNSET = -1;

    }

    public interface BinaryKind {

        int KIND_ONE = 1;

        int KIND_TWO = 2;

    }

    public interface SingleFlag {

        int FLAG_ONE = 1;

    }

    /**
     * Every nonzero value is a distinct power of two (1, 2, 4, then 2^8, 2^9, 2^15, 2^17, 2^21,
     * 2^22, 2^26, 2^27), so they combine with | and test with &, and NONE is the empty mask.
     * Example: CAPABILITY_ONE | CAPABILITY_256 gives 257; 257 & CAPABILITY_512 is 0 while 257 &
     * CAPABILITY_256 is 256. The highest bit is 2^27, well below the int sign bit.
     */
    public interface CapabilityFlags {

        int NONE = 0;

        int CAPABILITY_TWO = 2;

        int CAPABILITY_ONE = 1;

        int CAPABILITY_FOUR = 4;

        int CAPABILITY_256 = 256;

        int CAPABILITY_512 = 512;

        int CAPABILITY_32768 = 32768;

        int CAPABILITY_131072 = 131072;

        int CAPABILITY_2097152 = 2097152;

        int CAPABILITY_4194304 = 4194304;

        int CAPABILITY_67108864 = 67108864;

        int CAPABILITY_134217728 = 134217728;
    }

    public interface DefaultToggle {

        int DEFAULT = 0;

        int TOGGLE_ONE = 1;

    }

    /**
     * DRIVER is 2 and PASSENGER is 1 here, the reverse of UserRole, so a role value must be
     * checked against the group that produced it.
     */
    public interface RoleAlt {

        int DRIVER = 2;

        int PASSENGER = 1;

    }

    public interface QueryType {

        int NORMAL = 0;

        int QUERY_NINE = 9;

        int QUERY_ONE = 1;

        int QUERY_TWO = 2;

        int QUERY_SEVEN = 7;

        int QUERY_EIGHT = 8;

    }

    public interface BinaryAlt {

        int ALT_ZERO = 0;

        int ALT_ONE = 1;

    }

    public interface BinaryPair {

        int PAIR_ONE = 1;

        int PAIR_ZERO = 0;

    }

    public interface NoneSwitch {

        int NONE = 0;

        int SWITCH_ONE = 1;

    }

    public interface NoneChoice {

        int NONE = 0;

        int CHOICE_ONE = 1;

    }

    public interface CategoryType {

        int OTHER = 4;

        int CATEGORY_ZERO = 0;

        int CATEGORY_ONE = 1;

        int CATEGORY_TWO = 2;

        int CATEGORY_THREE = 3;

    }

    /**
     * PRIORITY_ONE to PRIORITY_THREE are contiguous above PRIORITY_ZERO, and PRIORITY_1000 stands
     * far above them.
     */
    public interface Priority {

        int PRIORITY_ZERO = 0;

        int PRIORITY_ONE = 1;

        int PRIORITY_TWO = 2;

        int PRIORITY_THREE = 3;

        int PRIORITY_1000 = 1000;

    }

    /**
     * SUCCESS at 200 and TIMEOUT at 204 bracket the contiguous codes 201 to 203, FAIL is a
     * negative value outside that band, and none of the 620xxx codes here repeats a value in
     * ErrorCodeMap.
     */
    public interface ApiResultCode {

        int FAIL = -1000;

        int SUCCESS = 200;

        int TIMEOUT = 204;

        int RESULT_201 = 201;

        int RESULT_202 = 202;

        int RESULT_203 = 203;

        int CODE_620021 = 620021;

        int CODE_620002 = 620002;

        int CODE_620060 = 620060;

    }

    public interface ReportType {

        int REPORT_ZERO = 0;

        int REPORT_ONE = 1;

        int REPORT_TWO = 2;

    }

    public interface DistanceStatus {

        int UNKNOWN = -1;

        int STATUS_ONE = 1;

        int STATUS_TWO = 2;

        int STATUS_THREE = 3;

        int STATUS_FOUR = 4;

    }

    public interface SideFlag {

        int SIDE_TWO = 2;

        int SIDE_ONE = 1;

    }

    public interface SegmentType {

        int SEGMENT_ONE = 1;

        int SEGMENT_TWO = 2;

        int SEGMENT_THREE = 3;

    }

    /**
     * Declared in no numeric order. CODE_100003 also appears in ErrorCodeSet and CODE_8001 in
     * DefaultCode with the same value, so those pairs compare equal across groups.
     */
    public interface ErrorCodeMap {

        int CODE_100087 = 100087;

        int CODE_100030 = 100030;

        int CODE_100123 = 100123;

        int CODE_620013 = 620013;

        int CODE_620081 = 620081;

        int CODE_100169 = 100169;

        int CODE_180012 = 180012;

        int CODE_180009 = 180009;

        int CODE_180008 = 180008;

        int CODE_620102 = 620102;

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

        int CODE_100148 = 100148;

        int CODE_620080 = 620080;

    }

    public interface DefaultFlag {

        int DEFAULT = 0;

        int FLAG_ONE = 1;

    }

    public interface NoneMode {

        int NONE = 0;

        int MODE_TWO = 2;

        int MODE_ONE = 1;

    }

    public interface NoneSelect {

        int NONE = 0;

        int SELECT_ONE = 1;

    }

    /**
     * Contiguous from 100000 to 100004; CodeConstant.CODE_100001 below carries the same value as
     * CODE_100001 here.
     */
    public interface ErrorCodeSet {

        int CODE_100000 = 100000;

        int CODE_100001 = 100001;

        int CODE_100002 = 100002;

        int CODE_100003 = 100003;

        int CODE_100004 = 100004;

    }

    public interface NoneOrSet {

        int NONE = 0;

        int FLAG_ONE = 1;

    }

    /**
     * FAIL is 1 in this group, while ResultStatus.FAIL is 3 and ApiResultCode.FAIL is -1000, so a
     * result must be read with the group that produced it.
     */
    public interface ResultFlag {

        int FAIL = 1;

        int RESULT_ZERO = 0;

    }

    public interface CodeConstant {

        int CODE_100001 = 100001;

    }

    public interface VehicleType {

        int TYPE_OTHER = 8;

        int TYPE_ONE = 1;

        int TYPE_TWO = 2;

        int TYPE_THREE = 3;

        int TYPE_FOUR = 4;

        int TYPE_FIVE = 5;

        int TYPE_SIX = 6;

        int TYPE_SEVEN = 7;

    }

    public interface NoneAlt {

        int NONE = 0;

        int FLAG_ONE = 1;

    }

    public interface OpenCloseAlt {

        int CLOSE = 0;

        int OPEN = 1;

    }

    public interface DefaultCode {

        int DEFAULT = 0;

        int CODE_8001 = 8001;

        int CODE_ONE = 1;

        int CODE_TWO = 2;

    }

    public interface NoneToggle {

        int NONE = 0;

        int TOGGLE_ONE = 1;

    }

    public interface PermissionFlag {

        int PERMISSION_ZERO = 0;

        int PERMISSION_ONE = 1;

        int PERMISSION_TWO = 2;

        int PERMISSION_FOUR = 4;

    }

    /**
     * These topic strings are matched with equals, which is case-sensitive, so a topic must match
     * a value here character for character.
     */
    public interface PushTopic {

        String TOPIC_AUDIT = "DRIVER_AUDIT";

        String TOPIC_SAFETY_REMIND = "DRIVER_SAFETY_REMIND";

        String TOPIC_AD_REGION_UPDATE = "AD_REGION_UPDATE";

    }

    public interface ToggleState {

        int NONE = 0;

        int STATE_ONE = 1;

        int STATE_TWO = 2;

        int STATE_THREE = 3;

    }

    public interface SourceType {

        int SYSTEM = 0;

        int SOURCE_ONE = 1;

    }

    public interface ActionUrl {

        String TAKE_VERIFY_PHOTO_URL = "exampleapp://action/takeverifyphoto";

    }

    public interface OptionFlag {

        int NONE = 0;

        int OPTION_ONE = 1;

        int OPTION_TWO = 2;

    }

    public interface ResultStatus {

        int FAIL = 3;

        int SUCCESS = 1;

        int STATUS_TWO = 2;

    }

    /**
     * CODE_NEGATIVE_13 is exactly the negation of CODE_13, so -CODE_13 == CODE_NEGATIVE_13.
     */
    public interface ReturnCode {

        int DEFAULT = 10;

        int RESTRICTED = 11;

        int CODE_12 = 12;

        int CODE_13 = 13;

        int CODE_NEGATIVE_13 = -13;

    }

    public interface UserRole {

        int DRIVER = 1;

        int PASSENGER = 2;

    }

    public interface DefaultOptionAlt {

        int DEFAULT = 0;

        int OPTION_ONE = 1;

    }

    public interface BinaryLevelAlt {

        int LEVEL_ZERO = 0;

        int LEVEL_ONE = 1;

    }

    /**
     * Each value from 0 through 11 is named exactly once, though declared out of numeric order.
     */
    public interface ServiceState {

        int IDLE = 1;

        int WAITING = 5;

        int STATE_SIX = 6;

        int STATE_ZERO = 0;

        int STATE_TWO = 2;

        int STATE_THREE = 3;

        int STATE_FOUR = 4;

        int STATE_TEN = 10;

        int STATE_SEVEN = 7;

        int STATE_EIGHT = 8;

        int STATE_NINE = 9;

        int STATE_ELEVEN = 11;
    }

    public interface RoleCode {

        int ROLE_ONE = 1;

        int ROLE_TWO = 2;

    }

    /**
     * Values 0, 1, 2, 4 and 5 are named; 3 has no name in this group.
     */
    public interface MetricUnit {

        int DAY = 4;

        int DISTANCE = 0;

        int TIME = 1;

        int UNIT_TWO = 2;

        int UNIT_FIVE = 5;

    }

    public interface LevelStep {

        int LEVEL_TWO = 2;

        int LEVEL_ONE = 1;

    }

    /**
     * Each constant is a camelCase key string, and changing a string changes the key that every
     * reader of that constant uses.
     */
    public interface PreferenceKey {

        String KEY_NAVI_STATE_TTS_SWITCH = "naviStateTtsSwitch";

        String KEY_NAVI_TRAFFIC_SWITCH = "naviTrafficSwitch";

        String KEY_ROUTE_TRAFFIC_SWITCH = "routeTrafficSwitch";

        String KEY_KEEP_CAR_FORWARD = "keepCarForward";

        String KEY_AUTO_OPEN_NAVI = "autoOpenNavi";

        String KEY_KEEP_SCREEN_ON = "keepScreenOn";

        String KEY_ORDER_TTS_SWITCH = "orderTtsSwitch";

        String KEY_IS_FLASH_LIGHT_ON = "isFlashLightOn";

        String KEY_IS_NAVI_TYPE_WALK_ENABLE = "isNaviTypeWalkEnable";
    }

    public interface StringFlag {

        /**
         * String.valueOf(boolean) returns "false" or "true", so FLAG_TRUE_A, B and C are equal
         * strings, as are both FALSE ones. Because the initializer is a method call rather than a
         * constant expression, these fields are not inlined into callers, cannot be used as switch
         * case labels and are set when the interface is initialized.
         */
        String FLAG_FALSE_A = String.valueOf(false);

        String FLAG_TRUE_A = String.valueOf(true);

        String FLAG_TRUE_B = String.valueOf(true);

        String FLAG_TRUE_C = String.valueOf(true);

        String FLAG_FALSE_B = String.valueOf(false);

    }

    public interface VisibleFlag {

        int FLAG_ONE = 1;

        int FLAG_ZERO = 0;

    }

    public interface PauseFlag {

        int PAUSE = 1;

        int FLAG_ZERO = 0;

    }

    /**
     * PAUSE is 1 here as in PauseFlag, but resuming is 2 here while PauseFlag uses 0 for its other
     * state.
     */
    public interface PlayState {

        int PAUSE = 1;

        int RESUME = 2;

    }

    public interface NaviFlag {

        int FLAG_ZERO = 0;

        int FLAG_ONE = 1;

    }

    public interface ChannelFlag {

        int NONE = 0;

        int CHANNEL_ONE = 1;

        int CHANNEL_TWO = 2;

    }

    public interface LevelStepExt {

        int LEVEL_THREE = 3;

        int LEVEL_TWO = 2;

        int LEVEL_ONE = 1;

    }

    public interface StatusFlag {

        int NORMAL = 0;

        int STATUS_TWO = 2;

    }

    public interface ServiceFlag {

        int FLAG_ONE = 1;

        int FLAG_TWO = 2;

    }

    public interface StringSentinelAlt {

        /**
         * The string "-1" does not equal the int -1 of LocationStatus.UNKNOWN or SwitchState.UNSET
         * without conversion.
         */
        String NEGATIVE_ONE = "-1";

    }

    public interface NoneStatus {

        int NONE = 0;

        int STATUS_ONE = 1;

        int STATUS_TWO = 2;

    }

    public interface ActionKind {

        int ACTION_ONE = 1;

        int ACTION_TWO = 2;

        int ACTION_THREE = 3;

        int ACTION_FOUR = 4;

        int ACTION_FIVE = 5;

        int ACTION_SIX = 6;

    }

    /**
     * Points are numbered 0 to 3 with no gap, PASSENGER taking 0.
     */
    public interface MapPoint {

        int END = 3;

        int PASSENGER = 0;

        int START = 2;

        int POINT_ONE = 1;

    }

    /**
     * UNUSED is 1, not 0, so a zero from a default int reads as STATE_ZERO rather than UNUSED.
     */
    public interface UsageState {

        int UNUSED = 1;

        int STATE_ZERO = 0;

        int STATE_TWO = 2;

        int STATE_THREE = 3;

    }

    public interface RankCode {

        int RANK_ONE = 1;

        int RANK_TWO = 2;

        int RANK_THREE = 3;

        int RANK_FOUR = 4;

        int RANK_FIVE = 5;

    }

    public interface NormalMode {

        int NORMAL = 0;

        int MODE_ONE = 1;

    }

    public interface SceneType {

        int SCENE_ONE = 1;

        int SCENE_TWO = 2;

        int SCENE_THREE = 3;

        int SCENE_FOUR = 4;

        int SCENE_FIVE = 5;

        int SCENE_SIX = 6;

        int SCENE_SEVEN = 7;

    }

    /**
     * Values are 1, 2, 5 and 6; 3 and 4 have no name in this group.
     */
    public interface SourceKind {

        int KIND_ONE = 1;

        int KIND_TWO = 2;

        int KIND_SIX = 6;

        int KIND_FIVE = 5;

    }

    public interface NoneMarker {

        int NONE = 0;

        int MARK_ONE = 1;

    }

}
