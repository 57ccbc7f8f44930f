/*
 * Shows and drives the vote and report-update buttons for one reported road event. show() stores
 * the event context, registers this presenter on the default EventBus, decides visibility and
 * returned pixel height, then calls setupClickAction() to label the buttons and attach listeners.
 * Up and down clicks pass through handleVoteBtnClick(), which allows one request at a time, to
 * eventVote(). A successful up vote bumps the count and posts a VoteNumChangeEvent that
 * onVoteNumChange() applies. show() must run before any click or event, because result, eventId
 * and fixInfo are only set there; destroy() undoes its registration.
 */
package com.didi.sdk.keyreport.ui.widge;

import android.text.TextUtils;
import android.view.View;

import com.didi.sdk.keyreport.NetworkParameter;
import com.didi.sdk.keyreport.R;
import com.didi.sdk.keyreport.eventbus.VoteNumChangeEvent;
import com.didi.sdk.keyreport.reportparameter.input.FixInfo;
import com.didi.sdk.keyreport.tools.ApolloUtil;
import com.didi.sdk.keyreport.tools.CommonUtil;
import com.didi.sdk.keyreport.tools.DimenUtil;
import com.didi.sdk.keyreport.tools.HttpOmega;
import com.didi.sdk.keyreport.tools.OmegaUtil;
import com.didi.sdk.keyreport.tools.RpcServiceEventVote;
import com.didi.sdk.keyreport.unity.EventDetail;
import com.didi.sdk.keyreport.unity.fromserver.EventUpdateResult;
import com.didi.sdk.keyreport.unity.fromserver.EventVoteResult;
import com.didichuxing.foundation.rpc.RpcService;
import com.sdk.poibase.PoiBaseBamaiLog;

import java.io.IOException;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VoteViewPresenter {

    private static final String MSG_VOTE_SUCCESS_AND_THANKS = "感谢您的反馈";

    private static final String MSG_VOTE_FAILED_AND_RETRY = "反馈失败，请稍候重试";

    private static final String MSG_UPDATE_SUCCESS_AND_THANKS = "上报成功，感谢您的反馈";

    private static final String MSG_DO_NOT_REPEAT_VOTE = "您已评论，请勿重复提交";

    /**
     * Codes compared with the server's voteErrno in eventVote(): 1, 2 and 3 are handled as
     * failures with a toast, while 4 (repeated) and unknown codes end quietly.
     */
    private static final int VOTE_ERRNO_SUCCESS = 0;
    private static final int VOTE_ERRNO_UNKNOWN = 1;
    private static final int VOTE_ERRNO_LOST_REQUIRED_PARAMS = 2;
    private static final int VOTE_ERRNO_UNAVAILABLE_EVENT_ID = 3;
    private static final int VOTE_ERRNO_VOTE_REPEATED = 4;

    /**
     * Sent to the server as the operation type; any vote type other than down maps to the up-vote
     * string.
     */
    private static final String OP_TYPE_UP_VOTE = "upvote";

    private static final String OP_TYPE_DOWN_VOTE = "downvote";

    /**
     * Both values are in dp; show() converts their sum of 46dp to pixels for the height it
     * returns.
     */
    private static final float VOTE_MARGIN_TOP = 10f;
    private static final float VOTE_HEIGHT = 36f;

    private static final int VOTE_TYPE_UP = 0;

    private static final int VOTE_TYPE_DOWN = 1;

    private VoteViewLayout voteViewLayout;
    private VoteViewLottieLayout voteLottieLayout;
    private View parentView;
    /**
     * Holds the stored server up count plus one, so result.upNum 5 shows as "(6)";
     * onVoteNumChange() keeps the same offset.
     */
    private int upNum;
    private int downNum;

    private int reportEventType;
    private EventDetail result;
    private String eventId;
    private String messageId;
    private FixInfo fixInfo;
    /**
     * Set in handleVoteBtnClick() and cleared when a vote response arrives, so further vote clicks
     * are ignored while a request is in flight.
     */
    private volatile boolean isEventVoteClicked = false;
    private RpcServiceEventVote eventVoteService;
    private RpcServiceEventVote eventCongService;
    /**
     * Whichever service eventVote() last chose for the event kind.
     */
    private RpcServiceEventVote requestService;

    /**
     * Read inside the vote callback to decide whether the success branch updates the up count.
     */
    private volatile int mCurrentVoteType = VOTE_TYPE_UP;

    private OnReportCallback onReportCallback;

    /**
     * Used by the report-open listener to drop clicks that come within 1000 ms of the previous
     * accepted one.
     */
    private long lastClickTime = 0;

    private long clickBtnTime;
    private long receiveDetailTime;

    /**
     * Copy of the caller's supplement map plus entrance_status, passed to every click-tracking
     * call.
     */
    private HashMap<String, String> omegaAttrs;
    private boolean isUserExp;

    /**
     * Button labels come from the experiment config and fall back to the string resources.
     */
    private String mBtnUsefullTextValue;
    private String mBtnUseLessTextValue;

    /**
     * Creates both RPC services at once; eventUpdate() and eventVote() recreate either one only if
     * it is null.
     */
    public VoteViewPresenter(View parentView, VoteViewLayout voteViewLayout, VoteViewLottieLayout voteLottieLayout) {
        this.parentView = parentView;
        this.voteViewLayout = voteViewLayout;
        this.voteLottieLayout = voteLottieLayout;

        eventVoteService = NetworkParameter.getRpcService1(parentView.getContext(), RpcServiceEventVote.class,
                "https://vote-service.example");

        eventCongService = NetworkParameter.getRpcService1(this.parentView.getContext(), RpcServiceEventVote.class,
                "https://congestion-service.example");

        mBtnUsefullTextValue = ApolloUtil.getExpirmentValue(ApolloUtil.ONE_KEY_REPORT_ROAD_CONDITION_CONTROL_VALUE,
                ApolloUtil.ROAD_CONTROL_USEFUL_EXPIRMENT_PARM, this.parentView.getContext().getResources().getString(R.string.button_useful_text));

        mBtnUseLessTextValue = ApolloUtil.getExpirmentValue(ApolloUtil.ONE_KEY_REPORT_ROAD_CONDITION_CONTROL_VALUE,
                ApolloUtil.ROAD_CONTROL_USELESS_EXPIRMENT_PARM, this.parentView.getContext().getResources().getString(R.string.button_useless_text));

    }

    /**
     * Clamps a count for display: -3 gives "0", 42 gives "42", 150 gives "99+".
     */
    private String checkNum(int value) {
        if (value < 0) {
            return String.valueOf(0);
        }

        if (value <= 99) {
            return String.valueOf(value);
        } else {
			return "99+";
        }
    }

    /**
     * Sends the report-update request for the current event; it relies on show() having set
     * fixInfo, eventId and result. A good response produces no visible effect, and only failures
     * show the retry toast.
     */
    private void eventUpdate() {
        if (eventVoteService == null) {
            eventVoteService = NetworkParameter.getRpcService1(parentView.getContext(), RpcServiceEventVote.class,
                    "https://vote-service.example");
        }

        HashMap<String, Object> params = NetworkParameter.getEventUpdateParameter(
                fixInfo, eventId, result.reportTypeServer, result.buttonType, "", parentView.getContext()
        );


        eventVoteService.eventUpdate(params, "", null, null, null, new RpcService.Callback<EventUpdateResult>() {
            @Override
            public void onSuccess(EventUpdateResult value) {
                PoiBaseBamaiLog.info("ONE_KEY_REPORT_BAMAI",
                        "eventUpdate  success for result", value == null ? "value == null" : value);

                // A null body, a non-zero errno or a non-zero updateErrno all count as failure.
                if (value == null || value.errno != 0 || value.updateErrno != 0) {
                    HttpOmega.trackMapHttpResRetFail("/mapapi/eventupdate");
                    UglyToast.showLongError(parentView.getContext(), MSG_VOTE_FAILED_AND_RETRY, true);
                    return;
                }

            }

            @Override
            public void onFailure(IOException e) {
                HttpOmega.trackMapHttpResException("/mapapi/eventupdate", e);
                UglyToast.showLongError(parentView.getContext(), MSG_VOTE_FAILED_AND_RETRY, true);
                PoiBaseBamaiLog.info("ONE_KEY_REPORT_BAMAI",
                        "eventupdate_failuer exception", e == null ? "exception is empty" : e.getMessage());
            }
        });
    }

    /**
     * Block events go to the congestion service and all others to the vote service; the eventId
     * argument is ignored for block events, which send messageId instead.
     */
    private void eventVote(String eventId, int voteType) {
        if (isBlockEvent()) {
            if (eventCongService == null) {
                PoiBaseBamaiLog.info("ONE_KEY_REPORT_BAMAI", "create eventCongService");
                eventCongService = NetworkParameter.getRpcService1(parentView.getContext(), RpcServiceEventVote.class,
                        "https://congestion-service.example");
            }
            PoiBaseBamaiLog.info("ONE_KEY_REPORT_BAMAI", "requestService is eventCongService");
            requestService = eventCongService;
        } else {
            if (eventVoteService == null) {
                PoiBaseBamaiLog.info("ONE_KEY_REPORT_BAMAI", "create eventVoteService");
                eventVoteService = NetworkParameter.getRpcService1(parentView.getContext(), RpcServiceEventVote.class,
                        "https://vote-service.example");
            }
            PoiBaseBamaiLog.info("ONE_KEY_REPORT_BAMAI", "requestService is eventVoteService");
            requestService = eventVoteService;
        }

        String opType = (voteType == VOTE_TYPE_DOWN) ? OP_TYPE_DOWN_VOTE : OP_TYPE_UP_VOTE;

        // block events are voted by message id
        String id = isBlockEvent() ? messageId : eventId;
        HashMap<String, Object> params = NetworkParameter.getEventVoteResultParameter(fixInfo, id, opType, parentView.getContext());

        requestService.eventVote(params, new RpcService.Callback<EventVoteResult>() {
            @Override
            public void onSuccess(EventVoteResult value) {
                PoiBaseBamaiLog.info("ONE_KEY_REPORT_BAMAI", "eventVote success",
                        value == null ? "value == null" : value);
                // A missing body or a non-zero top-level errno fails before voteErrno is read;
                // handleEventVoteFailed() clears the in-flight flag.
                if (value == null || value.errno != 0) {
                    HttpOmega.trackMapHttpResRetFail("/mapapi/eventvote");
                    handleEventVoteFailed();
                    return;
                }

                switch (value.voteErrno) {
                    case VOTE_ERRNO_SUCCESS:
                        // Only up votes change the count; a successful down vote leaves both
                        // labels as they are.
                        if (mCurrentVoteType == VOTE_TYPE_UP) {
                            upNum ++;
                            // Posts upNum - 1 so that onVoteNumChange(), which adds one again,
                            // keeps the same value. Example: upNum 6 becomes 7, the event carries
                            // 6, and the handler stores 6 in result and sets upNum back to 7.
                            // Every registered presenter receives the event, including this one.
                            EventBus.getDefault().post(new VoteNumChangeEvent(upNum - 1, downNum));
                            String upText = mBtnUsefullTextValue + "(" + checkNum(upNum) + ")";
                            voteViewLayout.setVoteUpText(upText);
                        }
                        break;
                    case VOTE_ERRNO_VOTE_REPEATED:
                        break;

                    case VOTE_ERRNO_UNKNOWN:
                    case VOTE_ERRNO_UNAVAILABLE_EVENT_ID:
                    case VOTE_ERRNO_LOST_REQUIRED_PARAMS:
                        handleEventVoteFailed();
                        break;
                    default:
                        break;
                }

                // Clears the guard for success, repeated and unknown codes; the failure branches
                // have already cleared it.
                isEventVoteClicked = false;
            }

            @Override
            public void onFailure(IOException e) {
                HttpOmega.trackMapHttpResException("/mapapi/eventvote", e);
                handleEventVoteFailed();
                PoiBaseBamaiLog.logErrorWithCause("ONE_KEY_REPORT_BAMAI", e, "Response failure in eventVote");
            }
        });
    }

    private boolean isBlockEvent() {
        return CommonUtil.isBlockEvent(reportEventType);
    }

    /**
     * Resets the click guard so the user can vote again after the toast; uses the application
     * context for the toast.
     */
    private void handleEventVoteFailed() {
        isEventVoteClicked = false;
        UglyToast.showLongError(parentView.getContext().getApplicationContext(), MSG_VOTE_FAILED_AND_RETRY, true);
    }

    /**
     * Guard and dispatch for vote clicks; mCurrentVoteType is stored before the request so the
     * callback can read it.
     */
    private void handleVoteBtnClick(final int voteType) {
        if (isEventVoteClicked) {
            return;
        }

        isEventVoteClicked = true;
        mCurrentVoteType = voteType;
        eventVote(eventId, voteType);
    }

    private void showCompleteToast(String message) {
        UglyToast.showLongCompleteMessage(true, parentView.getContext().getApplicationContext(), message);
    }

    private void handleReportOpenBtnClick() {
        eventUpdate();
    }

    /**
     * Unregisters only if show() registered this presenter, and stops any running Lottie
     * animation.
     */
    public void destroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (voteLottieLayout != null) {
            voteLottieLayout.cancelAnimation();
        }
    }

    public String getMessageId() {
        return messageId;
    }

    public boolean isUserExp() {
        return isUserExp;
    }

    /**
     * Runs on the main thread for every VoteNumChangeEvent, including those posted by other
     * presenters; it writes into result, so show() must have run first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVoteNumChange(VoteNumChangeEvent event) {
        result.upNum = event.upNum;
        result.downNum = event.downNum;
        upNum = event.upNum + 1;

        String label = mBtnUsefullTextValue + "(" + checkNum(upNum) + ")";
        downNum = event.downNum;
        voteViewLayout.setVoteUpText(label);
        voteViewLayout.setVoteDownText(mBtnUseLessTextValue);
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setOnReportCallback(OnReportCallback onReportCallback) {
        this.onReportCallback = onReportCallback;
    }

    public void setUserExp(boolean userExp) {
        isUserExp = userExp;
    }

    /**
     * Labels both buttons from result and attaches the three click listeners. If result.upNum is
     * -1, upNum becomes 0 and the up label shows no count.
     */
    public void setupClickAction() {
        upNum = result.upNum + 1;
        String label;
        if (upNum > 0) {
			label = mBtnUsefullTextValue + "(" + checkNum(upNum) + ")";
        } else {
            label = mBtnUsefullTextValue;
        }
        downNum = result.downNum;
        voteViewLayout.setVoteUpText(label);
        voteViewLayout.setVoteDownText(mBtnUseLessTextValue);

        // When isUserExp() is false, the report-open button is shown only if the server sent a
        // description; otherwise the button and its animation are hidden.
        if (!isUserExp()) {
            if (TextUtils.isEmpty(result.reportButtonDescription)) {
                voteViewLayout.setReportOpenVisibility(View.GONE);
                voteLottieLayout.setReportOpenAnimVisibility(View.GONE);
            } else {
                voteViewLayout.setReportOpenVisibility(View.VISIBLE);
                voteViewLayout.setReportOpenText(result.reportButtonDescription);
            }
        }

        voteViewLayout.setOnVoteUpClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickBtnTime = System.currentTimeMillis();
                // Block events outside the experiment send no vote request; the animation and
                // tracking still run.
                if (!isBlockEvent() || isUserExp()) {
                    handleVoteBtnClick(VOTE_TYPE_UP);
                }
                voteLottieLayout.startThumbsUpAnim();
				OmegaUtil.map_report_window_useful_ck(omegaAttrs);
            }
        });

        voteViewLayout.setOnVoteDownClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickBtnTime = System.currentTimeMillis();
                if (!isBlockEvent() || isUserExp()) {
                    handleVoteBtnClick(VOTE_TYPE_DOWN);
                }
                voteLottieLayout.startThumbsDownAnim();
				OmegaUtil.map_report_window_useless_ck(omegaAttrs);
			}
        });

        voteViewLayout.setOnReportOpenClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long timeNow = System.currentTimeMillis();
                // Debounce: if the last accepted click was 800 ms ago this returns; at 1200 ms it
                // proceeds and resets the timestamp.
                if (timeNow - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = timeNow;
                // In experiment mode the click goes to the host through the callback; otherwise it
                // animates and, for non-block events, sends eventUpdate().
                if (isUserExp()) {
                    if (onReportCallback != null) {
                        onReportCallback.onReportAction();
                    }
                } else {
                    voteLottieLayout.startReportOpenAnim();
                    if (!isBlockEvent()) {
                        handleReportOpenBtnClick();
                    }
                }
                OmegaUtil.map_report_window_update_ck(omegaAttrs);
            }
        });

    }

    /**
     * 展示VoteView,返回其占用的总高度(px),不展示时返回0
     */
    public int show(FixInfo fixInfo, EventDetail result, String eventId, int reportEventType,
            HashMap<String, String> supplement, boolean showType, boolean isMapTypeEntrance) {

        // Guarded so that repeated show() calls register only once; destroy() removes the
        // registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        receiveDetailTime = System.currentTimeMillis();

        this.reportEventType = reportEventType;
        this.fixInfo = fixInfo;
        this.result = result;
        this.eventId = eventId;
        // Copying keeps the entrance_status put below out of the caller's map; a null supplement
        // makes the HashMap constructor throw.
        omegaAttrs = new HashMap<>(supplement);

        if (showType) {
            omegaAttrs.put("entrance_status", "1");
        } else {
            omegaAttrs.put("entrance_status", "2");
        }
       
        int height = 0;
        // Only these report types and block events get the vote row; every other type hides it and
        // returns 0.
        if (reportEventType == 1 ||
                reportEventType == 7 ||
                reportEventType == 3 ||
                reportEventType == 4 ||
                reportEventType == 9 ||
                isBlockEvent()) {

            // Both counts negative hides the row and returns 0; a single negative count still
            // shows it.
            if (result.upNum < 0 && result.downNum < 0) {
                voteViewLayout.setVisibility(View.GONE);
                return height;
            }
            // The height covers the row plus its top margin; on a 3x density screen 46dp gives
            // about 138 px.
            height = DimenUtil.dip2px(parentView.getContext(), VOTE_HEIGHT + VOTE_MARGIN_TOP);
            voteViewLayout.setVisibility(View.VISIBLE);
            setupClickAction();
        } else {
            voteViewLayout.setVisibility(View.GONE);
        }
        return height;
    }

    /**
     * Invoked by the report-open click when isUserExp() is true, and only if a callback has been
     * set.
     */
    public interface OnReportCallback {
        void onReportAction();
    }
}
