/*
 * A padded row holding a switch image for the common-address backup server option.
 * setBackupServerSwitch updates the on/off flag and the image together. The click listener is
 * attached to the image only and does not change the flag, so the handler must call
 * setBackupServerSwitch to toggle it.
 */
package com.sdk.address.address.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sdk.address.R;
import com.sdk.address.util.UiUtils;

/**
 * 常用地址-备用链路layout
 */
public class CommonAddressBackupServerLayout extends RelativeLayout {

    public final ImageView switchImage;

    /**
     * Starts false, but the image shown at first is whatever the inflated layout sets until
     * setBackupServerSwitch runs.
     */
    public boolean backupServerOn = false;

    public CommonAddressBackupServerLayout(Context context) {
        this(context, null);
    }

    public CommonAddressBackupServerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonAddressBackupServerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // 15 dp is converted to pixels by UiUtils and applied to all four sides before the content
        // is inflated.
        int padding = UiUtils.dip2px(context, 15.0F);
        setPadding(padding, padding, padding, padding);
        LayoutInflater.from(context).inflate(R.layout.common_adddress_backup_server, this);

        switchImage = (ImageView) findViewById(R.id.backup_server_switch);
    }

    public boolean isBackupServerOn() {
        return backupServerOn;
    }

    public void setBackupServerSwitch(boolean on) {
        backupServerOn = on;
        if(on) {
            switchImage.setImageResource(R.drawable.poi_one_address_common_backup_server_on);
        }else {
            switchImage.setImageResource(R.drawable.poi_one_address_common_backup_server_off);
        }
    }

    public void setOnSwitchClickListener(View.OnClickListener listener) {
        switchImage.setOnClickListener(listener);
    }
}
