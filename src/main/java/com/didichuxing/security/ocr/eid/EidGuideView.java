/*
 * Drives the ID-card guide screen: bindActivity looks up the views, hooks up the read and back
 * buttons, and places the card picture. The setters then fill in the title, the hint and the
 * example picture, using built-in strings when the text is empty. Clicks go to the listener from
 * the base class: the read button starts shooting and back closes the flow. The guideExpanded flag
 * and the content view's visibility always change together in setGuideExpanded. bindActivity must
 * run first, since every setter dereferences a view it finds.
 */
package com.didichuxing.security.ocr.eid;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.safety.onesdk.business.guide.BaseGuideView;
import com.didi.safety.onesdk.business.guide.IGuideViewListener;
import com.didi.safety.onesdk.business.model.GuideResponseResult;
import com.didi.safety.onesdk.util.ViewColorUtils;
import com.didichuxing.saimageloader.DiSafetyImageLoader;
import com.didichuxing.security.ocr.R;

public class EidGuideView extends BaseGuideView implements View.OnClickListener {
    public TextView mTitleView;
    public TextView mContentView;
    public Button mReadIDCardBtn;
    public ImageView mIDCardImage;
    public View mPermissionLayout;
    public float mScreenWidth;
    public float mIDCardWidth;
    public float mIDCardRightMargin;
    /** Expanded: the written guide is shown; folded back after a while to leave the card picture. */
    public boolean guideExpanded;

    @Override
    public int getLayout() {
        return R.layout.onesdk_eid_activity_layout;
    }

    @Override
    public void setCardDescription(String cardDescription) {
        // A null or empty description falls back to the default page title, so the title is never
        // left blank.
        mTitleView.setText(TextUtils.isEmpty(cardDescription) ? activity.getResources().getString(R.string.safety_onesdk_eid_default_page_title) : cardDescription);
    }

    @Override
    public void setHintTitle(String hintTitle) {
        // Same fallback rule as the title: empty or null hint text shows the "please prepare your
        // ID card" string instead.
        mContentView.setText(TextUtils.isEmpty(hintTitle) ? activity.getResources().getString(R.string.safety_onesdk_eid_please_prepare_idcard) : hintTitle);
    }

    @Override
    public void setExampleUrl(String exampleUrl) {
        // The URL goes straight to the image loader, which fills mIDCardImage when the image
        // arrives.
        DiSafetyImageLoader.with(activity).load(exampleUrl).into(mIDCardImage);
    }

    @Override
    public void bindActivity(Activity activity, IGuideViewListener modelListener) {
        // The base bind runs before the lookups below. Every view field is assigned only here, so
        // a setter called before bindActivity dereferences null.
        super.bindActivity(activity, modelListener);
        mPermissionLayout = findView(R.id.ly_permission);
        mTitleView = (TextView) findView(R.id.tv_title);
        mContentView = (TextView) findView(R.id.tv_content);

        findView(R.id.iv_back).setOnClickListener(this);
        mReadIDCardBtn = (Button) findView(R.id.tv_read_idcard);
        mReadIDCardBtn.setOnClickListener(this);
        mReadIDCardBtn.setVisibility(View.VISIBLE);

        mIDCardImage = (ImageView) findView(R.id.iv_idcard);
        mIDCardImage.setVisibility(View.VISIBLE);

        // Any Throwable is swallowed, for example a ClassCastException if the image's parent does
        // not use FrameLayout.LayoutParams. The picture then keeps the margin from the layout
        // file.
        try {
            // Both values are in pixels: the display width comes from the default display and
            // getDimension converts the dimen resource to pixels.
            mScreenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
            mIDCardWidth = activity.getResources().getDimension(R.dimen.eid_idcard_width);
            // Half the space left beside the card. For example, a screen 1080 wide and a card 901
            // wide give 89.5, and adding 0.5 before the int cast rounds this to 90.
            mIDCardRightMargin = (mScreenWidth - mIDCardWidth) / 2.0f;

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mIDCardImage.getLayoutParams();
            params.rightMargin = (int) (mIDCardRightMargin + 0.5f);
            mIDCardImage.setLayoutParams(params);
        } catch (Throwable ex) {
            // ignore
        }
    }

    @Override
    public void applyViewColor(GuideResponseResult.ViewColor viewColor) {
        // viewColor must be non-null. Only the read button is recoloured, with a gradient built
        // from the two colour strings.
        mReadIDCardBtn.setBackground(ViewColorUtils.createGradientFromStrings(viewColor.gradientStartColor, viewColor.gradientEndColor));
    }

    @Override
    public void onClick(View v) {
        // Any id other than the two buttons wired in bindActivity is ignored.
        int id = v.getId();
        if (R.id.tv_read_idcard == id) {
            listener.onStartShoot();
        } else if (R.id.iv_back == id) {
            listener.onCloseClick();
        }
    }

    /**
     * The flag and the content view's visibility change together, so isGuideExpanded matches what
     * is on screen. GONE removes the text from the layout, so the picture takes its space.
     */
    public void setGuideExpanded(boolean expanded) {
        guideExpanded = expanded;
        mContentView.setVisibility(expanded ? View.VISIBLE : View.GONE);
    }

    public boolean isGuideExpanded() {
        return guideExpanded;
    }

    /**
     * GONE rather than INVISIBLE, so a hidden permission block takes no room.
     */
    public void setPermissionVisible(boolean visible) {
        mPermissionLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
