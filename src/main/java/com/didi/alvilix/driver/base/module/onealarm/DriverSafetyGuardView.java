/*
 * Extends the SDK's safety guard view for the driver app, keeping a local recording status that
 * the SDK reads through onGetRecordStatus. Status changes arrive from four places:
 * RecordStatusEvent on the event bus, the permission-request callback, setRecordStatus calls from
 * DIDISafetyHelper, and returning to the foreground. The view redraws only while its window is
 * visible, and onWindowVisibilityChanged catches up on changes it missed. The scene parameters
 * give the SDK the order id parsed from the order-info JSON, the city, and the work state mapped
 * to an order status and a page type. A safety-service click opens the one-alarm screen. A
 * route-share click either requests share info or shows a tip dialog.
 */
package com.didi.alvilix.driver.base.module.onealarm;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.didi.alvilix.driver.base.R;
import com.didi.alvilix.driver.base.eventbus.EventManager;
import com.didi.alvilix.driver.base.hummer.export.DriverContext;
import com.didi.alvilix.driver.base.hummer.export.NumSecurityDelegate;
import com.didi.alvilix.driver.base.module.safely.RecordStatusEvent;
import com.didi.daijia.driver.base.module.share.ShareManager;
import com.didi.alvilix.driver.base.module.share.ShareResponseData;
import com.didi.alvilix.driver.base.omega.ForebackTracker;
import com.didi.alvilix.driver.base.proxy.LogicProxy;
import com.didi.alvilix.driver.base.ui.BaseActivity;
import com.didi.alvilix.driver.base.ui.support.ConfirmDialogFragment;
import com.didi.daijia.driver.base.utils.DeviceUtils;
import com.didi.alvilix.driver.base.utils.PermissionUtils;
import com.didi.ph.foundation.log.PLog;
import com.didi.sdk.safetyguard.api.ISceneParameters;
import com.didi.sdk.safetyguard.api.SafetyGuardView;
import com.didi.sdk.safetyguard.api.SceneRichEventListener;

import java.util.List;

import org.json.JSONObject;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

public class DriverSafetyGuardView extends SafetyGuardView implements ForebackTracker.ForebackListener {

    private static final String TAG = "DriverSafetyGuardView";
    /**
     * Permission checked in onEnterForeground to clear the missing-permission status.
     */
    private static final String[] PERMS = {Manifest.permission.RECORD_AUDIO};
    /**
     * Local status returned to the SDK and passed to refreshWithLocalStatus; 3 marks a missing
     * record-audio permission and 0 is set once it is granted.
     */
    int recordStatus = 0;

    public DriverSafetyGuardView(Context context) {
        super(context);
        init();
    }

    public DriverSafetyGuardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DriverSafetyGuardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        // Registers on the event bus during construction; onAttachedToWindow registers again and
        // onDetachedFromWindow unregisters.
        EventManager.register(this);

        setSceneEventListener(new SceneRichEventListener() {
            @Override
            public void beforeShowDialog() {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onLoginEvent() {

            }

            @SuppressLint("WrongConstant")
            @Override
            public int onGetRecordStatus() {
                // Read on every SDK call, so the SDK always sees the latest stored value.
                return recordStatus;
            }

            @Override
            public void onShowDialog() {

            }

            @Override
            public void onSafetyServiceClickEvent() {
                super.onSafetyServiceClickEvent();
                // The view's context is cast to Activity, so the view must be created with an
                // activity context.
                OneAlarmHelper.startOneAlarmActivity((Activity) getContext());
            }

            @Override
            public void onRouteShareClickEvent(String uid) {
                gotoShare();
            }

            @Override
            public void requestPermissions(@NonNull final String[] permissions, @Nullable String rationale) {
                // Requires the view's context to be a BaseActivity, otherwise the cast throws.
                final BaseActivity activity = (BaseActivity) getContext();
                PermissionUtils.a(activity, permissions, new EasyPermissions.PermissionCallbacks() {
                    @Override
                    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
                        // On grant, the status becomes 0 and the view refreshes at once.
                        setRecordStatus(0);
                    }

                    @Override
                    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
                        // PermissionUtils.zG is called only when some denied permission is
                        // permanently denied; otherwise the status stays as it was.
                        if (activity.somePermissionPermanentlyDenied(perms)) {
                            PermissionUtils.zG();
                        }
                    }

                    @Override
                    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

                    }
                });
                // The superclass request still runs after the app's own permission request has
                // been started.
                super.requestPermissions(permissions, rationale);
            }
        });

        setParametersCallback(new ISceneParameters() {

            @Override
            public String getLanguage() {
                return DeviceUtils.getLanguage();
            }

            @Override
            public String getToken() {
                return LogicProxy.getToken();
            }

            @Override
            public String getOrderId() {
                // Example: order info {"oid":12345} gives "12345"; empty info, a missing oid or
                // malformed JSON gives "-1".
                String orderInfo = DriverContext.getOrderInfo();
                long oid = -1;
                if (!TextUtils.isEmpty(orderInfo)) {
                    try {
                        oid = new JSONObject(orderInfo).getLong("oid");
                    } catch (Exception e) {
                        oid = -1;
                    }
                }
                return String.valueOf(oid);
            }

            @Override
            public int getCityId() {
                return LogicProxy.getCityId();
            }

            @Override
            public int getCarLevel() {
                return 0;
            }

            @Override
            public OrderStatus getOrderStatus() {
                // The raw work state from LogicProxy is handed to the SDK enum's trans on
                // DRV_STATUS_OTHERS.
                return OrderStatus.DRV_STATUS_OTHERS.trans(LogicProxy.getWorkState());
            }

            @Override
            public PageType getPageId() {
                // The page id is built from getPageType's number, 1 to 4 or 6.
                return PageType.DRV_PAGE_OTHER.trans(getPageType());
            }

            @Override
            public boolean isLogin() {
                return LogicProxy.isLogin();
            }

            @Override
            public String getBindData() {
                // Bind data is keyed by LogicProxy's order id as a string, not by the oid parsed
                // in getOrderId.
                return NumSecurityDelegate.getNumBindData(String.valueOf(LogicProxy.getOrderId()));
            }

            @Override
            public int getBusinessId() {
                // Fixed business id sent with every scene request.
                return 261;
            }

        });
    }

    /**
     * Work state maps to page type as follows: 0–3 give 1, 4–5 give 2, 6 and 10 give 3, and 7–9
     * give 4. Any other state, for example 11, keeps the default 6.
     */
    final int getPageType() {
        int curPageType = 6;
        switch (LogicProxy.getWorkState()) {
            case 0:
            case 1:
            case 3:
            case 2:
                curPageType = 1;
                break;
            case 4:
            case 5:
                curPageType = 2;
                break;
            case 6:
            case 10:
                curPageType = 3;
                break;
            case 7:
            case 8:
            case 9:
                curPageType = 4;
                break;
            default:
                break;
        }
        return curPageType;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Detaching removes the view from both the event bus and ForebackTracker, so a view that
        // is off screen gets neither bus events nor foreground callbacks.
        EventManager.unregister(this);

        ForebackTracker.xD().b(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventManager.register(this);
        // Paired with the b call in onDetachedFromWindow.
        ForebackTracker.xD().a(this);
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // A hidden window skips the refresh; the stored status is shown on the next change back to
        // VISIBLE.
        if (visibility != VISIBLE) {
            return;
        }
        refreshWithLocalStatus(recordStatus);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("WrongConstant")
    public void onEventMainThread(RecordStatusEvent event) {
        PLog.i(TAG, "RecordStatusEvent :" + event.status);
        // A status-0 event matters only while the view shows 3. Example: with 3 stored, event 0
        // stores 1; with 1 stored, event 0 is ignored; event 2 always stores 2.
        if (event.status == 0 && recordStatus != 3) {
            return;
        }
        recordStatus = event.status == 0 ? 1 : event.status;
        // The new status is kept even while hidden, and onWindowVisibilityChanged refreshes with
        // it later.
        if (getWindowVisibility() != VISIBLE) {
            return;
        }
        refreshWithLocalStatus(recordStatus);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShareResponseData shareResponseData) {
        // Each ShareResponseData event opens the share dialog; the view's context must be a
        // FragmentActivity.
        ShareManager.getInstance().showShareDialog((FragmentActivity) getContext(), shareResponseData);
    }

    /**
     * Refreshes whether or not the window is visible, unlike the event handler.
     */
    public void setRecordStatus(int status) {
        recordStatus = status;
        refreshWithLocalStatus(recordStatus);
    }

    @Override
    public void onEnterBackground() {

    }

    @Override
    public void onEnterForeground() {
        // 回到前台时若已获得录音权限，则重置状态
        if (recordStatus == 3 && PermissionUtils.d(getContext(), PERMS)) {
            setRecordStatus(0);
        }
    }

    final void gotoShare() {
        // When the driver is not online, a confirm dialog with a share tip is shown instead of requesting share
        // info; its button only dismisses it.
        if (LogicProxy.isDriverOnline()) {
            // An online driver gets a share-info request, and no dialog is shown here.
            ShareManager.getInstance().requestShareInfo();
        } else {
            final Activity activity = (Activity) getContext();
            ConfirmDialogFragment dialogFragment = new ConfirmDialogFragment();
            // The class name is used as the dialog's tag.
            dialogFragment.setDialogTag(ConfirmDialogFragment.class.getName());
            dialogFragment.setConfirmTextRes(R.string.share_tips_cofirm);
            dialogFragment.setMessage(activity.getString(R.string.share_tips));
            dialogFragment.setOnDialogCallback(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            // Shown through the activity's framework fragment manager.
            dialogFragment.show(activity.getFragmentManager());
        }
    }
}
