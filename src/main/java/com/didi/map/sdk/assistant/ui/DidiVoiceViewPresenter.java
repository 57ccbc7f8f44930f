/*
 * Presenter that holds the voice view's UI state and passes state changes on to listeners. Each
 * show or update method stores the new status and data in fields and pushes them to the current
 * IDidiVoiceView, if there is one. The show methods also notify every registered
 * DidiVoiceListener. Because the state lives here, bindView can attach a fresh view and replay the
 * current status onto it. Multi-turn data is kept between turns. quit tears everything down: it
 * clears multi-turn mode, notifies listeners, detaches the view, releases audio focus and
 * unregisters from VoiceManager.
 */
package com.didi.map.sdk.assistant.ui;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.didi.map.sdk.assistant.business.VoiceManager;
import com.didi.map.sdk.assistant.event.inner.MultiTurnFinishEvent;
import com.didi.map.sdk.assistant.log.NaviAssistantLogger;
import com.didi.map.sdk.assistant.net.action.ActionResult;
import com.didi.map.sdk.assistant.ui.loading.LoadingViewAttachHelper;
import com.didi.map.sdk.assistant.util.AudioFocusUtil;
import com.didi.map.sdk.assistant.util.Utils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class DidiVoiceViewPresenter {
    /**
     * Status values. mStatus holds one of these, and bindView chooses what to replay based on it.
     */
    public static final int STATUS_WAKEUP = 0;
    public static final int STATUS_LISTENING = 1;
    public static final int STATUS_THINKING = 2;
    public static final int STATUS_SPEAKING = 3;
    public static final int STATUS_SPEAKING_EXCEPTION = 4;
    /**
     * Close types passed through to onQuitView. The presenter itself never branches on them.
     */
    public static final int CLOSE_TYPE_VOICE = 1;
    public static final int CLOSE_TYPE_CLICK = 2;
    public static final int CLOSE_TYPE_NORMAL = 3;//正常退出
    public static final int CLOSE_TYPE_EXCEPTION = 4;//异常退出
    private static final String TAG = "DidiVoiceViewPresenter";
    /**
     * Obtained once in the constructor. Focus is requested there and released in quit.
     */
    private final AudioFocusUtil mAudioFocusUtil;
    private String mPage;
    /**
     * Listeners are kept in registration order. Duplicates are allowed and would be notified
     * twice.
     */
    private ArrayList<DidiVoiceListener> mListeners = new ArrayList<DidiVoiceListener>();
    /**
     * The current view. bindView can swap it, and every UI push checks it for null.
     */
    private IDidiVoiceView mDidiVoiceView;
    /**
     * Starts in the wake-up status until a show or update call changes it.
     */
    private int mStatus = STATUS_WAKEUP;
    /**
     * Last countdown value. bindView sends it again only while listening and only when it is
     * positive.
     */
    private int remainSec;
    private String mListeningTipsContent;
    private String mListeningContent;
    private String mResult;
    private float waveVal;
    private String mCurrentSpeakingText;

    private ActionResult mActionResult;//恢复多轮的数据对象。
    private boolean isInMultiTurn = false;//是否在多轮对话里
    private WakeScene wakeScene;//当前唤醒场景
    /**
     * Set by markRemoved. Within this class, only isRemoved reads it.
     */
    private boolean removed = false;

    /**
     * Private, so instances come only from newInstance. Audio focus is requested here with
     * arguments 4 and 1, and quit releases it with the same pair.
     */
    private DidiVoiceViewPresenter(Activity context, IDidiVoiceView didiVoiceView, String from, WakeScene scene) {
        mDidiVoiceView = didiVoiceView;
        mPage = from;
        mAudioFocusUtil = AudioFocusUtil.getInstance(context);
        if (mAudioFocusUtil!=null){
            mAudioFocusUtil.requestFocus(4,1);
        }
        this.wakeScene = scene;
    }

    private void log(String message) {
        NaviAssistantLogger.getInstance().log2sd(TAG, message);
    }

    /**
     * Creates a presenter without a wake scene. Outside multi-turn, isInterruptWakeup then falls
     * back to empty listening content.
     */
    public static DidiVoiceViewPresenter newInstance(Activity context, IDidiVoiceView didiVoiceView, String from) {
        return new DidiVoiceViewPresenter(context, didiVoiceView, from,null);
    }

    public static DidiVoiceViewPresenter newInstance(Activity context, IDidiVoiceView didiVoiceView, String from,WakeScene wakeScene) {
        DidiVoiceViewPresenter presenter = new DidiVoiceViewPresenter(context, didiVoiceView, from,wakeScene);
        return presenter;
    }

    /**
     * Null listeners are ignored, but the same listener can be added more than once.
     */
    public void addDidiVoiceListener(DidiVoiceListener listener) {
        if (listener != null) {
            mListeners.add(listener);
        }
    }
    /**
     * Switches to a new view and replays the stored state onto it; first, the full loading view is
     * removed from the old view's parent. In the listening branch, the tips call resets the status
     * to wake-up, so showListeningView must follow it to restore listening. After that, non-empty
     * content, a positive countdown and the wave value are sent. Thinking replays the result and
     * the wave, and both speaking states replay the stored text.
     */
    public void bindView(DidiVoiceView view) {
        NaviAssistantLogger.getInstance().log2sd(TAG, "bindView mStatus=" + mStatus);
        if (mDidiVoiceView != null) {
            LoadingViewAttachHelper.detachattachFullLoadingView(mDidiVoiceView.getVoiceViewParent());
        }
        mDidiVoiceView = view;
        if (mStatus == STATUS_WAKEUP) {
            updateListeningTipsContent(mListeningTipsContent);
        } else if (mStatus == STATUS_LISTENING) {
            updateListeningTipsContent(mListeningTipsContent);
            showListeningView();
            if (!TextUtils.isEmpty(mListeningContent)) {
                updateListeningContent(mListeningContent);
            }
            if (remainSec > 0) {
                countDownTick(remainSec);
            }
            updateWaveVal(waveVal);
        } else if (mStatus == STATUS_THINKING) {
            showThinkingView(mResult);
            updateWaveVal(waveVal);
        } else if (mStatus == STATUS_SPEAKING) {
            showSpeakingView(mCurrentSpeakingText);
        } else if(mStatus == STATUS_SPEAKING_EXCEPTION){
            showSpeakingViewNetException(mCurrentSpeakingText);
        }
    }

    /**
     * Ends multi-turn mode and posts MultiTurnFinishEvent on the default EventBus. mActionResult
     * is kept, but isInMultiTurnDialogue becomes false.
     */
    public void clearMultiTurnData() {
        isInMultiTurn = false;
        EventBus.getDefault().post(new MultiTurnFinishEvent());
    }

    public void countDownTick(int remainSec) {
        this.remainSec = remainSec;
        if (mDidiVoiceView != null) {
            mDidiVoiceView.countDownTick(remainSec);
        }

    }

    /**
     * Stores the result whose keepListenTip is shown on the next isInterruptWakeup call.
     */
    public void enterMultiTurn(ActionResult result) {
        mActionResult = result;
        isInMultiTurn = true;
    }

    public String getCurrentSpeakingText() {
        return mCurrentSpeakingText;
    }

    public ActionResult getMultiTurnData() {
        return mActionResult;
    }

    public String getPage() {
        return mPage;
    }

    public int getStatus() {
        return mStatus;
    }

    public WakeScene getWakeScene(){
        return wakeScene;
    }

    /**
     * True only when a stored result exists and the multi-turn flag is also set.
     */
    public boolean isInMultiTurnDialogue() {
        return mActionResult != null && isInMultiTurn;
    }

    public boolean isInVoiceReportTraffic() {
        // Compares the stored action name exactly with traffic_report_request_position.
        return isInMultiTurnDialogue() && mActionResult != null && TextUtils.equals("traffic_report_request_position", mActionResult.action);
    }

    /**
     * Besides answering, this always sets the listening content and shows the listening view. The
     * content comes first from the multi-turn keepListenTip, then from the wake scene's custom
     * contents, and otherwise is empty. It returns true in the first two cases.
     */
    public boolean isInterruptWakeup() {
        NaviAssistantLogger.getInstance().log2sd(TAG, "interupt wake up isInMultiTurnDialogue");
        if (isInMultiTurnDialogue()) {
            updateListeningContent(getMultiTurnData().keepListenTip);//说明还有下次的多轮
            showListeningView();
            return true;
        }else if (wakeScene!=null){
            updateListeningContent(wakeScene.getCustomListeningContents());
            showListeningView();
            return true;
        }
        updateListeningContent("");
        showListeningView();
        return false;
    }

    public boolean isRemoved(){
        return removed;
    }

    public void markRemoved(){
        removed =true;
    }

    /**
     * Steps run in this order: clear multi-turn mode, notify listeners while the view is still
     * attached, detach the view from its parent, release audio focus, then unregister from
     * VoiceManager.
     */
    public void quit(int closeType) {
        log("remove didi voice view and clear multi turn data");
        clearMultiTurnData();
        if (mListeners != null && mListeners.size() > 0) {
            for (DidiVoiceListener listener : mListeners) {
                if (listener != null) {
                    listener.onQuitView(mDidiVoiceView, closeType);
                }
            }
        }
        if (mDidiVoiceView != null) {
            DidiVoiceViewAttachHelper.detachDidiVoiceView(mDidiVoiceView.getVoiceViewParent());
        }
        if (mAudioFocusUtil!=null){
            mAudioFocusUtil.releaseFocus(4,1);
        }
        VoiceManager.getInstance().removeDidiVoicePresenter(this);
    }

    public void removeDidiVoiceView(final int closeType) {
        // quit runs directly on the main thread. From any other thread it is posted to the view's
        // handler, and if there is no view or no handler, nothing happens.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            quit(closeType);
        } else {
            if (mDidiVoiceView != null && mDidiVoiceView.getHandler() != null) {
                mDidiVoiceView.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        quit(closeType);
                    }
                });
            }

        }
    }

    /**
     * Sets the listening status, updates the view and calls onListenning on each listener.
     */
    public void showListeningView() {
        mStatus = STATUS_LISTENING;
        if (mDidiVoiceView != null) {
            mDidiVoiceView.showListeningView();
        }
        if (mListeners != null && mListeners.size() > 0) {
            for (DidiVoiceListener listener : mListeners) {
                if (listener != null) {
                    listener.onListenning(mDidiVoiceView);
                }
            }
        }
    }

    /**
     * Stores the text so bindView can replay it. The view call itself does not receive the text.
     */
    public void showSpeakingView(@Nullable String content) {
        mCurrentSpeakingText = content;
        mStatus = STATUS_SPEAKING;
        if (mDidiVoiceView != null) {
            mDidiVoiceView.showSpeakingView();
        }
        if (mListeners != null && mListeners.size() > 0) {
            for (DidiVoiceListener listener : mListeners) {
                if (listener != null) {
                    listener.onSpeaking(mDidiVoiceView);
                }
            }
        }
    }

    /**
     * Fires the same onSpeaking callback as normal speaking, but the view receives the content and
     * a separate status is stored.
     */
    public void showSpeakingViewNetException(String content){
        mCurrentSpeakingText = content;
        mStatus = STATUS_SPEAKING_EXCEPTION;
        if(mDidiVoiceView != null){
            mDidiVoiceView.showSpeakingViewNetException(content);
        }
        if (mListeners != null && mListeners.size() > 0) {
            for (DidiVoiceListener listener : mListeners) {
                if (listener != null) {
                    listener.onSpeaking(mDidiVoiceView);
                }
            }
        }
    }

    public void showThinkingView(String result) {
        mStatus = STATUS_THINKING;
        mResult = result;
        if (mDidiVoiceView != null) {
            mDidiVoiceView.showThinkingView(result);
        }
        if (mListeners != null && mListeners.size() > 0) {
            for (DidiVoiceListener listener : mListeners) {
                if (listener != null) {
                    listener.onThingking(mDidiVoiceView);
                }
            }
        }
    }

    /**
     * Updates the content only. The status becomes listening, but no listener is notified and the
     * listening view is not shown.
     */
    public void updateListeningContent(String status) {
        mStatus = STATUS_LISTENING;
        mListeningContent = status;
        if (mDidiVoiceView != null) {
            mDidiVoiceView.updateListeningContent(status);
        }
    }

    /**
     * Multi-turn variant. The listen flag goes only to the view and is not stored, so bindView
     * replays through the plain updateListeningContent path.
     */
    public void updateListeningContentInMultiTurn(String status,boolean listen) {
        mStatus = STATUS_LISTENING;
        mListeningContent = status;
        if (mDidiVoiceView != null) {
            mDidiVoiceView.updateListeningContentForMultiTurn(status,listen);
        }
    }

    /**
     * Stores the raw tips, but the view receives the text wrapped by Utils.genContentWithQuotes.
     * Also resets the status to wake-up.
     */
    public void updateListeningTipsContent(String status) {
        mStatus = STATUS_WAKEUP;
        mListeningTipsContent = status;
        if (mDidiVoiceView != null) {
            mDidiVoiceView.updateListeningTipsContent(Utils.genContentWithQuotes(status));
        }
    }

    /**
     * Stored so that bindView can restore the wave in the listening and thinking states.
     */
    public void updateWaveVal(float val) {
        this.waveVal = val;
        if (mDidiVoiceView != null) {
            mDidiVoiceView.updateWaveVal(val);
        }
    }

    /**
     * Callbacks fired by the show methods and by quit. The view passed to them may be null.
     */
    public interface DidiVoiceListener {
        void onListenning(IDidiVoiceView view);

        void onQuitView(IDidiVoiceView view, int closeType);

        void onSpeaking(IDidiVoiceView view);

        void onThingking(IDidiVoiceView view);
    }

}
