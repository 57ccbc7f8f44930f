/*
 * Plays driver-side safety shield messages in the floating widget. It fetches a list of shield
 * items from the server, or builds one local item from a status code when the request fails or
 * returns nothing, and then shows the items one at a time on the main looper. updateShieldInfo
 * resets the index and posts mThreadDisplayText. That step collapses the text and, 400 ms later,
 * posts a SubDisplayTextRunnable, which shows the item, expands it, tracks it and schedules the
 * next step after the item's showDuration. Drag, dismiss and order-status callbacks feed into the
 * same cycle, and detached() cancels pending steps.
 */
package com.didi.sdk.safetyguard.business;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.didi.sdk.safetyguard.R;
import com.didi.sdk.safetyguard.api.ISceneParameters;
import com.didi.sdk.safetyguard.api.SceneRichEventListener;
import com.didi.sdk.safetyguard.net.driver.DrvServerApi;
import com.didi.sdk.safetyguard.net.driver.bean.DrvShieldInfoBean;
import com.didi.sdk.safetyguard.net.driver.respone.DrvShieldStatusResponse;
import com.didi.sdk.safetyguard.net.driver.respone.DrvVideoDelayTimeResponse;
import com.didi.sdk.safetyguard.ui.driver.DrvMainDialog;
import com.didi.sdk.safetyguard.ui.driver.DrvSafetyGuardView;
import com.didi.sdk.safetyguard.util.OmegaUtil;
import com.didi.sdk.safetyguard.util.SgLog;
import com.didi.sdk.safetyguard.util.SgUtil;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SafetyGuardViewDrvPresenter extends BaseSafetyGuardViewPresenter<DrvServerApi> {
    private static final String OMEGA_KEY_CK = "dr_safeguard_ck";
    private static final String OMEGA_KEY_SW = "dr_safeguard_sw";
    private static final String OMEGA_KEY_DESIGNATED_DRV_CK = "desd_d_safeguard_ck";
    private static final String OMEGA_KEY_DESIGNATED_DRV_SW = "desd_d_safeguard_sw";
    private static final String TAG = "SafetyGuardViewDrvPresenter";

    /**
     * Position of the next item in mShieldInfoList. updateShieldInfo resets it to 0, and
     * SubDisplayTextRunnable advances it after each item is shown.
     */
    int mShieldInfoIndex = 0;
    List<DrvShieldInfoBean> mShieldInfoList;
    Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set when the list is exhausted, or when playback stops on a null item or an unchanged
     * permanent item. dragEnd combines it with mIsExpandStatus to decide whether the widget stays
     * collapsed.
     */
    boolean mIsOver;
    /**
     * Cleared at the start of each display step and set once the view has been told to expand.
     */
    boolean mIsExpandStatus;
    /**
     * One display step: collapse the text, take the item at mShieldInfoIndex and hand it to a
     * SubDisplayTextRunnable 400 ms later.
     */
    private Runnable mThreadDisplayText = new Runnable() {

        @Override
        public void run() {

            if (mDetached || mView == null) {
                return;
            }

            mView.expandText(false);
            mIsExpandStatus = false;
            SgLog.d(TAG, "*** set mIsExpandStatus to false");

            DrvShieldInfoBean info;
            SgLog.d(TAG, "--------------- mShieldInfoIndex=" + mShieldInfoIndex + ",size=" + mShieldInfoList.size());
            // Past the end, the content of the bean currently shown is blanked, so a later dragEnd
            // redraws blank text. The view itself is updated only when no drag is in progress.
            if (mShieldInfoIndex >= mShieldInfoList.size()) {
                //finish all
                mShieldInfoForShow.content = "            ";
                if (!mView.isDragging()) {
                    mView.update("            ", -1, "", "");
                }
                mIsOver = true;
                SgLog.d(TAG, " return, finish.");
                return;
            } else {
                info = mShieldInfoList.get(mShieldInfoIndex);
            }

            if (info == null) {
                mIsOver = true;
                SgLog.d(TAG, " return, info is null!");
                return;
            }

            //if the shieldStatus is unchanged and shown permanently, not do animation
            if (info.showDuration == -1
                    && info.shieldStatus != null
                    && info.shieldStatus.equals(mShieldInfoForShow.shieldStatus)) {
                mIsOver = true;
                SgLog.d(TAG, " return, shieldStatus is same.");
                return;
            }

            // Kept in a field so detached() and updateShieldInfo can cancel it before it runs.
            mSubDisplayRunnable = new SubDisplayTextRunnable(info);

            mHandler.postDelayed(mSubDisplayRunnable, 400L);
        }
    };
    SubDisplayTextRunnable mSubDisplayRunnable;
    /**
     * Its shieldStatus and animationType are reported in tracking events. It starts as a default
     * blue "001" item and afterwards follows each item shown.
     */
    private DrvShieldInfoBean mShieldInfoForOmega = new DrvShieldInfoBean();//for omega
    /**
     * Item currently on screen. It starts as the same object as mShieldInfoForOmega and is
     * replaced by each SubDisplayTextRunnable.
     */
    DrvShieldInfoBean mShieldInfoForShow;

    public SafetyGuardViewDrvPresenter(SafetyGuardViewInterface.View view, Context context) {
        super(view, context);

        mShieldInfoForOmega.shieldStatus = "001";
        mShieldInfoForOmega.color = "blue";
        mShieldInfoForOmega.content = "";
        mShieldInfoForShow = mShieldInfoForOmega;

    }

    /**
     * The animation type is sent under sfstatus and the shield status under scene_id.
     */
    private static void uploadMoveOmega(int status, int recordStatus, int sfStatus, String sceneId) {
        Map<String, Object> omegaMap = new HashMap<>();
        omegaMap.put("status", status);
        omegaMap.put("recstatus", recordStatus);
        omegaMap.put("sfstatus", sfStatus);
        omegaMap.put("scene_id", sceneId);
        OmegaUtil.track("dr_safeguard_move", omegaMap);
    }

    /**
     * Always refreshes the token. Only DRV_STATUS_FINISH asks the server for a video delay
     * duration, whose failure path falls back to refresh.
     */
    @Override
    public void orderStatusChanged() {

        if (mView == null || mView.getParametersCallback() == null) {
            return;
        }

        SafetyGuardCore.getInstance().setToken(mView.getParametersCallback().getToken());

        ISceneParameters.OrderStatus orderStatus = mView.getParametersCallback().getOrderStatus();
        if (ISceneParameters.OrderStatus.DRV_STATUS_FINISH == orderStatus) {
            requestVideoDelayDuration();
        }
    }

    @Override
    public void dragStart() {
        // A missing parameters callback or scene listener reports 0 for that field.
        uploadMoveOmega(mView.getParametersCallback() != null ? mView.getParametersCallback().getOrderStatus().value() : 0,
                mView.getSceneEventListener() != null ? ((SceneRichEventListener) mView.getSceneEventListener()).onGetRecordStatus() : 0,
                mShieldInfoForOmega.animationType,
                mShieldInfoForOmega.shieldStatus);
    }

    @Override
    public void dragEnd() {
        if (mShieldInfoForShow == null) {
            return;
        }

        // Waits for the expand-animation time from resources, then redraws the current item. If
        // playback is over and the text was collapsed, the ball stays collapsed; in every other
        // case the text expands.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mDetached && mView != null) {
                    if (mIsExpandStatus == false && mIsOver) {
                        // save status of collapsing to ball
                        SgLog.d(TAG, "expandText(false):");
                        mView.expandText(false);//collapse to ball
                    } else {
                        // expand text anyway
                        SgLog.d(TAG, "expandText(true):");
                        mView.expandText(true);
                    }
                    SgLog.d(TAG, "dragEnd:" + mShieldInfoForShow.content + mShieldInfoForShow.animationType + mShieldInfoForShow.color);
                    mView.update(mShieldInfoForShow.content, mShieldInfoForShow.animationType, mShieldInfoForShow.color, "");
                }
            }
        }, SafetyGuardCore.getInstance().getContext().getResources().getInteger(R.integer.sg_animation_expand_text_time));
    }

    @Override
    public void detached() {
        super.detached();
        // Removes both pending steps; each runnable also checks mDetached before touching the
        // view.
        mHandler.removeCallbacks(mThreadDisplayText);
        mHandler.removeCallbacks(mSubDisplayRunnable);
    }

    @Override
    protected SafetyGuardViewParameters.OnDismissListener getDismissListener() {
        // Clears the dialog reference first. A refresh follows only when requested and only for a
        // DrvSafetyGuardView, using that view's current status.
        return new SafetyGuardViewParameters.OnDismissListener() {
            @Override
            public void onDismiss(boolean refresh) {
                mDialog = null;
                if (!refresh) return;
                if (!(mView instanceof DrvSafetyGuardView)) return;

                int status = ((DrvSafetyGuardView) mView).getStatus();
                refresh(status);
            }
        };
    }

    @Override
    public void refresh() {
        // Implementations of this interface is not neccessary in this class.
    }


    /**
     * Sends a shield status request signed with the same timestamp it carries. A null order id is
     * sent as an empty string.
     */
    @Override
    public void refresh(final int status) {

        if (mView == null) {
            return;
        }

        ISceneParameters parametersCallback = mView.getParametersCallback();
        if (parametersCallback == null) {
            return;
        }

        SafetyGuardCore.getInstance().setToken(parametersCallback.getToken());
        String orderId = parametersCallback.getOrderId();
        if (orderId == null) {
            orderId = "";
        }

        long time = System.currentTimeMillis();
        String sign = SgUtil.getSign(time);

        final int isDelayRecording = SafetyGuardCore.getInstance().isDelayVideoRecording();
        mServerApi.getShieldStatus(
                parametersCallback.getLanguage()
                , "android"
                , "1.0.5"
                , parametersCallback.getCityId()
                , parametersCallback.getBusinessId()
                , parametersCallback.getOrderStatus().value()
                , SafetyGuardCore.getInstance().getAppId()
                , orderId
                , time
                , status
                , isDelayRecording
                , sign
                , SafetyGuardCore.getInstance().isFirstShowShield() ? 1 : 0

                , new RpcService.Callback<DrvShieldStatusResponse>() {
                    @Override
                    public void onSuccess(DrvShieldStatusResponse response) {

                        if (mDetached || mView == null) {
                            return;
                        }

                        // Only a non-empty shieldInfo list is played. A null response, missing
                        // data or an empty list falls back to updateShieldForError with the status
                        // given to refresh.
                        if (response != null && response.data != null && response.data.shieldInfo != null && response.data.shieldInfo.size() > 0) {
                            updateShieldInfo(response.data.shieldInfo);
                        } else {

                            updateShieldForError(status);
                            SgLog.e(TAG, "response is null!");
                        }
                    }

                    @Override
                    public void onFailure(IOException exception) {

                        if (mDetached || mView == null) {
                            return;
                        }

                        updateShieldForError(status);
                        SgLog.e(TAG, "getShieldStatus", exception);

                    }
                });

        // Runs as soon as the request is queued, not when the response arrives.
        SafetyGuardCore.getInstance().setLatestView(SafetyGuardViewDrvPresenter.this);
    }

    /**
     * Returns false when there is no view; otherwise it tracks the click and returns what
     * showPickerDialog reports for DrvMainDialog.
     */
    @Override
    public boolean openDashboard() {

        if (mView == null) {
            return false;
        }

        uploadOmega(getOmegaKeyCk());

        return showPickerDialog(new DrvMainDialog());
    }

    private void requestVideoDelayDuration() {

        long time = System.currentTimeMillis();
        String sign = SgUtil.getSign(time);
        mServerApi.getVideoDelayTime(time, sign, new RpcService.Callback<DrvVideoDelayTimeResponse>() {
            @Override
            public void onSuccess(DrvVideoDelayTimeResponse response) {
                // A duration of zero or less starts nothing.
                if (response != null && response.data != null && response.data.videoDelayDuration > 0) {
                    SafetyGuardCore.getInstance().startDelayAction(response.data.videoDelayDuration);
                }
            }

            @Override
            public void onFailure(IOException e) {

                if (mDetached || mView == null) {
                    return;
                }

                // Falls back to a refresh whose status code is the recording status reported by
                // the scene listener.
                if (mView.getSceneEventListener() != null) {
                    refresh(((SceneRichEventListener) mView.getSceneEventListener()).onGetRecordStatus());
                }
                SgLog.e(TAG, "requestVideoDelayDuration", e);
            }
        });


    }

    /**
     * Builds one local item from a status code and replaces mShieldInfoList with it. Example:
     * status 2 gives the recording text, showDuration 5, animationType 4 and status "101". After
     * 5000 ms, mThreadDisplayText finds index 1 >= size 1, blanks the text and sets mIsOver.
     */
    final void updateShieldForError(int status) {

        Context context = SafetyGuardCore.getInstance().getContext();
        DrvShieldInfoBean info = new DrvShieldInfoBean();
        mShieldInfoList = new ArrayList<>();

        switch (status) {

            // showDuration 0 makes SubDisplayTextRunnable blank the text and post the next step
            // with no delay.
            case 1:
            case 4:
                info.content = "";
                info.color = "blue";
                info.showDuration = 0;
                info.animationType = 0;


                if (1 == status) {
                    info.shieldStatus = "001";
                } else {
                    info.shieldStatus = "103";
                }

                break;

            case 2:
                info.content = context.getResources().getString(R.string.sg_driver_shield_text_recording);
                info.color = "blue";
                info.showDuration = 5;
                info.animationType = 4;

                info.shieldStatus = "101";//code for recording
                break;
            case 3:
                info.content = context.getResources().getString(R.string.sg_driver_shield_text_record_no_permission);
                info.color = "blue";
                // -1 marks a permanent item: no next step is scheduled, and a later list starting
                // with the same shieldStatus is ignored.
                info.showDuration = -1;
                info.animationType = 16;

                info.shieldStatus = "102";//code for there is no permission
                break;
            case 0:
                info.content = context.getResources().getString(R.string.sg_driver_shield_text_default);
                info.color = "blue";
                info.showDuration = 5;
                info.animationType = 0;

                info.shieldStatus = "001";
                break;
            // shieldStatus is left unset here, so the unchanged-permanent check in
            // updateShieldInfo cannot match this item.
            case 5:
                info.content = context.getResources().getString(R.string.sg_driver_shield_text_record_exception);
                info.color = "blue";
                info.showDuration = -1;
                info.animationType = 16;
                break;
            // Any other code adds an item whose fields are not set here.
            default:
                break;
        }
        mShieldInfoList.add(info);

        updateShieldInfo(mShieldInfoList);
    }

    /**
     * Reads get(0), so callers pass at least one element; both callers in this class do. Pending
     * steps of the old list are cancelled before posting, so two sequences never interleave.
     */
    final void updateShieldInfo(List<DrvShieldInfoBean> shieldInfoList) {

        if (shieldInfoList == null) {
            return;
        }

        //if the shieldStatus is unchanged and shown permanently, ignore
        if (shieldInfoList.get(0) != null
                && mShieldInfoForShow != null
                && shieldInfoList.get(0).shieldStatus != null
                && shieldInfoList.get(0).showDuration == -1
                && shieldInfoList.get(0).shieldStatus.equals(mShieldInfoForShow.shieldStatus)) {
            return;
        }

        // for rolling start from first msg.
        mShieldInfoIndex = 0;
        mIsOver = false;
        mShieldInfoList = shieldInfoList;

        mHandler.removeCallbacks(mThreadDisplayText);
        if (mSubDisplayRunnable != null) {
            mHandler.removeCallbacks(mSubDisplayRunnable);
        }
        mHandler.post(mThreadDisplayText);
    }

    /**
     * Order status, business id and page are added only when the parameters callback exists;
     * shield status comes from the last item shown.
     */
    private void uploadOmega(String omegaKey) {
        if (mView == null) {
            return;
        }

        Map<String, Object> omegaMap = new HashMap<>();
        if (mView.getParametersCallback() != null) {
            omegaMap.put("orderstatus", mView.getParametersCallback().getOrderStatus().value());
            omegaMap.put("bussid", mView.getParametersCallback().getBusinessId());
            omegaMap.put("page", mView.getParametersCallback().getPageId().value());
        }
        omegaMap.put("shieldstatus", mShieldInfoForOmega.shieldStatus);
        OmegaUtil.track(omegaKey, omegaMap);
    }

    /**
     * Business id 261 selects the designated-driver click key; any other id, or no callback,
     * selects the regular key.
     */
    private String getOmegaKeyCk() {
        if (mView.getParametersCallback() != null
                && mView.getParametersCallback().getBusinessId() == 261) {
            return OMEGA_KEY_DESIGNATED_DRV_CK;
        } else {
            return OMEGA_KEY_CK;
        }
    }

    /**
     * Same choice as getOmegaKeyCk, for the show event.
     */
    private String getOmegaKeySw() {
        if (mView.getParametersCallback() != null
                && mView.getParametersCallback().getBusinessId() == 261) {
            return OMEGA_KEY_DESIGNATED_DRV_SW;
        } else {
            return OMEGA_KEY_SW;
        }
    }

    /**
     * Shows one item, tracks it, advances the index and schedules the next display step.
     */
    class SubDisplayTextRunnable implements Runnable {
        private DrvShieldInfoBean mInfo;

        SubDisplayTextRunnable(DrvShieldInfoBean info) {
            mInfo = info;
        }

        @Override
        public void run() {

            if (mDetached || mView == null) {
                return;
            }

            // Read before mShieldInfoForShow is replaced, so it tells whether the previous item
            // already had flag 8.
            boolean lastInfoTwinkle = (mShieldInfoForShow.animationType & 8) == 8;
            mShieldInfoForShow = mInfo;
            mShieldInfoForOmega = mInfo;

            SgLog.d(TAG, "mShieldInfoForShow:" + mShieldInfoForShow.content + mShieldInfoForShow.animationType + mShieldInfoForShow.color);

            if (mInfo.showDuration == 0) {
                SgLog.d(TAG, "showDuration is 0, so set display content to emptyString!");
                // mInfo is also the list entry and mShieldInfoForOmega, so the blank content is
                // seen through all of them.
                mShieldInfoForShow.content = "            ";
            }

            // While dragging, the view is not redrawn, but the item still becomes current, is
            // tracked and advances the index; dragEnd redraws it later.
            if (!mView.isDragging()) {
                SgLog.d(TAG, "not isDragging:");
                mView.update(mShieldInfoForShow.content,
                        mShieldInfoForShow.animationType,
                        mShieldInfoForShow.color, "");
                // when the flag 8 first appears, delay before expanding text
                if (!lastInfoTwinkle && (mShieldInfoForShow.animationType & 8) == 8) {
                    // This Handler uses the current thread's looper, the main one here. Example:
                    // previous type 4 (4 & 8 = 0), new type 12 (12 & 8 = 8), so expanding waits
                    // 1500 ms. A 12 following a 12 expands at once.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            if (mDetached || mView == null) {
                                return;
                            }

                            mView.expandText(true);
                            mIsExpandStatus = true;
                            SgLog.d(TAG, "*** set mIsExpandStatus to true");
                        }
                    }, 1500) ;
                } else {
                    mView.expandText(true);
                    mIsExpandStatus = true;
                    SgLog.d(TAG, "*** set mIsExpandStatus to true");
                }

            } else {
                SgLog.d(TAG, "is dragging now, nothing to do!");
            }


            uploadOmega(getOmegaKeySw());
            mShieldInfoIndex++;// process next msg.

            SgLog.d(TAG, "showDuration: " + mInfo.showDuration);
            // Example: showDuration 5 posts the next step after 5000 ms. -1 posts nothing, so the
            // item stays until updateShieldInfo starts a new list.
            if (mInfo.showDuration != -1) {
                SgLog.d(TAG, "info.showDuration != -1");
                mHandler.postDelayed(mThreadDisplayText, mInfo.showDuration * 1000);
            }
        }
    }

}
