/*
 * A horizontal LinearLayout that inflates the title bar with its back button and search field. The
 * voice icon sits in a ViewStub and is inflated only on demand. Methods that touch the icon check
 * that it has been inflated and do nothing before then. The back, search and padding methods use
 * views bound in initViews.
 */
package com.didi.nav.driving.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.nav.driving.sdkdriver.R;

public class SelfDrivingTitleBarView extends LinearLayout
{
    public View backButton;
    public View searchLayout;
    public View ddvoiceIconLayout;
    
    public TextView searchText;
    
    public ImageView ddvoiceIcon;
    
    public SelfDrivingTitleBarView(@NonNull Context context)
    {
        this(context, null);
    }
    
    public SelfDrivingTitleBarView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }
    
    public SelfDrivingTitleBarView(
            @NonNull Context context
            , @Nullable AttributeSet attrs
            , int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        
        initViews();
    }
    
    public final void initViews()
    {
        // Passing this as root attaches the inflated children to this layout, so the lookups below
        // find them.
        inflate(getContext(), R.layout.driver_selfdriving_titlebar_view, this);
        // The orientation is set in code after inflating, so the children are laid out in a row.
        setOrientation(LinearLayout.HORIZONTAL);
        
        backButton = findViewById(R.id.selfdriving_btn_back);
        searchLayout = findViewById(R.id.selfdriving_btn_search_layout);
        searchText = (TextView)findViewById(R.id.selfdriving_btn_search_text);
    }
    
    public void inflateDdvoiceIcon()
    {
        // A ViewStub removes itself from the hierarchy once inflated, so a second lookup would not
        // find it. The null check makes repeated calls reuse the first inflation.
        if (ddvoiceIconLayout == null)
        {
            ViewStub viewStub = (ViewStub)findViewById(R.id.vstub_ddvoice_btnicon);
            ddvoiceIconLayout = viewStub.inflate();
            ddvoiceIcon =
                    (ImageView)ddvoiceIconLayout.findViewById(R.id.selfdriving_icon_ddvoice_icon);
        }
    }
    
    public void setSearchPadding(int start, int top, int end, int bottom)
    {
        // TextView.setPadding takes left, top, right and bottom, so start and end here act as left
        // and right.
        searchText.setPadding(start, top, end, bottom);
    }
    
    public void setClickBackListener(View.OnClickListener listener)
    {
        backButton.setOnClickListener(listener);
    }
    
    public void setClickDdvoiceIconListener(View.OnClickListener listener)
    {
        if (ddvoiceIconLayout != null)
        {
            // The listener goes on the whole inflated icon layout, not only the image inside it.
            ddvoiceIconLayout.setOnClickListener(listener);
        }
    }
    
    public void setClickSearchListener(View.OnClickListener listener)
    {
        searchLayout.setOnClickListener(listener);
    }
    
    public void setDdvoiceIconImageResource(int resId)
    {
        if (ddvoiceIcon != null)
        {
            ddvoiceIcon.setImageResource(resId);
        }
    }
    
    public void setDdvoiceIconVisibility(int visibility)
    {
        if (ddvoiceIconLayout != null)
        {
            ddvoiceIconLayout.setVisibility(visibility);
        }
    }
    
    public void setSearchHintText(String text)
    {
        // The hint shows only while the search text is empty.
        searchText.setHint(text);
    }
    
    public void setSearchText(String text)
    {
        searchText.setText(text);
    }
    
}
