/*
 * Inflates a switch image and a description block into this RelativeLayout, records the
 * backup-server on/off state in backupServerOn and shows the matching switch image. Clicking the
 * switch does not change the state here; the click goes to the caller's listener, and the state
 * changes only through setBackupServerSwitch. Three methods adjust the description block's top and
 * bottom margins.
 */
package com.sdk.address.address.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sdk.address.R;
import com.sdk.address.util.PoiSelectUtils;

/**
 * 备用服务开关及说明布局
 */
public class RecommendBackupServerLayout extends RelativeLayout {

    /**
     * Both views are looked up once after inflation and used directly by the methods below.
     */
    public ImageView switchView = null;
    /**
     * 默认backup服务是关闭的
     */
    public boolean backupServerOn = false;
    public LinearLayout descLayout;

    public RecommendBackupServerLayout(Context context) {
        this(context, null);
    }

    public RecommendBackupServerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendBackupServerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Inflating with this as root attaches the layout's views as children of this view.
        LayoutInflater.from(context).inflate(R.layout.poi_one_adddress_backup_server, this);

        switchView = (ImageView) findViewById(R.id.backup_server_switch);
        descLayout = (LinearLayout) findViewById(R.id.backup_server_description);
    }

    /**
     * Returns the stored flag, not anything read back from the image.
     */
    public boolean isBackupServerOn() {
        return backupServerOn;
    }

    /**
     * 重置margin
     */
    public void resetDescMargin() {
        ViewGroup.LayoutParams layoutParams = descLayout.getLayoutParams();
        // Margins change only when the params are RelativeLayout.LayoutParams; other param types
        // leave the margins as they are.
        if (layoutParams instanceof LayoutParams) {
            LayoutParams layoutParams1 = (LayoutParams) layoutParams;
            {
                layoutParams1.topMargin = 0;
                layoutParams1.bottomMargin = 0;
                // Setting the params again is what makes the new margins take effect in layout.
                descLayout.setLayoutParams(layoutParams1);
            }
        }

    }

    /**
     * 设置说明布局的上下margin
     */
    public void setDescMargin(int topMargin, int bottomMargin) {
        ViewGroup.LayoutParams layoutParams = descLayout.getLayoutParams();
        if (layoutParams instanceof LayoutParams) {
            LayoutParams layoutParams1 = (LayoutParams) layoutParams;
            {
                // Values are in pixels and are applied as given.
                layoutParams1.topMargin = topMargin;
                layoutParams1.bottomMargin = bottomMargin;
                descLayout.setLayoutParams(layoutParams1);
            }
        }
    }

    public void setBackupServerSwitch(boolean on) {
        // The flag is stored first, then the image is swapped to the on or off drawable to match.
        backupServerOn = on;
        if (on) {
            switchView.setImageResource(R.drawable.poi_one_address_backup_server_on);
        } else {
            switchView.setImageResource(R.drawable.poi_one_address_backup_server_off);
        }

    }

    public void setBackupServiceClickListener(OnClickListener onClickListener) {
        // Attached to the switch image only; the rest of the layout is not clickable through this.
        switchView.setOnClickListener(onClickListener);
    }

    /**
     * 设置说明布局是否带9dp的上下margin
     */
    public void setHaveVerticalMarginToDescLayout(boolean needVerticalMargin) {
        ViewGroup.LayoutParams layoutParams = descLayout.getLayoutParams();
        if (layoutParams instanceof LayoutParams) {
            LayoutParams layoutParams1 = (LayoutParams) layoutParams;
            // 9 dp converted to pixels, for example 18 px at density 2; both margins get the same
            // value, or 0 when no margin is wanted.
            int margin = PoiSelectUtils.dp2px(getContext(), 9f);
            layoutParams1.topMargin = needVerticalMargin ? margin : 0;
            layoutParams1.bottomMargin = needVerticalMargin ? margin : 0;
            descLayout.setLayoutParams(layoutParams1);
        }
    }
}
