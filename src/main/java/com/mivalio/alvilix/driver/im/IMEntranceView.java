package com.mivalio.alvilix.driver.im;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivalio.alvilix.driver.R;

public class IMEntranceView extends RelativeLayout
        implements View.OnClickListener,IMEntrance{

    public IMEntranceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public IMEntranceView(Context context) {
        super(context);
        initView();
    }

    ImageView mImageView;
    TextView msgView;
    OnClickedListener clickListener;

    /**
     * The layout is inflated without attaching and then added. The outer size is forced to wrap
     * content only if layout params already exist at this point.
     */
    private void initView() {
        View ln = LayoutInflater.from(getContext()).inflate(R.layout.view_im_entrance, this,false);
        addView(ln);
        ViewGroup.LayoutParams lp = getLayoutParams();
        if(lp!= null) {
            lp.height =  LayoutParams.WRAP_CONTENT;
            lp.width =  LayoutParams.WRAP_CONTENT;
            setLayoutParams(lp);
        }
        msgView = (TextView)findViewById(R.id.oc_tv_im_entrance_msg);
        mImageView = (ImageView) findViewById(R.id.oc_iv_im_entrance_icon);
        mImageView.setActivated(true);
        mImageView.setOnClickListener(this);
    }


    @Override
    public void setUnreadCount(int count) {
        // The badge is hidden for counts of zero or below. Above 99 it shows an ellipsis, so 120
        // shows "···" and 99 shows "99".
        if(msgView!=null) {
            msgView.setVisibility(count>0?VISIBLE:GONE);
            msgView.setText(count>99? "···": String.valueOf(count));
        }
    }

    @Override
    public void setIMEntranceIcon(int drawable) {
        if(mImageView!=null){
            mImageView.setImageResource(drawable);
        }
    }

    public void setIMEnable(boolean enable) {
        mImageView.setEnabled(enable);
    }

    public void setIMActive(boolean active) {
        mImageView.setActivated(active);
    }

    /**
     * Applies clickability to the icon, which owns the click handler, instead of to this
     * container.
     */
    @Override
    public void setClickable(boolean clickable) {
        mImageView.setClickable(clickable);
    }

    public void setIMImageResource(int resId) {
        mImageView.setImageResource(resId);
    }


    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public void setOnIMEntranceClickedListener(OnClickedListener listener) {
        this.clickListener = listener;
    }

    /**
     * Only icon clicks arrive here, and they are ignored while no listener is set.
     */
    @Override
    public void onClick(View v) {
        if(clickListener!=null)
            clickListener.onIMEntranceClicked();
    }


}
