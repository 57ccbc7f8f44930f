/*
 * Declares the callbacks the common-address presenter uses to show loaded addresses and read or
 * set the backup-server switch.
 */
package com.sdk.address.address.view;

import com.sdk.address.fastframe.IView;
import com.sdk.poibase.model.common.RpcCommonPoi;

import java.util.ArrayList;

public interface ICommonAddressView extends IView {
    boolean isBackupServerSwitchOn();

    void showCommonAddresses(ArrayList<RpcCommonPoi> commonAddresses);

    void setBackupServerSwitch2(boolean on);

}
