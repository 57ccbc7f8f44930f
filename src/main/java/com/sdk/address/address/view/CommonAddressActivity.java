/*
 * Runs the settings screen for the saved home and company addresses, a commute entry, a commute
 * message entry and a backup-server switch. onCreate must run first: it reads the AddressParam
 * from the intent, builds the presenter and wires every row. The presenter loads addresses and
 * calls back showCommonAddresses, which fills the two rows by type code. Tapping a row opens the
 * place picker with a request code, and a successful result comes back through onActivityResult to
 * the presenter. The two menu listeners switch both rows in and out of delete state together.
 */
package com.sdk.address.address.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.didi.sdk.keyreport.tools.KeyReportWebUtil;
import com.didi.sdk.util.ExtAbilityUtils;
import com.didi.sdk.view.dialog.AlertDialogFragment;
import com.sdk.address.DidiAddressApiFactory;
import com.sdk.address.R;
import com.sdk.address.address.DidiAddressTheme;
import com.sdk.address.address.presenter.CommonAddressPresenter;
import com.sdk.address.address.presenter.ICommonAddressPresenter;
import com.sdk.address.address.widget.CommonAddressBackupServerLayout;
import com.sdk.address.address.widget.CommonAddressItemView;
import com.sdk.address.fastframe.BaseActivity;
import com.sdk.address.fastframe.CollectionUtil;
import com.sdk.address.util.PoiSelectApollo;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.PoiBaseLog;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.homecompany.AddressModel;
import com.sdk.poibase.homecompany.AddressRepository;
import com.sdk.poibase.model.CommonAddressControlType;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.util.ParamUtil;

import java.util.ArrayList;

/**
 * 常用地址界面
 */
public class CommonAddressActivity extends BaseActivity implements ICommonAddressView {

    /**
     * Request codes for the picker opened from the home and company rows; onActivityResult treats
     * both the same way.
     */
    public static final int REQUEST_CODE_HOME = 101;
    public static final int REQUEST_CODE_COMPANY = 102;


    /**
     * Views and presenter are bound in onCreate and stay null if it finishes early because no
     * AddressParam was passed.
     */
    public CommonAddressBackupServerLayout backupServerLayout = null;
    public CommonAddressItemView homeItemView = null;
    public CommonAddressItemView companyItemView = null;

    public ICommonAddressPresenter presenter = null;

    public DidiAddressTheme theme = null;

    public AddressParam addressParam = null;

    /**
     * The last list passed to showCommonAddresses, kept so loadContentView can redraw it without a
     * new request.
     */
    public ArrayList<RpcCommonPoi> commonAddresses = null;

    @Override
    public void loadContentView(Bundle savedInstanceState) {
        // With no saved state the presenter is asked to load; otherwise the rows are redrawn from
        // the kept field.
        if (savedInstanceState == null) {
            presenter.loadCommonAddress(addressParam);
        } else {
            showCommonAddresses(commonAddresses);
        }
    }

    @Override
    public void showCommonAddresses(ArrayList<RpcCommonPoi> commonAddresses) {
        // The menu is cleared first so it stays hidden unless the loop finds a home or company
        // entry; only the loop sets it again.
        setSingleMenu(null, null);
        this.commonAddresses = commonAddresses;
        // 家：
        RpcCommonPoi home = new RpcCommonPoi();
        home.name = getString(R.string.poi_one_address_home);
        home.displayName = getString(R.string.poi_one_address_set_home);
        homeItemView.setCommonAddress(home);
        homeItemView.setExpandable(false);
        homeItemView.setDeleteState(false);
        // 公司：
        RpcCommonPoi company = new RpcCommonPoi();
        company.name = getString(R.string.poi_one_address_company);
        company.displayName = getString(R.string.poi_one_address_set_company);
        companyItemView.setCommonAddress(company);
        companyItemView.setExpandable(false);
        companyItemView.setDeleteState(false);
        PoiBaseLog.log("map-address","CommonAddressActivity--updateCommonAddress--!CollectionUtil.isEmpty(commonAddresses) ==" + !CollectionUtil.isEmpty(commonAddresses));

        if (!CollectionUtil.isEmpty(commonAddresses)) {
            for (RpcCommonPoi commonAddress : commonAddresses) {
                // 家：
                if (commonAddress != null && commonAddress.type == 3) {
                    commonAddress.name = getString(R.string.poi_one_address_home);
                    homeItemView.setCommonAddress(commonAddress);
                    homeItemView.setExpandable(true);
                    setSingleMenu(getString(R.string.poi_one_address_delete), enterEditListener);
                    continue;
                }
                // 公司：
                if (commonAddress != null && commonAddress.type == 4) {
                    commonAddress.name = getString(R.string.poi_one_address_company);
                    companyItemView.setCommonAddress(commonAddress);
                    companyItemView.setExpandable(true);
                    setSingleMenu(getString(R.string.poi_one_address_delete), enterEditListener);
                }
            }
        }
    }

    /**
     * Enters edit mode: the menu changes to the finish label and both rows enter delete state.
     */
    public final View.OnClickListener enterEditListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setSingleMenu(getString(R.string.poi_one_address_finish), exitEditListener);
            homeItemView.setDeleteState(true);
            companyItemView.setDeleteState(true);
        }
    };

    /**
     * Leaves edit mode and restores the menu item that enters it again.
     */
    public final View.OnClickListener exitEditListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setSingleMenu(getString(R.string.poi_one_address_delete), enterEditListener);
            homeItemView.setDeleteState(false);
            companyItemView.setDeleteState(false);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.poi_one_address_activity_common_address);
        setToolbarVisibility(View.VISIBLE);
        setTitle(getString(R.string.poi_one_address_setting));
        Intent intent = getIntent();
        if (intent != null) {
            // Extras are read by their string keys and cast; a missing param is handled just
            // below.
            addressParam = (AddressParam) intent.getSerializableExtra("ExtraAddressParam");
            theme = (DidiAddressTheme) intent.getSerializableExtra("extraTheme");

        }
        PoiBaseLog.log("map-address","CommonAddressActivity--onCreate--mAddressParam == null ==" + (addressParam == null));
        // Without a param nothing can be loaded, so the activity ends through super.finish, which
        // skips the exit animation set in finish, and returns before any view is bound.
        if (addressParam == null) {
            super.finish();
            return;
        }
        addressParam.showSelectCity = true;
        // The presenter gets this activity both as context and as its view, plus the
        // global-request flag from the param.
        presenter = new CommonAddressPresenter(this, this, addressParam == null ? false : addressParam.isGlobalRequest);
        backupServerLayout = (CommonAddressBackupServerLayout) findViewById(R.id.common_address_backup_server);
        backupServerLayout.setOnSwitchClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Turning the switch off needs confirmation: only the positive button turns it off
                // and tells the presenter, while the negative button just closes the dialog and
                // leaves it on. Turning it on happens at once with no dialog.
                if (backupServerLayout.isBackupServerOn()) {
                    new AlertDialogFragment.Builder(getApplicationContext())
                            .setTitle(getApplicationContext().getString(R.string.sync_dialog_title_msg))
                            .setMessage(getApplicationContext().getString(R.string.sync_dialog_content_msg))
                            .setNegativeButton(getApplicationContext().getString(R.string.sync_dialog_cancel_msg), new AlertDialogFragment.OnClickListener() {
                                @Override
                                public void onClick(AlertDialogFragment fragment, View button) {
                                    fragment.dismiss();
                                }
                            })
                            .setPositiveButton(R.string.sync_dialog_ok_msg, new AlertDialogFragment.OnClickListener() {
                                @Override
                                public void onClick(AlertDialogFragment fragment, View button) {
                                    fragment.dismiss();
                                    backupServerLayout.setBackupServerSwitch(false);
                                    presenter.toggleCommonAddress(addressParam, false);
                                }
                            })
                            .setCancelable(false)
                            .create()
                            .show(getSupportFragmentManager(), "sync_dialog_close_tag");
                } else {
                    backupServerLayout.setBackupServerSwitch(true);
                    presenter.toggleCommonAddress(addressParam, true);
                }
            }
        });
        ViewGroup contentLayout = (ViewGroup) findViewById(R.id.layout_content);
        // The background color from the theme is applied only when a theme extra was passed.
        if(null != theme){
            contentLayout.setBackgroundColor(theme.defaultBackgroundColor);
        }

        // 家
        homeItemView = (CommonAddressItemView) findViewById(R.id.commonaddress_home);
        RpcCommonPoi home = new RpcCommonPoi();
        home.name = getString(R.string.poi_one_address_home);
        home.displayName = getString(R.string.poi_one_address_set_home);
        homeItemView.setCommonAddress(home);
        homeItemView.setExpandable(false);
        homeItemView.setDeleteState(false);
        homeItemView.setDragClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tap order matters: an open row is closed first, a row in delete state is opened,
                // and only otherwise is the picker launched for type 3.
                if (homeItemView.isOpened()) {
                    homeItemView.close();
                    return;
                }
                if (homeItemView.getDeleteState()) {
                    homeItemView.open();
                    return;
                }
                launchPoiSelect(3, REQUEST_CODE_HOME);
            }
        });
        homeItemView.setDeleteClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The param is cloned so setting addressType does not change the shared
                // addressParam used by the other handlers.
                AddressParam addressParam2 = addressParam.clone();
                addressParam2.addressType = 3;
                presenter.renameCommonAddress(addressParam2, getString(R.string.poi_one_address_home_param));
            }
        });
        // 公司
        companyItemView = (CommonAddressItemView) findViewById(R.id.commonaddress_company);
        RpcCommonPoi company = new RpcCommonPoi();
        company.name = getString(R.string.poi_one_address_company);
        company.displayName = getString(R.string.poi_one_address_set_company);
        companyItemView.setCommonAddress(company);
        companyItemView.setExpandable(false);
        companyItemView.setDeleteState(false);
        companyItemView.setDragClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (companyItemView.isOpened()) {
                    companyItemView.close();
                    return;
                }
                if (companyItemView.getDeleteState()) {
                    companyItemView.open();
                    return;
                }
                // Same tap order as the home row, but the picker is launched for type 4 with the
                // company request code.
                launchPoiSelect(4, REQUEST_CODE_COMPANY);
            }
        });
        companyItemView.setDeleteClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddressParam addressParam2 = addressParam.clone();
                addressParam2.addressType = 4;
                presenter.renameCommonAddress(addressParam2, getString(R.string.poi_one_address_company_param));
            }
        });

        // 通勤设置
        CommonAddressItemView commuteAddressItemView = (CommonAddressItemView) findViewById(R.id.common_address_commute);
        RpcCommonPoi commuteAddress = new RpcCommonPoi();
        commuteAddress.name = getString(R.string.poi_one_address_commute_title);
        commuteAddress.displayName = getString(R.string.poi_one_address_commute_summary);
        commuteAddressItemView.setCommonAddress(commuteAddress);
        commuteAddressItemView.setExpandable(false);
        commuteAddressItemView.setDeleteState(false);
        commuteAddressItemView.setDragClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHelpWeb(v);
            }
        });
        // The commute row is shown only when the param asks for it.
        if(addressParam.isShowCommuteAddress){
            commuteAddressItemView.setVisibility(View.VISIBLE);
        }else{
            commuteAddressItemView.setVisibility(View.GONE);
        }
        // 常用地址，通勤消息提醒
        CommonAddressItemView commuteMsg = (CommonAddressItemView) findViewById(R.id.common_address_commute_msg);
        RpcCommonPoi commuteMsgAddress = new RpcCommonPoi();
        commuteMsgAddress.name = getString(R.string.commute_text_commute_msg_remind);
        commuteMsgAddress.displayName = getString(R.string.commute_text_commute_msg_remind_summary);
        commuteMsg.setCommonAddress(commuteMsgAddress);
        commuteMsg.setExpandable(false);
        commuteMsg.setDeleteState(false);
        commuteMsg.setDragClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This row leads to an in-app page rather than the picker.
                openCommuteMessagePage(v);
            }
        });

    }


    public static void openCommuteMessagePage(View view) {
        PoiBaseLog.log("map-address", "click commute msg item");
        // Navigation goes through ExtAbilityUtils with an in-app route string.
        ExtAbilityUtils.INSTANCE.navigate("OneTravel://casper/page/activity?card_id=na_page_push_message&page_origin=6");
    }

    @Override
    public boolean isBackupServerSwitchOn() {
        // The presenter reads and sets the switch through these two view methods.
        return backupServerLayout.isBackupServerOn();
    }

    @Override
    public void setBackupServerSwitch2(boolean on) {
        backupServerLayout.setBackupServerSwitch(on);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results carrying data are handled; cancelled results and other request codes are
        // ignored.
        if(null != data && RESULT_OK == resultCode){
            if(REQUEST_CODE_COMPANY == requestCode || REQUEST_CODE_HOME == requestCode){
                presenter.removeCommonAddress(addressParam);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the screen comes back to the front, for example after the picker
        // returns; the null check covers the case where onCreate left the presenter or param
        // unset.
        if (presenter != null && addressParam != null) {
            presenter.loadCommonAddress(addressParam);
        }
    }

    @Override
    public void showContentView() {
        super.showContentView();
    }

    @Override
    public void finish() {
        super.finish();
        // Adds a slide-out animation on every finish call except the early one in onCreate, which
        // calls super.finish directly.
        overridePendingTransition(0, R.anim.poi_one_address_right_out);
    }

    public final void openHelpWeb(View v) {
        // Opens the URL returned by PoiSelectApollo.getCommuteRoutesUrl in a web page.
        KeyReportWebUtil.goToWeb(this, Uri.parse(PoiSelectApollo.getCommuteRoutesUrl()));
    }

    public final void launchPoiSelect(final int type, final int requestCode) {
        // 跳到选点页编辑常用地址
        AddressParam addressParam2 = addressParam.clone();
        addressParam2.addressType = type;
        addressParam2.showAddressSwitch = false;
        PoiSelectParam param = ParamUtil.toPoiSelectParam(addressParam2);
        try {
            String uid = "";
            // The uid stays empty when no user-info callback is set, and the repository lookup
            // uses it as given.
            if (addressParam.getUserInfoCallback != null){
                uid = addressParam.getUserInfoCallback.getUid();
            }
            // 家或公司是否已设置
            AddressModel addressModel = AddressRepository.getInstance(getApplicationContext()).getHomeAndCompany(uid);
            boolean isAddressComplete = false;
            if (addressModel != null){
                // The flag is set when at least one of home or company exists, not both; for
                // example, home set and company null still gives 1.
                if (addressModel.home != null || addressModel.company != null){
                    isAddressComplete = true;
                }
            }
            if (isAddressComplete){
                param.isHomeAndCompanySet = 1;
            }
            param.isShowSearchLeftMarkIcon =  false;
            param.isShowLocation = true;  // 定位按钮
            param.commonAddressControlType = CommonAddressControlType.SHOW_COMMON_ADDRESS_VIEW;
            // The picker is set to show the common-address view, hide its home and company
            // entries, show the location button and use an empty search hint.
            param.hideHomeCompany = true;
            param.searchHint = "";
            param.searchTextCallback = null;

            // The picker gets its own fresh theme with fixed background and slide animations, not
            // the theme passed in the intent.
            DidiAddressTheme theme = new DidiAddressTheme();
            theme.defaultBackgroundColor = getResources().getColor(R.color.poi_select_content_view_bg_color);
            theme.enterPageAnim = R.anim.poi_one_address_right_in;
            theme.exitPageAnim = R.anim.poi_one_address_right_out;

            // Passing requestCode routes the picker's result back to onActivityResult above.
            DidiAddressApiFactory.createApiWithTheme(CommonAddressActivity.this, theme).startPoiSelectFlagged(this, param, requestCode, false);
        } catch (Exception e) {
            // Any exception while building or starting the picker is only printed, and the picker
            // does not open.
            e.printStackTrace();
        }
    }
}
