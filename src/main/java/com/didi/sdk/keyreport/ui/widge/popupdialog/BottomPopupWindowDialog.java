/*
 * Drives a bottom-anchored panel that shows one reported road event, or a lighter congestion
 * variant, and lets the user vote on it or ask to update it. The constructor inflates one content
 * view and wires its buttons. Each showDialog call builds a fresh dialog around that same view and
 * either parses the congestion payload or starts an async detail fetch. The detail callback fills
 * the text, resizes the dialog and seeds the vote counters that eventVote later bumps. A
 * main-looper Handler runs a self-clearing auto-close Runnable. State is shared through
 * mEventVoteParams, mDetailResult, mDialog and the vote flag, so showDialog must run before a
 * detail reply arrives, because that reply resizes mDialog.
 */
package com.didi.sdk.keyreport.ui.widge.popupdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.didi.sdk.keyreport.NetworkParameter;
import com.didi.sdk.keyreport.R;
import com.didi.sdk.keyreport.apolloparameter.ItemShowInfo;
import com.didi.sdk.keyreport.apolloparameter.MoreInfo;
import com.didi.sdk.keyreport.pb.ExtendEvent;
import com.didi.sdk.keyreport.reportparameter.input.EventVoteParams;
import com.didi.sdk.keyreport.reportparameter.input.FixInfo;
import com.didi.sdk.keyreport.reportparameter.input.RealTimeInfo;
import com.didi.sdk.keyreport.tools.ApolloUtil;
import com.didi.sdk.keyreport.tools.CommonUtil;
import com.didi.sdk.util.SidConverter;
import com.didi.sdk.keyreport.tools.DimenUtil;
import com.didi.sdk.keyreport.tools.HttpOmega;
import com.didi.sdk.keyreport.tools.LogUtils;
import com.didi.sdk.keyreport.tools.RpcServiceEventVote;
import com.didi.sdk.keyreport.tools.RpcServiceHistoryItem;
import com.didi.sdk.keyreport.ui.MapParameter;
import com.didi.sdk.keyreport.ui.MoreInfoActivity;
import com.didi.sdk.keyreport.ui.widge.KeyReportDotLoadingView;
import com.didi.sdk.keyreport.ui.widge.UglyToast;
import com.didi.sdk.keyreport.unity.ReportItem;
import com.didi.sdk.keyreport.unity.fromserver.EventUpdateResult;
import com.didi.sdk.keyreport.unity.fromserver.EventVoteDetail;
import com.didi.sdk.keyreport.unity.fromserver.EventVoteResult;
import com.didi.sdk.keyreport.unity.fromserver.ReportedItemDetail;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.omega.sdk.Omega;
import com.sdk.poibase.PoiBaseBamaiLog;
import com.squareup.wire.Wire;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance keeps a single inflated content view and reuses it across dialogs. mDialog is
 * replaced on every showDialog call, and the view is moved from the old dialog into the new one.
 */
public class BottomPopupWindowDialog implements IBottomPopupWindowDialog {
    /**
     * Op strings are sent to the server as the vote type, and handleVoteBtnClick maps them to
     * mCurrentVoteType.
     */
    private static final String OP_TYPE_DOWN_VOTE = "downvote";
    private static final String OP_TYPE_UP_VOTE = "upvote";
    /**
     * Error codes are compared against errno fields in the detail, vote and update replies. Zero
     * means success in every check.
     */
    private static final int VOTE_ERRNO_LOST_REQUIRED_PARAMS = 2;
    private static final int VOTE_ERRNO_SUCCESS = 0;
    private static final int VOTE_ERRNO_UNAVAILABLE_EVENT_ID = 3;
    private static final int VOTE_ERRNO_UNKNOWN = 1;
    private static final int VOTE_ERRNO_VOTE_REPEATED = 4;
    /**
     * Stored in mCurrentVoteType to pick which counter to increment and which analytics event to
     * send once the vote reply arrives.
     */
    private static final int VOTE_TYPE_DOWN = 1;
    private static final int VOTE_TYPE_UP = 0;
    private Activity mContext = null;
    /**
     * Pending auto-close task posted on mHandler. When it runs it sets this field to null, so null
     * means no countdown is pending unless showDialog creates a new task.
     */
    private Runnable mCloseBottomViewRnb = null;
    private View mParent = null;
    /**
     * Null until the first showDialog call. After that it holds the most recently created dialog,
     * showing or not.
     */
    private IBottomPopupWindowDialog.FullScreenDialog mDialog = null;
    @Nullable
    private EventVoteParams mEventVoteParams = null;
    @Nullable
    private EventVoteDetail mDetailResult = null;
    private View mBottomViewContainer = null;
    private View mLoadingInfoViewContainer = null;
    private View mEventDetailViewContainer = null;
    private View mClickRetryContainer = null;
    private TextView mRouteName = null;
    private TextView mStartTime = null;
    private TextView mEndTime = null;
    private TextView mProviderName = null;
    private TextView mUpdateTime1 = null;
    private TextView mUpdateTime2 = null;
    ImageView mVIcon = null;
    private KeyReportDotLoadingView mDotLoadingView = null;

    private ImageView mTitleImageView = null;
    private Button mBtnUsefull = null;
    private Button mBtnUseLess = null;
    private Button mBtnReportOpen = null;

    /**
     * Vote button label prefixes, resolved once in the constructor. Each count refresh appends
     * "(n)" to them, and analytics send them as button_text_value.
     */
    private String mBtnUsefullTextValue;
    private String mBtnUseLessTextValue;

    private IBottomPopupWindowDialog.OnEventVoteViewChangedListener mListener = null;
    private View rootBottomView = null;
    private View mReprotBottomJamLayout;

    /**
     * 拥堵Dialog Title
     */
    private TextView reprot_bottom_jam_title;

    /**
     * 拥堵Dialog content
     */
    private TextView reprot_bottom_jam_content;
    private RpcServiceEventVote eventVoteService;
    private RpcServiceHistoryItem historyItemService;
    private View mContentView;
    /**
     * Both times are wall-clock milliseconds. Their difference is reported as operate_time, the
     * delay between the detail arriving and the user voting.
     */
    private long clickBtnTime;
    private long receiveDetailTime;
    private @NonNull
    FixInfo mFixInfo;
    private RealTimeInfo mRealTimeInfo;
    /**
     * Allows only one vote request in flight. It is set before the request is sent and cleared on
     * every reply path, by handleEventVoteFailed or after the voteErrno switch.
     */
    private volatile boolean isEventVoteClicked = false;
    private volatile int mCurrentVoteType = 0;
    /**
     * Seeded from the detail reply and incremented locally after a successful vote, so the label
     * updates without another fetch.
     */
    private int upNum;
    private int downNum;
    /**
     * Time of the last accepted click on the report button, used for its 1000 ms debounce.
     */
    private long lastClickTime = 0;


    /**
     * Background of the root bottom view, cast so that setColor can retint it for day, night or
     * congestion mode. The cast in the constructor fails if the layout supplies another drawable
     * type.
     */
    GradientDrawable mBackgroundGradDrawable = null;

    /**
     * Builds everything but shows nothing: it inflates the layout, looks up views, resolves button
     * labels, creates the vote RPC service and attaches click handlers. showDialog must be called
     * to display the panel.
     */
    public BottomPopupWindowDialog(Activity cxt, View parent, @NonNull FixInfo fixInfo,
            RealTimeInfo realTimeInfo, @NonNull EventVoteParams eventVoteParams) {
        mContext = cxt;
        mParent = parent;
        mFixInfo = fixInfo;
        mRealTimeInfo = realTimeInfo;
        mEventVoteParams = eventVoteParams;
        mListener = eventVoteParams.listener;
        PoiBaseBamaiLog.info("ONE_KEY_REPORT_BAMAI", "params of BottomPopupWindowDialog : "
                        + "eventVoteParams: %s, realTimeInfo: %s,fixInfo:%s",
                eventVoteParams.toString(), CommonUtil.convertRealTimeParams(realTimeInfo), mFixInfo.toString());
        // Created up front; eventUpdate and eventVote recreate it only if it is null.
        eventVoteService =
                NetworkParameter.getRpcService1(mContext, RpcServiceEventVote.class, "https://poi.map.example");
        mContentView = View.inflate(mContext, R.layout.report_v_bottom_popup_window, null);
        // Label is resolved from experiment config, with the matching string resource passed in as
        // the fallback text.
        mBtnUsefullTextValue = ApolloUtil.getExpirmentValue(ApolloUtil.ONE_KEY_REPORT_ROAD_CONDITION_CONTROL_VALUE,
                ApolloUtil.ROAD_CONTROL_USEFUL_EXPIRMENT_PARM,
                mContext.getResources().getString(R.string.button_useful_text));
        mBtnUseLessTextValue = ApolloUtil.getExpirmentValue(ApolloUtil.ONE_KEY_REPORT_ROAD_CONDITION_CONTROL_VALUE,
                ApolloUtil.ROAD_CONTROL_USELESS_EXPIRMENT_PARM,
                mContext.getResources().getString(R.string.button_useless_text));
        mDotLoadingView = (KeyReportDotLoadingView) mContentView.findViewById(R.id.dlv_loading_view);
        mBottomViewContainer = mContentView.findViewById(R.id.bottom_p_w_root_bottom);
        mLoadingInfoViewContainer = mContentView.findViewById(R.id.rl_bottom_popup_window_loading_info_container);
        mEventDetailViewContainer = mContentView.findViewById(R.id.rl_bottom_popup_window_content_container);
        mClickRetryContainer = mContentView.findViewById(R.id.ll_click_retry_container);
        // Retry re-runs the detail fetch and also restarts any pending auto-close countdown; see
        // handleClickRetryBtnClk.
        TextView clickRetryBtn = (TextView) mContentView.findViewById(R.id.tv_bottom_loading_info_click_retry);
        clickRetryBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                handleClickRetryBtnClk();
            }
        });
        mRouteName = (TextView) mContentView.findViewById(R.id.tv_bottom_p_w_route_name);
        mStartTime = (TextView) mContentView.findViewById(R.id.tv_bottom_p_w_start_time);
        mEndTime = (TextView) mContentView.findViewById(R.id.tv_bottom_p_w_end_time);
        mProviderName = (TextView) mContentView.findViewById(R.id.tv_bottom_p_w_provider_name);
        mUpdateTime1 = (TextView) mContentView.findViewById(R.id.tv_bottom_p_w_provider_time_1);
        mUpdateTime2 = (TextView) mContentView.findViewById(R.id.tv_bottom_p_w_provider_time_2);
        mVIcon = (ImageView) mContentView.findViewById(R.id.tv_bottom_p_w_provider_v_icon);

        mTitleImageView = (ImageView) mContentView.findViewById(R.id.tv_bottom_popup_window_title_icon);

        rootBottomView = mContentView.findViewById(R.id.bottom_p_w_root_bottom);
        // Same view as mBottomViewContainer, looked up again to reach its background drawable.
        mBackgroundGradDrawable = (GradientDrawable) rootBottomView.getBackground();

        mBtnUsefull = (Button) mContentView.findViewById(R.id.tv_bottom_p_w_btn_useful);
        mBtnUsefull.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Click time is recorded before voting so the vote callback can compute
                // operate_time.
                clickBtnTime = System.currentTimeMillis();
                handleVoteBtnClick(OP_TYPE_UP_VOTE);
            }
        });
        mBtnUseLess = (Button) mContentView.findViewById(R.id.tv_bottom_p_w_btn_useless);
        mBtnUseLess.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                clickBtnTime = System.currentTimeMillis();
                handleVoteBtnClick(OP_TYPE_DOWN_VOTE);

            }
        });
        mBtnReportOpen = (Button) mContentView.findViewById(R.id.tv_bottom_p_w_btn_report_open);
        mBtnReportOpen.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Debounce: with lastClickTime at 5000, a click at 5600 is dropped (600 < 1000),
                // while one at 6100 is accepted and becomes the new lastClickTime.
                long curClickTime = System.currentTimeMillis();
                if ((curClickTime - lastClickTime) < 1000) {
                    return;
                }
                lastClickTime = curClickTime;
                sendOmega("map_report_updateicon_ck");

                // Dismisses the panel and sends an update request for the event.
                handleReportOpenBtnClick();
            }
        });

        /**
         * 拥堵Dialog 初始化
         */
        mReprotBottomJamLayout = mContentView.findViewById(R.id.reprot_bottom_jam_layout);
        reprot_bottom_jam_title = (TextView) mContentView.findViewById(R.id.reprot_bottom_jam_title);
        reprot_bottom_jam_content = (TextView) mContentView.findViewById(R.id.reprot_bottom_jam_content);
    }

    /**
     * Handles a vote click. For auto-close panels with a countdown still pending, it replaces that
     * countdown with a 3 second one. It then sends the vote unless one is already in flight, in
     * which case it shows the already-voted message.
     */
    private void handleVoteBtnClick(final String voteType) {

        if (mEventVoteParams != null && mEventVoteParams.isAutoClose) {
            if (mCloseBottomViewRnb != null) {
                // The old task is removed before a new one is posted, so only one close is
                // pending. If no task exists, because it already ran or none was created, no new
                // countdown starts here.
                mHandler.removeCallbacks(mCloseBottomViewRnb);

                mCloseBottomViewRnb = new Runnable() {
                    @Override
                    public void run() {
                        // The task clears its own field before dismissing, so dismiss and later
                        // timer calls treat the countdown as finished.
                        mCloseBottomViewRnb = null;
                        dismiss();
                        sendOmega("map_report_timeoverclose_ck");

                    }
                };
                mHandler.postDelayed(mCloseBottomViewRnb, 3 * 1000);
            }
        }

        // A second click while a vote is in flight gets the repeated-vote message instead of
        // another request. The flag clears once the reply is handled.
        if (!isEventVoteClicked) {
            isEventVoteClicked = true;
            // Any other op string leaves mCurrentVoteType unchanged.
            if (OP_TYPE_UP_VOTE.equals(voteType)) {
                mCurrentVoteType = VOTE_TYPE_UP;
            } else if (OP_TYPE_DOWN_VOTE.equals(voteType)) {
                mCurrentVoteType = VOTE_TYPE_DOWN;
            }
            eventVote(mEventVoteParams.eventId, voteType);
        } else {
            showCompleteToast("您已经评论，请勿重复提交");
        }
    }

    /**
     * Applies the night or day palette according to mFixInfo. Both branches recolor the same
     * background, text colors, button backgrounds and badge, so switching modes leaves nothing
     * from the previous mode. showDialog calls it only for the non-congestion panel.
     */
    private void handleViewForDayNightMode() {
        if (mFixInfo.isNightMode()) {
            mBackgroundGradDrawable.setColor(mContext.getResources().getColor(R.color.driver_key_report_road_night_bg));
            mRouteName.setTextColor(mContext.getResources().getColor(R.color.driver_key_report_title_night_text_color));
            mStartTime.setTextColor(mContext.getResources().getColor(R.color.driver_key_report_content_night_text_color));
            mEndTime.setTextColor(mContext.getResources().getColor(R.color.driver_key_report_content_night_text_color));
            mProviderName.setTextColor(mContext.getResources().getColor(R.color.driver_key_report_content_night_text_color));
            mUpdateTime1.setTextColor(mContext.getResources().getColor(R.color.driver_key_report_content_time_night_text_color));
            mUpdateTime2.setTextColor(mContext.getResources().getColor(R.color.driver_key_report_content_time_night_text_color));
            mBtnReportOpen.setTextColor(mContext.getResources().getColor(R.color.driver_key_report_button_night_text_color));

            mBtnUsefull.setTextColor(mContext.getResources().getColor(R.color.driver_key_report_button_night_text_color));
            mBtnUseLess.setTextColor(mContext.getResources().getColor(
                    R.color.driver_key_report_button_night_text_color));

            mBtnUsefull.setBackgroundResource(R.drawable.driver_report_night_submit_agree_or_not_button_selector);
            mBtnUseLess.setBackgroundResource(R.drawable.driver_report_night_submit_agree_or_not_button_selector);
            mBtnReportOpen.setBackgroundResource(R.drawable.driver_report_night_submit_agree_or_not_button_selector);

            mVIcon.setBackgroundResource(R.drawable.driver_report_info_provider_v_night);
        } else {
            mBackgroundGradDrawable.setColor(mContext.getResources().getColor(R.color.driver_key_report_road_bg));
            mRouteName.setTextColor(mContext.getResources().getColor(R.color.driver_key_report_title_text_color));
            mStartTime.setTextColor(mContext.getResources().getColor(R.color.driver_key_report_content_text_color));
            mEndTime.setTextColor(mContext.getResources().getColor(R.color.driver_key_report_content_text_color));
            mProviderName.setTextColor(mContext.getResources().getColor(R.color.driver_key_report_content_text_color));
            mUpdateTime1.setTextColor(mContext.getResources().getColor(R.color.driver_key_report_content_time_text_color));
            mUpdateTime2.setTextColor(mContext.getResources().getColor(R.color.driver_key_report_content_time_text_color));

            mBtnReportOpen.setTextColor(mContext.getResources().getColor(R.color.driver_key_report_button_text_color));
            mBtnUsefull.setTextColor(mContext.getResources().getColor(R.color.driver_key_report_button_text_color));
            mBtnUseLess
                    .setTextColor(mContext.getResources().getColor(R.color.driver_key_report_button_text_color));

            mBtnUsefull.setBackgroundResource(R.drawable.driver_report_submit_agree_or_not_button_selector);
            mBtnUseLess.setBackgroundResource(R.drawable.driver_report_submit_agree_or_not_button_selector);
            mBtnReportOpen.setBackgroundResource(R.drawable.driver_report_submit_agree_or_not_button_selector);

            mVIcon.setBackgroundResource(R.drawable.driver_report_info_provider_v);
        }
    }

    /**
     * Shared callback for every detail fetch. onSuccess records the result and its arrival time
     * before handleGetVoteDetailSuccess decides whether it is usable, so a reply with an error
     * still replaces mDetailResult.
     */
    private final RpcService.Callback<EventVoteDetail> callback = new RpcService.Callback<EventVoteDetail>() {

        @Override
        public void onFailure(IOException exception) {
            // Transport failures are tracked and switch the panel to the retry state.
            HttpOmega.trackMapHttpResException("/mapapi/eventquery", exception);
            handleGetVoteDetailFailed();
        }

        @Override
        public void onSuccess(EventVoteDetail result) {
            PoiBaseBamaiLog.error("ONE_KEY_REPORT_BAMAI", "BottomPopup get EventVoteDetail success, %s",
                    result == null ? "result == null" : result);
            mDetailResult = result;
            receiveDetailTime = System.currentTimeMillis();
            handleGetVoteDetailSuccess(result);
        }

    };

    /**
     * Despite its name, the input is multiplied by 1000 and treated as seconds since the epoch.
     * The date is formatted as "yyyy-M-d" with the default time zone, so month and day are not
     * zero-padded. It is then split on '-' and the three parts are rejoined with year, month and
     * day characters between them.
     */
    private static String getDateTimeFromMillisecond(Long millisecond) {
        Long timestamp = millisecond * 1000;
        String date = new SimpleDateFormat("yyyy-M-d").format(new Date(timestamp));
        String[] arr = date.split("-");
        return arr[0] + " 年 " + arr[1] + " 月 " + arr[2] + " 日";
    }

    /**
     * Puts the panel into the loading state (spinner on, content and retry hidden) and starts the
     * async detail request. The result arrives through the shared callback field.
     */
    private void getEventDetail() {
        showDotLoadingView();
        mEventDetailViewContainer.setVisibility(View.GONE);
        mLoadingInfoViewContainer.setVisibility(View.VISIBLE);
        mClickRetryContainer.setVisibility(View.GONE);
        // Without params, an empty event id is sent.
        String eventId = mEventVoteParams != null ? mEventVoteParams.eventId : "";

        HashMap<String, Object> params = NetworkParameter.getEventDetailParameter(mFixInfo, eventId,
                mLoadingInfoViewContainer.getContext());

        if (eventVoteService != null) {
            eventVoteService.fetchEventVoteDetail(params, callback);
        }

    }

    /**
     * Bound to the main looper, so auto-close tasks run on the UI thread and can dismiss the
     * dialog directly.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * A pending auto-close is pushed back to a full 8 seconds so the panel does not close while
     * the retry is loading.
     */
    private void handleClickRetryBtnClk() {
        if (mHandler != null && mCloseBottomViewRnb != null) {
            mHandler.removeCallbacks(mCloseBottomViewRnb);
            mHandler.postDelayed(mCloseBottomViewRnb, 8 * 1000);
        }
        getEventDetail();
    }

    /**
     * Failure state: the spinner stops and the loading container stays visible with its retry row
     * shown, while the detail content stays hidden.
     */
    private void handleGetVoteDetailFailed() {
        hideDotLoadingView();
        mEventDetailViewContainer.setVisibility(View.GONE);
        mLoadingInfoViewContainer.setVisibility(View.VISIBLE);
        mClickRetryContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the detail view only when the reply is non-null with errno 0. Anything else is tracked
     * as a failed response and shown as the retry state. On success it also computes a panel
     * height and applies it to mDialog, so showDialog must already have created the dialog.
     */
    private void handleGetVoteDetailSuccess(@Nullable EventVoteDetail result) {
        hideDotLoadingView();
        if (result != null && result.errno == VOTE_ERRNO_SUCCESS) {
            mEventDetailViewContainer.setVisibility(View.VISIBLE);
            mLoadingInfoViewContainer.setVisibility(View.GONE);
            mRouteName.setText(result.eventBrief);
            // Height starts at 210dp, loses 45dp when the time range is hidden and gains 20dp when
            // the unverified second time row is shown. Examples: verified reporter without times
            // gives 165dp; unverified with times gives 230dp; unverified without times gives
            // 185dp.
            int height = DimenUtil.dip2px(mContext, 210);
            String name = "由" + result.reporterBrief;
            mProviderName.setText(name);
            // Only reporterVerified == 1 shows the badge. It puts the update time in row 1, while
            // other values use row 2, which adds height below.
            if (result.reporterVerified == 1) {
                mVIcon.setVisibility(View.VISIBLE);
                mUpdateTime1.setText(result.lastUpdateBrief);
                mUpdateTime1.setVisibility(View.VISIBLE);
                mUpdateTime2.setVisibility(View.GONE);
            } else {
                mVIcon.setVisibility(View.GONE);
                mUpdateTime2.setText(result.lastUpdateBrief);
                mUpdateTime2.setVisibility(View.VISIBLE);
                mUpdateTime1.setVisibility(View.GONE);
            }

            // If either bound is zero or negative, both time rows are hidden rather than showing a
            // half range.
            if (result.startTime <= 0 || result.endTime <= 0) {
                mStartTime.setVisibility(View.GONE);
                mEndTime.setVisibility(View.GONE);
                height -= DimenUtil.dip2px(mContext, 45);
            } else {
                mStartTime.setVisibility(View.VISIBLE);
                name = "开始：" + getDateTimeFromMillisecond(result.startTime);
                mStartTime.setText(name);
                mEndTime.setVisibility(View.VISIBLE);
                name = "结束：" + getDateTimeFromMillisecond(result.endTime);
                mEndTime.setText(name);
            }
            String uStr;
            String dStr;
            // Server counts are kept for later local increments. The labels show them clamped by
            // checkNum, for example 150 as "99+".
            upNum = result.upNum;
            uStr = mBtnUsefullTextValue + "(" + checkNum(result.upNum) + ")";
            downNum = result.downNum;
            dStr = mBtnUseLessTextValue + "(" + checkNum(result.downNum) + ")";

            mBtnUsefull.setText(uStr);
            mBtnUseLess.setText(dStr);

            // An empty description hides the report button entirely.
            if (TextUtils.isEmpty(result.reportButtonDescription)) {
                mBtnReportOpen.setVisibility(View.GONE);
                mBtnReportOpen.setText(result.reportButtonDescription);
            } else {
                mBtnReportOpen.setVisibility(View.VISIBLE);
                mBtnReportOpen.setText(result.reportButtonDescription);
            }
            // Reads the visibility set in the verified branch above, so this check must stay after
            // it.
            if (mUpdateTime2.getVisibility() == View.VISIBLE) {
                height += DimenUtil.dip2px(mContext, 20);
            }
            // The listener is told the final height so the caller can adjust its own layout. It
            // receives an empty event id when params are missing.
            mDialog.resetHeight(height);
            if (mListener != null) {
                mListener.onLayoutHeightChanged(mEventVoteParams != null ? mEventVoteParams.eventId : "", height);
            }

            // Title icon is chosen from night mode and the server's report type.
            setTitleImageView(result.reportType);
        } else {
            HttpOmega.trackMapHttpResRetFail("/mapapi/eventquery");
            handleGetVoteDetailFailed();
        }
    }

    private void hideDotLoadingView() {
        mDotLoadingView.stopLoading();
        mDotLoadingView.setVisibility(View.GONE);
    }

    private void showDotLoadingView() {
        mDotLoadingView.setVisibility(View.VISIBLE);
        mDotLoadingView.startLoading();
    }

    /**
     * True only while a dialog exists and is showing; a dismissed or never-created dialog reports
     * false.
     */
    @Override
    public boolean isEventVoteBottomViewOpen() {
        if (mDialog != null) {
            return mDialog.isShowing();
        }
        return false;
    }

    @Override
    public boolean isAutoShow() {
        if (mEventVoteParams != null) {
            return mEventVoteParams.isAutoShow;
        }
        return false;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    /**
     * Local copy of mDialog for the null and showing checks. The EventInfo returned is the one
     * built for that dialog in showDialog.
     */
    @Override
    public EventInfo getEventVoteBottomViewEventInfo() {

        Dialog dialog = mDialog;
        if (dialog != null && dialog.isShowing()) {

            return mDialog.eventInfo;
        }

        return null;
    }

    private void sendOmega(String eventName) {
        Omega.trackEvent(eventName);
    }

    /**
     * Dismiss runs first, so onHideAll fires and any countdown stops; the update reply is then
     * reported by toasts on the activity after the panel is gone.
     */
    private void handleReportOpenBtnClick() {
        dismiss();

        eventUpdate();
    }

    private void setTitleImageView(String reportType) {
        mTitleImageView.setImageResource(CommonUtil.getDrawableId(mFixInfo.isNightMode(), reportType));
    }

    /**
     * Toast offset is half the container's current height minus 25dp, measured on the calling
     * thread. Example: a 400px container at density 2 gives 200 - 50 = 150px. The toast itself is
     * posted through runOnUiThread, so callers on any thread can use it.
     */
    private void showErrorToast(final String msg) {
        final int toastBaseHeight = mBottomViewContainer.getHeight() / 2 - DimenUtil.dip2px(mContext.getApplicationContext(), 25);
        mContext.runOnUiThread(new Runnable() {

            public void run() {
                UglyToast.showLongError(mContext.getApplicationContext(), msg, toastBaseHeight, true);

            }
        });
    }

    /**
     * Same offset rule as showErrorToast, but the toast is shown directly on the calling thread.
     */
    private void showCompleteToast(String message) {
        int toastBaseHeight = mBottomViewContainer.getHeight() / 2 - DimenUtil.dip2px(mContext.getApplicationContext(), 25);
        UglyToast.showLongCompleteMessage(mContext.getApplicationContext(), message, toastBaseHeight, true);
    }

    /**
     * Restarts the auto-close countdown at 8 seconds for auto-close panels after removing any
     * pending one.
     */
    @Override
    public void resetCountDownTime() {
        if (mHandler != null) {
            if (mCloseBottomViewRnb != null) {
                mHandler.removeCallbacks(mCloseBottomViewRnb);
            }
            if (mEventVoteParams != null && mEventVoteParams.isAutoClose) {
                mHandler.postDelayed(mCloseBottomViewRnb, 8 * 1000);
            }
        }
    }


    /**
     * Main entry point. Null params dismiss the panel and stop. entract 2 selects the congestion
     * variant. Any showing dialog is closed with onHideOld, and a new dialog is built around the
     * shared content view, shown, sized and styled. Then the congestion payload is parsed or the
     * detail fetch starts, and finally onShowNew reports the initial height.
     */
    @Override
    public void showDialog(@Nullable EventVoteParams params, boolean isPrevCancelable,
                           final boolean isPrevCanceledOnTouchOutside, int entract, IBottomPopupWindowDialog.ExtendData data) {
        mEventVoteParams = params;
        if (mEventVoteParams == null) {
            dismiss();
            return;
        }

        boolean isJamDialog = false;
        if (entract == 2) {
            isJamDialog = true;
        }

        // The congestion variant only gets the day background color; its text and buttons are not
        // recolored here.
        if (!isJamDialog) {
            handleViewForDayNightMode();
        } else {
            mBackgroundGradDrawable.setColor(mContext.getResources().getColor(R.color.driver_key_report_road_bg));
        }

        mListener = mEventVoteParams.listener;
        // Replacing a visible panel reports onHideOld with the old dialog's event info instead of
        // onHideAll. The old dialog is dismissed only while the activity is still valid.
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                if (mHandler != null && mCloseBottomViewRnb != null) {
                    mHandler.removeCallbacks(mCloseBottomViewRnb);
                }
                if (!CommonUtil.invalidActivity(mContext)) {
                    mDialog.dismiss();
                }
                if (null != mListener) {
                    mListener.onHideOld(mDialog.eventInfo);
                }
            }
        }

        // Both branches reset all three containers, because the shared view keeps the visibilities
        // from the previous showing.
        if (isJamDialog) {
            if (mEventDetailViewContainer != null) {
                mEventDetailViewContainer.setVisibility(View.GONE);
            }
            if (mLoadingInfoViewContainer != null) {
                mLoadingInfoViewContainer.setVisibility(View.GONE);
            }

            if (mReprotBottomJamLayout != null) {
                mReprotBottomJamLayout.setVisibility(View.VISIBLE);
            }

        } else {
            if (mEventDetailViewContainer != null) {
                mEventDetailViewContainer.setVisibility(View.GONE);
            }
            if (mLoadingInfoViewContainer != null) {
                mLoadingInfoViewContainer.setVisibility(View.VISIBLE);
            }

            if (mReprotBottomJamLayout != null) {
                mReprotBottomJamLayout.setVisibility(View.GONE);
            }

        }


        // Each call makes a new dialog whose EventInfo carries the event id, sub id and congestion
        // flag; getEventId and onHideOld later read this.
        mDialog =
                new IBottomPopupWindowDialog.FullScreenDialog(mContext, R.style.report_bottom_popup_dialog, new IBottomPopupWindowDialog.EventInfo(mEventVoteParams.eventId,
                        mEventVoteParams.subId, isJamDialog), isPrevCancelable, isPrevCanceledOnTouchOutside);

        // The content view may still belong to the previous dialog's window, and Android does not
        // allow a view that already has a parent to be added to another, so it is detached first.
        if (mContentView.getParent() != null) {
            ((ViewGroup) mContentView.getParent()).removeView(mContentView);
        }

        mDialog.setContentView(mContentView);

        mDialog.setCanceledOnTouchOutside(mEventVoteParams.isCloseTouchOutside);
        // Cancel covers back press and, when enabled, an outside touch: the countdown stops,
        // onHideAll is sent and the tap is logged. Programmatic dismiss goes through
        // dismiss(boolean) instead.
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                if (mHandler != null && mCloseBottomViewRnb != null) {
                    mHandler.removeCallbacks(mCloseBottomViewRnb);
                }
                if (null != mListener) {
                    mListener.onHideAll(mDialog.getEventId());
                }
                sendOmega("map_report_iconshade_ck");
            }
        });

        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
            }
        });

        // The dialog is shown before its window attributes are set, so the size, gravity and flags
        // below apply to the live window.
        mDialog.show();

        // Initial height is 164dp, or 123.5dp for congestion. For the detail panel it is replaced
        // later by the height computed in handleGetVoteDetailSuccess.
        int bottomPopupWindowHeight = DimenUtil.dip2px(mContext, 164);
        if (isJamDialog) {
            bottomPopupWindowHeight = DimenUtil.dip2px(mContext, 123.5f);
        }

        Window window = mDialog.getWindow();

        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.getDecorView().setPadding(0, 0, 0, 0);

            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = mContext.getResources().getDisplayMetrics().widthPixels;
            lp.height = bottomPopupWindowHeight;
            // These flags replace all existing window flags. Not-focusable plus
            // watch-outside-touch lets touches outside the panel reach the activity beneath, and
            // the cleared dim flag and transparent background leave the map undimmed.
            lp.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            lp.dimAmount = 0f;
            window.setAttributes(lp);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        }
        // An existing countdown task is reused; a new one is created only after a previous one ran
        // and cleared itself.
        if (mCloseBottomViewRnb == null) {
            mCloseBottomViewRnb = new Runnable() {
                @Override
                public void run() {
                    mCloseBottomViewRnb = null;
                    dismiss();
                    sendOmega("map_report_timeoverclose_ck");
                }
            };
        }
        // Auto-close panels dismiss themselves 8 seconds after showing unless a vote, retry or
        // reset changes the countdown.
        if (mEventVoteParams.isAutoClose && mHandler != null) {
            mHandler.postDelayed(mCloseBottomViewRnb, 8 * 1000);
        }

        /**
         * 拥堵展示
         */
        if (isJamDialog) {
            // The congestion payload is a Wire protobuf. Any parse failure, including missing
            // data, clears the title and content text.
            try {
                Wire wire = new Wire();
                ExtendEvent mExtendEvent = wire.parseFrom(data.data, ExtendEvent.class);
                reprot_bottom_jam_title.setText(mExtendEvent.title);
                reprot_bottom_jam_content.setText(mExtendEvent.content);
            } catch (Exception e) {
                reprot_bottom_jam_title.setText("");
                reprot_bottom_jam_content.setText("");
                PoiBaseBamaiLog.error("ONE_KEY_REPORT_BAMAI", "jam extend data parse failed: %s",
                        e.getMessage());
            }
        } else {
            // Only the detail panel needs server data; congestion content comes from the passed
            // payload.
            getEventDetail();
        }

        // Reports the initial height. For the detail panel, onLayoutHeightChanged follows once the
        // detail arrives.
        if (null != mListener) {
            mListener.onShowNew(mDialog.getEventId(), bottomPopupWindowHeight);
        }
    }

    /**
     * Convenience form that notifies the listener; auto-close tasks and the report button use it.
     */
    public void dismiss() {
        dismiss(true);
    }

    @Override
    public void dismiss(boolean isCallback) {
        // The countdown is cancelled even when no dialog is showing, so a later auto-close cannot
        // fire on a stale panel.
        if (mHandler != null && mCloseBottomViewRnb != null) {
            mHandler.removeCallbacks(mCloseBottomViewRnb);
        }
        // The listener is told only when a panel is actually showing and the caller asks for it.
        // The window is dismissed only while the activity is still valid.
        if (mDialog != null && mDialog.isShowing()) {
            if (isCallback && null != mListener) {
                mListener.onHideAll(mDialog.getEventId());
            }
            if (!CommonUtil.invalidActivity(mContext)) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        }
    }

    /**
     * Sends an update request for the current event, using reportType and buttonType from the last
     * detail reply or empty strings. Analytics record success or failure with entrance_id 7. A
     * reply counts as updated only when both errno and updateErrno are zero; otherwise the failure
     * toast is shown.
     */
    private void eventUpdate() {

        if (eventVoteService == null) {
            eventVoteService = NetworkParameter.getRpcService1(
                    mContext, RpcServiceEventVote.class, "https://poi.map.example");
        }

        String eventId = mEventVoteParams != null ? mEventVoteParams.eventId : "";
        String reportType = mDetailResult != null ? mDetailResult.reportType : "";
        String buttonType = mDetailResult != null ? mDetailResult.buttonType : "";

        HashMap<String, Object> params = NetworkParameter.getEventUpdateParameter(mFixInfo, eventId, reportType,
                buttonType ,"", mContext);

        eventVoteService.eventUpdate(params,"",null,null,null, new RpcService.Callback<EventUpdateResult>() {

            // Reads mRealTimeInfo and mEventVoteParams when the reply arrives, so a showDialog
            // call in between changes the navi_status that gets reported.
            private void sendOmega(boolean success) {
                Map<String, Object> map = new HashMap<String, Object>();

                map.put("page_status", CommonUtil.getPageStatus(mRealTimeInfo.getOrderStatus(), mRealTimeInfo.getCurrentPageId()));
                map.put("navi_status", mEventVoteParams.navi_status);
                map.put("entrance_id", 7);
                if (success) {
                    Omega.trackEvent("map_report_succeed", map);
                } else {
                    Omega.trackEvent("map_report_failed", map);
                }
            }


            @Override
            public void onSuccess(@Nullable EventUpdateResult result) {

                // Analytics mark any non-exception reply as succeeded, even one whose errno fields
                // later lead to the failure toast.
                sendOmega(true);
                PoiBaseBamaiLog.error("ONE_KEY_REPORT_BAMAI", "eventUpdate  success for result",
                        result == null ? "value == null" : result);
                if (result != null && result.errno == VOTE_ERRNO_SUCCESS
                        && result.updateErrno == VOTE_ERRNO_SUCCESS) {
                    UglyToast.showLongCompleteMessage(true, mContext, "更新成功，感谢您的反馈");
                } else {
                    HttpOmega.trackMapHttpResRetFail("/mapapi/eventupdate");
                    UglyToast.showLongError(mContext, "更新失败，请稍候重试", true);
                }
            }


            @Override
            public void onFailure(IOException exception) {
                HttpOmega.trackMapHttpResException("/mapapi/eventupdate", exception);
                sendOmega(false);
                UglyToast.showLongError(mContext, "更新失败，请稍候重试", true);

                PoiBaseBamaiLog.error("ONE_KEY_REPORT_BAMAI", "eventupdate_failuer exception",
                        exception == null ? "exception is empty" : exception.getMessage());

            }
        });

    }


    /**
     * Clamps a count for display: negative gives "0", 0 to 99 are shown as is, and 100 or more
     * gives "99+".
     */
    private String checkNum(int num) {
        if (num < 0) {
            return String.valueOf(0);
        } else if (num <= 99) {
            return String.valueOf(num);
        } else {
            return "99+";
        }
    }

    /**
     * Sends a vote for the event, using a locally created service if needed. Analytics send
     * query_success 2 for any reply and 1 for a transport failure, each tagged with the button
     * label of the current vote type.
     */
    private void eventVote(final String eventId, String voteType) {

        if (eventVoteService == null) {
            eventVoteService = NetworkParameter.getRpcService1(
                    mContext, RpcServiceEventVote.class, "https://poi.map.example");
        }

        HashMap<String, Object> params = NetworkParameter.getEventVoteResultParameter(mFixInfo, eventId, voteType,
                mContext);


        eventVoteService.eventVote(params, new RpcService.Callback<EventVoteResult>() {
            // Elapsed milliseconds from detail arrival to vote click; for example, detail at 10000
            // and click at 13500 gives 3500.
            private long getTime() {
                return clickBtnTime - receiveDetailTime;
            }

            private void sendFailOmega() {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("query_success", 1);
                map.put("operate_time", getTime());
                if (mCurrentVoteType == VOTE_TYPE_UP) {
                    map.put("button_text_value", mBtnUsefullTextValue);
                    Omega.trackEvent("map_report_useful_ck", map);
                } else if (mCurrentVoteType == VOTE_TYPE_DOWN) {
                    map.put("button_text_value", mBtnUseLessTextValue);
                    Omega.trackEvent("map_report_useless_ck", map);
                }


            }

            private void sendSuccessOmega() {
                HashMap<String, Object> map = new HashMap<String, Object>();

                map.put("query_success", 2);
                map.put("operate_time", getTime());
                if (mCurrentVoteType == VOTE_TYPE_UP) {
                    map.put("button_text_value", mBtnUsefullTextValue);
                    Omega.trackEvent("map_report_useful_ck", map);
                } else if (mCurrentVoteType == VOTE_TYPE_DOWN) {
                    map.put("button_text_value", mBtnUseLessTextValue);
                    Omega.trackEvent("map_report_useless_ck", map);
                }

            }


            @Override
            public void onFailure(IOException exception) {
                HttpOmega.trackMapHttpResException("/mapapi/eventvote", exception);
                sendFailOmega();
                handleEventVoteFailed();

                PoiBaseBamaiLog.logErrorWithCause("ONE_KEY_REPORT_BAMAI", exception,
                        "Response failure in eventVote");
            }

            @Override
            public void onSuccess(@Nullable EventVoteResult result) {
                PoiBaseBamaiLog.error("ONE_KEY_REPORT_BAMAI", "eventVote success",
                        result == null ? "value == null" : result);
                sendSuccessOmega();

                // Only a reply with errno 0 is examined further. A successful vote adds one to the
                // local counter; for example, upNum 99 becomes 100 and the label shows "(99+)".
                if (result != null && result.errno == VOTE_ERRNO_SUCCESS) {
                    switch (result.voteErrno) {
                        case VOTE_ERRNO_SUCCESS:
                            if (mCurrentVoteType == VOTE_TYPE_UP) {
                                upNum = upNum + 1;
                                String uStr = mBtnUsefullTextValue + "(" + checkNum(upNum) + ")";
                                mBtnUsefull.setText(uStr);
                            } else {
                                downNum = downNum + 1;
                                String dStr = mBtnUseLessTextValue + "(" + checkNum(downNum) + ")";
                                mBtnUseLess.setText(dStr);
                            }
                            break;
                        // Missing parameters, an unavailable event id and unknown errors all show
                        // the failure toast and clear the in-flight flag.
                        case VOTE_ERRNO_LOST_REQUIRED_PARAMS:
                        case VOTE_ERRNO_UNAVAILABLE_EVENT_ID:
                            handleEventVoteFailed();
                            break;
                        case VOTE_ERRNO_VOTE_REPEATED:
                            showCompleteToast("您已经评论，请勿重复提交");
                            break;
                        case VOTE_ERRNO_UNKNOWN:
                            handleEventVoteFailed();
                            break;
                        default:
                            break;
                    }
                    // Clears the in-flight flag for every voteErrno, including the repeated-vote
                    // and unlisted codes, so the user can click again.
                    isEventVoteClicked = false;
                } else {
                    HttpOmega.trackMapHttpResRetFail("/mapapi/eventvote");
                    handleEventVoteFailed();
                }
            }
        });

    }

    /**
     * Clears the in-flight flag and shows the error toast through the UI-thread path, since it is
     * reached from RPC callbacks.
     */
    private void handleEventVoteFailed() {
        isEventVoteClicked = false;
        showErrorToast("评论失败，请稍候重试");
    }

    /**
     * 拉取历史Item
     */
    private void fetchHistoryItem(String productId, final String eventId) {
        if (historyItemService == null) {
            RpcServiceFactory factory = new RpcServiceFactory(mContext.getApplicationContext());
            RpcService iOrderService = factory.newRpcService(RpcServiceHistoryItem.class, "https://erc.map.example");
            NetworkParameter.ProxyLogService proxy = new NetworkParameter.ProxyLogService(iOrderService);
            historyItemService = (RpcServiceHistoryItem)
                    Proxy.newProxyInstance(iOrderService.getClass().getClassLoader(),
                            iOrderService.getClass().getInterfaces(), proxy);

        }
        final long start = System.currentTimeMillis();

        RpcService.Callback detailCallback = new RpcService.Callback<ReportedItemDetail>() {
            private void sendOmega(long respTime, boolean success) {
                Map<String, Object> map = new HashMap<String, Object>();

                // resp_time is sent only on success, and it is a bucket rather than the raw
                // duration.
                map.put("page_status", CommonUtil.getPageStatus(mRealTimeInfo.getOrderStatus(), mRealTimeInfo.getCurrentPageId()));
                if (success) {
                    map.put("resp_time", respTime);
                    map.put("query_success", 2);
                } else {
                    map.put("query_success", 1);
                }
                Omega.trackEvent("map_report_detail_respone_time", map);
            }


            @Override
            public void onFailure(IOException exception) {
                sendOmega(0, false);
                showErrorToast("数据获取失败，请稍候重试");
                PoiBaseBamaiLog.error("ONE_KEY_REPORT_BAMAI", "fetchHistoryItem failure",
                        exception == null ? "exception == null" : exception.getMessage());
            }

            @Override
            public void onSuccess(ReportedItemDetail result) {

                PoiBaseBamaiLog.error("ONE_KEY_REPORT_BAMAI", "fetchHistoryItem success result",
                        result == null ? "result == null" : result);
                // A usable reply needs errno 0 and non-empty data; all other replies only show the
                // error toast.
                if (result != null && result.errno == 0 && !TextUtils.isEmpty(result.data)) {
                    long time = System.currentTimeMillis() - start;
                    // Elapsed time over 1000 ms is reported as 2, otherwise as 3; for example,
                    // 1500 ms gives 2.
                    sendOmega(time > 1000 ? 2 : 3, true);
                    try {
                        JSONObject jsonObject = new JSONObject(result.data);
                        ItemShowInfo showInfo = new ItemShowInfo();
                        showInfo.mDefaultIconResId = R.drawable.report_item_default_icon_driver;
                        showInfo.report_icon = ApolloUtil.getStringFromJSONObject(jsonObject, "report_icon");
                        showInfo.report_list_icon = ApolloUtil.getStringFromJSONObject(jsonObject, "report_list_icon");
                        showInfo.screen_shot_type = ApolloUtil.getStringFromJSONObject(jsonObject, "screen_shot_type");
                        showInfo.update_type = ApolloUtil.getStringFromJSONObject(jsonObject, "update_type");
                        showInfo.need_description = ApolloUtil.getStringFromJSONObject(jsonObject, "need_description");
                        showInfo.report_type = ApolloUtil.getStringFromJSONObject(jsonObject, "report_type");
                        showInfo.report_title = ApolloUtil.getStringFromJSONObject(jsonObject, "report_title");
                        showInfo.hint_text = ApolloUtil.getStringFromJSONObject(jsonObject, "hint_text");
                        // parallel_list is optional: if it is missing or malformed, a warning is
                        // logged and the item is built without it.
                        try {
                            JSONArray parallelList = jsonObject.getJSONArray("parallel_list");
                            showInfo.parallel_list = ApolloUtil.parserParallelList(parallelList);

                        } catch (JSONException e) {
                            LogUtils.w("ReportJoey", e.toString());
                        }
                        String productid = mFixInfo.getProductid();

                        MapParameter mapParameter = new MapParameter("", "", "", productid, mFixInfo.getUsertype());

                        ReportItem item = new ReportItem(showInfo, mapParameter);

                        // Detail texts for the more-info screen are fixed here rather than taken
                        // from the reply.
                        MoreInfo infoFormer = new MoreInfo();
                        MoreInfo.Detail detail = infoFormer.new Detail();
                        detail.button_desc = "上报";
                        detail.description = "详情描述";
                        detail.tips = "描述您遇到的问题";
                        detail.title = "完善信息";
                        infoFormer.detail = detail;

                        // Auto-close panels are dismissed without notifying the listener before
                        // the activity opens.
                        if (mEventVoteParams != null && mEventVoteParams.isAutoClose) {
                            dismiss(false);
                        }

                        String eventss = mEventVoteParams != null ? mEventVoteParams.eventId : "";
                        String reportType = mDetailResult != null ? mDetailResult.reportType : "";
                        String buttonType = mDetailResult != null ? mDetailResult.buttonType : "";
                        // Note that two event ids are passed: the eventId argument and the id from
                        // the current params, which can differ if showDialog ran after this
                        // request was made.
                        MoreInfoActivity.jumpToThisForResult(mContext, item, infoFormer,
                                mFixInfo.getUsertype(), eventId, mFixInfo.getImei(),
                                10000, true, reportType,buttonType,eventss, mFixInfo, mRealTimeInfo,
                                mEventVoteParams.navi_status == 2);

                    } catch (JSONException e) {
                        // A malformed top-level JSON string ends here with the same error toast as
                        // a failed fetch.
                        PoiBaseBamaiLog.error("ONE_KEY_REPORT_BAMAI", "fetchHistoryItem JSONException", e.getMessage());
                        showErrorToast("数据获取失败，请稍候重试");
                        e.printStackTrace();
                    }
                } else {
                    showErrorToast("数据获取失败，请稍候重试");
                }

            }
        };

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("product_id", productId);

        String reportType = mDetailResult != null ? mDetailResult.reportType : "";

        params.put("reporttype", reportType);
        params.put("eventid", eventId);
        params.put("entrance_id", 7);
        // productId must be a decimal integer string; Integer.valueOf throws NumberFormatException
        // otherwise, before any request is sent.
        params.put("acckey", SidConverter.bizIdToAcckey(Integer.valueOf(productId)));
        PoiBaseBamaiLog.info("ONE_KEY_REPORT_BAMAI",
                "fetchHistoryItem params : %s", CommonUtil.getCurrentParam(params));

        historyItemService.fetchHistoryItem(params, detailCallback);
    }
}
