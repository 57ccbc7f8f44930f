package com.mivalio.alvilix.driver.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivalio.alvilix.driver.R;

/**
 * An order page's panel: the order's icon on the left (its level shows the passenger's level),
 * the panel's own content beside it.
 */
public abstract class AbstractPanelView extends FrameLayout {

    private ImageView iconView;

    public AbstractPanelView(Context context) {
        this(context, null);
    }

    public AbstractPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.layout_panel_base, this);
        iconView = (ImageView) root.findViewById(R.id.img_panel_icon);
        inflateContent(inflater, (ViewGroup) root.findViewById(R.id.layout_panel_content));
    }

    /** Inflates the panel's own views into the container beside the icon. */
    protected abstract void inflateContent(LayoutInflater inflater, ViewGroup container);

    /** Shows the base fields: the icon (none for 0), its level and where it sits (a vertical gravity). */
    protected void applyPanelData(BasePanelData data) {
        if (data.iconRes == 0) {
            iconView.setVisibility(GONE);
            return;
        }
        iconView.setVisibility(VISIBLE);
        iconView.setImageResource(data.iconRes);
        iconView.setImageLevel(data.iconLevel);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iconView.getLayoutParams();
        params.gravity = data.panelStyle;
        iconView.setLayoutParams(params);
    }

    /** The icon of an order's business: logistics (7), maintenance (8), else a passenger's. */
    protected static int getIconRes(int bizType) {
        switch (bizType) {
            case 7:
                return R.drawable.ic_panel_logistics;
            case 8:
                return R.drawable.ic_panel_maintenance;
            default:
                return R.drawable.ic_panel_passenger;
        }
    }

    public static class BasePanelData {
        public int iconRes;
        public int iconLevel;
        /** The icon's vertical gravity in the panel. */
        public int panelStyle = Gravity.CENTER_VERTICAL;

        /** Fills the icon and its level where they are still unset; the style stays. */
        protected void mergeBaseData(BasePanelData data) {
            if (iconRes == 0) {
                iconRes = data.iconRes;
            }
            if (iconLevel == 0) {
                iconLevel = data.iconLevel;
            }
        }
    }
}
