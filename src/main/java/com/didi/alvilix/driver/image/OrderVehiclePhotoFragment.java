/*
 * Vehicle inspection photo page built on ImageModuleFragment. As the adapter reports progress, it
 * switches between an upload state, with the upload button and a before-upload tip, and an
 * unlocked state, with a slide bar. Sliding the bar checks location services and map coverage, may
 * ask for a gender report, and then starts driving through OrderHttpManager. The outcome comes
 * back as a StartDrivingResponse or an ErrorBean event on the main thread, and success sets the
 * activity result and closes the page. Tip text set while the fragment is detached is parked in
 * pending fields, saved with instance state and shown again in onStart.
 */
package com.didi.alvilix.driver.image;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.alvilix.driver.R;
import com.didi.alvilix.driver.base.BaseApplication;
import com.didi.alvilix.driver.base.module.map.DDLocationManager;
import com.didi.alvilix.driver.base.module.map.model.DDLatLng;
import com.didi.alvilix.driver.base.omega.OmegaHelper;
import com.didi.alvilix.driver.base.ui.widget.ButtonOption;
import com.didi.alvilix.driver.base.ui.widget.OnValidClickListener;
import com.didi.alvilix.driver.base.ui.widget.HomeSlideBar;
import com.didi.alvilix.driver.base.ui.widget.ToolBarDropdownWindow;
import com.didi.alvilix.driver.base.utils.ToastUtils;
import com.didi.daijia.driver.base.web.WebViewActivity;
import com.didi.alvilix.driver.base.common.UrlConfig;
import com.didi.alvilix.driver.image.response.DeletePhotoResponse;
import com.didi.alvilix.driver.image.response.ModulePhotosResponse;
import com.didi.alvilix.driver.image.response.UploadPhotoResponse;
import com.didi.alvilix.driver.order.OrderHttpManager;
import com.didi.alvilix.driver.order.response.StartDrivingResponse;
import com.didi.alvilix.driver.ui.dialog.ChooseGenderDialog;
import com.didi.alvilix.driver.base.utils.ValidUtils;
import com.didi.alvilix.driver.web.DJWebActivity;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.kop.ErrorBean;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.uicomponent.UIUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderVehiclePhotoFragment extends ImageModuleFragment {

    public static final String PAGE_NAME = "order_vehicle_photo";
    /**
     * Passed as the result code, not a request code, when driving starts successfully.
     */
    public static final int REQUEST_CODE_DETAIL = 1000;
    public static final String ARG_SHOW_BACK_ICON_KEY = "ARG_SHOW_BACK_ICON";

    public static final String ARG_TIP_RES_KEY = "ARG_TIP_RES";

    public static final String ARG_TIP_COLOR_RES_KEY = "ARG_TIP_COLOR_RES";

    public static final String VEHICLE_TYPE = "vehicle";
    public static final String APOLLO_DEPARTURE_FLAG = "alvilix_driver_prepare_before_departure";

    public HomeSlideBar unlockBar;

    public ToolBarDropdownWindow toolBarMenu;

    /**
     * 是否显示左边返回按钮.
     */
    public boolean showBackIcon = false;

    /**
     * 0 means no pending tip. onStart shows a parked tip only when both this and the color are
     * non-zero, and valid resource ids are never 0.
     */
    public int pendingTipRes;

    public int pendingTipColorRes;

    /**
     * 构建照片列表页.
     */
    public static OrderVehiclePhotoFragment newInstance(boolean editable) {
        // Only ARG_EDITABLE is set here, not ARG_SHOW_BACK_ICON, so onCreate leaves showBackIcon
        // false for fragments made by this method.
        OrderVehiclePhotoFragment fragment = new OrderVehiclePhotoFragment();
        Bundle args = new Bundle();
        args.putBoolean("ARG_EDITABLE", editable);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDeleteStateChanged(boolean deleteState) {
        // There are three outcomes: incomplete shows the upload tip, complete with no pending
        // uploads shows the unlocked bar, and complete with uploads still pending leaves the view
        // unchanged.
        if (!adapter.isComplete()) {
            showUploadTip();
        } else {
            if (!adapter.hasPendingUploads()) {
                showUnlockedState();
            }
        }
    }


    @Override
    public void onUploadFailed() {
        // Only the tip changes; the bar and the button keep their current visibility.
        showTip(R.string.vehicle_inspection_upload_failure, R.color.upload_error_tip_color);
    }

    @Override
    public void onAllUploaded() {
        showUnlockedState();
    }

    @Override
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Only tracking happens here; the upload is not started in this method.
            case R.id.btn_upload:
                OmegaHelper.trackEvent("desd_d_x_vehiclephoto_upload_ck");
                break;
            case R.id.tool_bar_right:
                OmegaHelper.trackEvent("desd_d_x_vehiclephoto_detail_ck");
                // Opens the three-entry menu built in onActivityCreated, anchored to the toolbar.
                toolBarMenu.showFromToolBar(toolBar);
                break;
            case R.id.tool_bar_left:
                // The back event name depends on whether the page was opened for editing or just
                // for viewing.
                if (editable) {
                    Omega.trackEvent("desd_d_x_wfp_photovalidate_back_ck");
                } else {
                    Omega.trackEvent("desd_d_x_trip_viewphotos_back_ck");
                }
                break;
            default:
                break;
        }
    }

    public final void openDetailWeb() {
        Intent intent = new Intent(BaseApplication.getApplication(), DJWebActivity.class);
        Uri uri = Uri.parse(UrlConfig.H5.ORDER_DISCARD_URL);
        Uri.Builder builder = uri.buildUpon();
        // The H5 page gets the order id and canceler=1 as query parameters. Request code 0 gets no
        // handling here, as onActivityResult only calls the base class.
        builder.appendQueryParameter("oid", String.valueOf(orderId));
        builder.appendQueryParameter("canceler", String.valueOf(1));
        uri = builder.build();
        String url = uri.toString();
        intent.putExtra("ARG_URL", url);
        startActivityForResult(intent, 0);
    }

    public boolean isBackIconHidden() {
        return !showBackIcon;
    }

    @Override
    public String getModuleCode() {
        return VEHICLE_TYPE;
    }

    @Override
    public int getModuleId() {
        return 0;
    }

    @Override
    public String getModuleType() {
        return getString(R.string.vehicle_inspection_sub_title);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_vehicle_photo, container, false);
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    /**
     * In the unlocked state the slide bar replaces the upload button.
     */
    public final void showUnlockedState() {
        unlockBar.setVisibility(View.VISIBLE);
        uploadButton.setVisibility(View.GONE);
        showTip(R.string.vehicle_inspection_tip_after_uploading, R.color.common_text_hint);
    }

    public final void showUploadTip() {
        unlockBar.setVisibility(View.GONE);
        uploadButton.setVisibility(View.VISIBLE);
        showTip(R.string.vehicle_inspection_tip_before_uploading, R.color.common_text_hint);
    }

    /**
     * getResources needs the fragment to be attached, so a call made while detached stores the ids
     * for onStart to replay instead of touching netTipView.
     */
    public final void showTip(int resId, int colorResId) {
        if (isAdded()) {
            netTipView.setText(getResources().getString(resId));
            netTipView.setTextColor(getResources().getColor(colorResId));
        } else {
            pendingTipRes = resId;
            pendingTipColorRes = colorResId;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Every failing check resets the slider so the driver can slide again.
        unlockBar.setOnUnlockListener(new HomeSlideBar.OnUnlockListener() {
            @Override
            public void onUnlock() {
                if (ValidUtils.checkLocationServices(getFragmentManager(), R.string.dialog_open_gps_for_next)) {
                    DDLatLng currentLocationDD = DDLocationManager.getInstance().getCurrentLocation();
                    // Only a location inside map coverage may continue; otherwise a locating toast
                    // is shown.
                    if (com.didi.alvilix.driver.base.utils.ValidUtils.isDDLatLngInAMapCoverage(currentLocationDD)) {
                        // The gender dialog appears only when Apollo.o(APOLLO_DEPARTURE_FLAG).a()
                        // is false. Both branches end in refreshOrder.
                        if (!Apollo.o(APOLLO_DEPARTURE_FLAG).a()) {
                            final ChooseGenderDialog genderDialog = new ChooseGenderDialog();
                            genderDialog.setCallback(gender -> {
                                // The gender report is sent and driving is started right away,
                                // without waiting for the report's reply.
                                OrderHttpManager.submitGenderReport(orderId, gender);
                                genderDialog.dismissAllowingStateLoss();
                                refreshOrder();
                            });
                            genderDialog.show(getFragmentManager());
                        } else {
                            // Skip gender report when Apollo flag is on.
                            refreshOrder();
                        }
                    } else {
                        ToastUtils.showToast(getActivity(), R.string.toast_locating);
                        unlockBar.resetSlider();
                    }
                } else {
                    unlockBar.resetSlider();
                }
            }
        });
        // Menu entries, in order: the photo guide, the order discard page, and the report page
        // with the order id.
        toolBarMenu = new ToolBarDropdownWindow(getActivity());
        List<ButtonOption> options = new ArrayList<>();
        ButtonOption buttonOption = new ButtonOption();
        buttonOption.text = getString(R.string.vehicle_photo_guide);
        buttonOption.clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                OmegaHelper.trackEvent("desd_d_x_detail_photoguide_ck");
                WebViewActivity.openUrl(getActivity(), UrlConfig.H5.PHOTO_GUIDE_URL);
            }
        };
        options.add(buttonOption);
        options.add(new ButtonOption(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openDetailWeb();
            }
        }, this.getString(R.string.order_discard_more_entry)));
        options.add(new ButtonOption(new OnValidClickListener() {
            @Override
            public void onValidClick(View v) {

                Uri uri = Uri.parse(UrlConfig.H5.REPORT_URL);
                Uri.Builder builder = uri.buildUpon();
                builder.appendQueryParameter("oid", String.valueOf(orderId));
                uri = builder.build();
                WebViewActivity.openUrl(getActivity(), uri.toString());
            }
        }, BaseApplication.getApplication().getText(R.string.tv_text_report)));

        toolBarMenu.setOptions(options);

        // The right toolbar text, which opens the menu, is shown only in editable mode.
        if (editable) {
            toolBar.setRightText(R.string.more);
        } else {
            toolBar.setRightText(null);
        }

        if (showBackIcon) {
            toolBar.setLeftBackIcon();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments may be absent when the fragment is created without newInstance, in which case
        // the default stays false.
        if (getArguments() != null) {
            showBackIcon = getArguments().getBoolean(ARG_SHOW_BACK_ICON_KEY, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // unlock_bar is looked up in the view that the base class returns.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unlockBar = (HomeSlideBar) view.findViewById(R.id.unlock_bar);
        unlockBar.setBackgroundColor(getResources().getColor(R.color.color_00928D));
        unlockBar.setForegroundColor(getResources().getColor(R.color.color_00A39E));
        // The page starts in the before-upload state; onImageReady and onDeleteStateChanged switch
        // it later.
        netTipView.setText(R.string.vehicle_inspection_tip_before_uploading);
        return view;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ErrorBean error) {
        String apiName = error.apiName;
        // Only startDriving failures are handled here; errors from any other api go to the base
        // class.
        switch (apiName) {
            case "lj.o.d.startDriving":
                // The progress dialog opened by refreshOrder is closed and the slider reset so the
                // driver can try again.
                dismissDialogIfExist(null);
                unlockBar.resetSlider();
                handleStartDrivingError(error);
                break;
            default:
                super.onEvent(error);
                break;
        }
    }

    public final void handleStartDrivingError(ErrorBean error) {
        // -1000 gets a fixed network toast, 100120 gets a confirm dialog with the server message
        // while isRunning() is true, and any other code gets a toast with the server message.
        switch (error.code) {
            case -1000:
                ToastUtils.showToast(getActivity(), R.string.toast_error_network_unavailable_try_again_later);
                break;
            case 100120:
                if (isRunning()) {
                    showConfirmDialog(getFragmentManager(), error.msg, R.string.confirm);
                }
                break;
            default:
                ToastUtils.showMessage(getActivity(), error.msg);
                break;
        }
    }

    @Override
    public void onImageReady() {
        showUploadTip();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UploadPhotoResponse event) {
        super.onEvent(event);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeletePhotoResponse response) {
        super.onEvent(response);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ModulePhotosResponse event) {
        super.onEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StartDrivingResponse response) {
        // On success the progress dialog is closed, the tip is passed back only if non-empty, and
        // the page finishes with REQUEST_CODE_DETAIL as the result code.
        dismissDialogIfExist(null);
        Intent data = new Intent();
        if (!TextUtils.isEmpty(response.tip)) {
            data.putExtra("tip", response.tip);
        }
        getActivity().setResult(REQUEST_CODE_DETAIL, data);
        finish();
    }

    public final void refreshOrder() {
        // Does nothing when orderId is 0 or negative; otherwise it shows a progress dialog and
        // sends the current location with the start request.
        if (orderId > 0) {
            UIUtils.createProgressDialog(getFragmentManager(), false);
            OrderHttpManager.startDriving(orderId, DDLocationManager.getInstance().getCurrentLocation());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves only the parked tip ids; a tip already on screen is not saved.
        if (outState != null) {
            outState.putInt(ARG_TIP_RES_KEY, pendingTipRes);
            outState.putInt(ARG_TIP_COLOR_RES_KEY, pendingTipColorRes);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Replays a tip parked by showTip or restored from state, then clears it so it shows only
        // once.
        if (pendingTipColorRes != 0 && pendingTipRes != 0) {
            showTip(pendingTipRes, pendingTipColorRes);
            pendingTipColorRes = 0;
            pendingTipRes = 0;
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Runs before onStart, so the restored ids reach the replay there.
        if (savedInstanceState != null) {
            pendingTipRes = savedInstanceState.getInt(ARG_TIP_RES_KEY, 0);
            pendingTipColorRes = savedInstanceState.getInt(ARG_TIP_COLOR_RES_KEY, 0);
        }
    }
}
