/*
 * Shows the current road name as a rounded label at the bottom of the map view, and swaps it for
 * an animated icon and toast text while a VdrToast is visible. The constructor builds a horizontal
 * container with the icon and a TextView and adds it to the map view. updateMargins, setRoadName
 * and showToast then place it through layoutView using the stored insets. The animating flag links
 * the methods: while a toast is shown, setRoadName leaves the text alone and updateVisibility only
 * records showName. showToast with visible false then restores the stored name and visibility.
 */
package com.didi.hawiinav.outer.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.hawaii.utils.BitmapUtil;
import com.didi.map.hawiinavsdk.R;
import com.didi.map.outer.map.DidiMap;
import com.didi.navi.core.model.VdrToast;

public class RoadNameView {

	public static final String NIGHT_BG_ASSET = "map/cur_route_name_night.9.png";
	public static final String DAY_BG_ASSET = "map/cur_route_name.9.png";
	public static final int NIGHT_COLOR = 0xFFE9EDF5;
	public static final int DAY_COLOR = 0xFF282E37;

	public static final String NO_NAME_TEXT = "无名路";
	public static final String RAMP_TEXT = "匝道";

	public final Context context;
	public DidiMap didiMap;
	public LinearLayout container;
	public LinearLayout contentLayout;
	public ImageView iconView;
	public TextView nameText;

	public boolean animating = false;
	public AnimationDrawable iconAnimation;
	public int bottomMargin = 0, leftInset = 0, rightInset = 0;

	public String roadName;
	public boolean showName;

	public RoadNameView(Context context, DidiMap map) {
		this.context = context;
		this.didiMap = map;
		this.initViews();
	}

	/**
	 * After this, container and didiMap are null. Most other methods use container, so nothing
	 * else should be called on this object.
	 */
	public void release() {
		this.didiMap.getMapView().removeView(this.container);
		this.container = null;
		this.nameText = null;
		this.didiMap = null;
	}

	public float measureHeight() {
		this.container.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		return this.container.getMeasuredHeight();
	}

	public final void initViews() {
		nameText = new TextView(this.context);
		nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
		nameText.setGravity(Gravity.CENTER);
		nameText.setSingleLine();
		nameText.setText("");
		// setPadding takes pixels, not dp, unlike the text size set above.
		nameText.setPadding(12, 0, 12, 2);
		nameText.getPaint().setFakeBoldText(true);
		LinearLayout.LayoutParams theLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
			ViewGroup.LayoutParams.WRAP_CONTENT);
		this.container = new LinearLayout(this.context);
		this.container.setOrientation(LinearLayout.HORIZONTAL);
		this.container.setGravity(Gravity.CENTER);
		this.container.setLayoutParams(theLayoutParams);

		iconView = new ImageView(this.context);
		// Both children share one LayoutParams object.
		container.addView(iconView, theLayoutParams);
		container.addView(nameText, theLayoutParams);
		iconView.setVisibility(View.GONE);

		FrameLayout.LayoutParams theLayoutParamsF = new FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		theLayoutParamsF.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		// The container is attached before updateIcon and updateBackground run, and both of those
		// need iconView and nameText to exist.
		this.didiMap.getMapView().addView(container, theLayoutParamsF);

		updateIcon(iconView, false);

		updateBackground(false);

	}

	/**
	 * Update background for day/night mode.
	 * 根据主题样式更新背景色
	 */
	public final void updateBackground(boolean isDarkMode) {
		nameText.setTextColor(isDarkMode ? NIGHT_COLOR : DAY_COLOR);
		try {
			// If loading the asset or building the nine-patch throws, the exception is only
			// printed. The old background stays, and the icon is not switched, because updateIcon
			// sits inside the same try block.
			Bitmap bitmapFromAsset = BitmapUtil.getBitmapFromAsset(context, isDarkMode ? NIGHT_BG_ASSET : DAY_BG_ASSET);
			NinePatchDrawable ninePatchDrawable = BitmapUtil.getNinePathDrawableFromBitmap(context, bitmapFromAsset);
			container.setBackgroundDrawable(ninePatchDrawable);
			updateIcon(iconView, isDarkMode);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final boolean isNoName(String roadName) {
		// Null, empty, NO_NAME_TEXT and RAMP_TEXT all count as having no name.
		return TextUtils.isEmpty(roadName) || NO_NAME_TEXT.equals(roadName) || RAMP_TEXT.equals(roadName);
	}

	public final void updateIcon(ImageView icon, boolean isDarkMode) {
		//stop原动画，换资源时帧数可能有变化
		if (iconAnimation != null) {
			iconAnimation.stop();
		}
		icon.setImageResource(isDarkMode ? R.drawable.vdr_night_icon_animate : R.drawable.vdr_day_icon_animate);
		// The cast needs the drawable resource to be an animation list. Whether the animation runs
		// follows the current animating flag, not the theme.
		iconAnimation = (AnimationDrawable)icon.getDrawable();
		if (animating) {
			iconAnimation.start();
		}
		else {
			iconAnimation.stop();
		}
	}

	/**
	 * Update layout margin of road name.
	 * 更新内边距
	 */
	public void updateMargins (int left, int top, int right, int bottom) {
		// Stores the bottom margin 6 px below the given value and stores the side insets for later
		// relayouts. For example, a bottom of 120 gives a margin of 114.
		bottomMargin = bottom - 6;
		leftInset = left;
		rightInset = right;
		layoutView(left, right, bottomMargin);
	}

	public void showToast(VdrToast data) {
		if (data.visible) {
			container.setVisibility(View.VISIBLE);
			iconView.setVisibility(View.VISIBLE);
			nameText.setText(data.text);
			animating = true;
			if (iconAnimation != null) {
				iconAnimation.start();
			}
		}
		else {
			// 有名字并且用户设置允许显示显示
			boolean hasName = !isNoName(roadName) && showName;
			// When the toast hides, the container shows only if the stored name is a real name and
			// showName is true.
			container.setVisibility(hasName ? View.VISIBLE : View.GONE);
			iconView.setVisibility(View.GONE);
			nameText.setText(roadName);
			animating = false;
			if (iconAnimation != null) {
				iconAnimation.stop();
			}
		}

		// Places the container again, because the text and its width may have changed.
		layoutView(leftInset, rightInset, bottomMargin);
	}

	public void setNightMode(boolean isNightMode) {
		updateBackground(isNightMode);
	}

	/**
	 * Update container position.
	 * 更新容器位置
	 */
	public final void layoutView(int left, int right, int bottom) {
		ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
		// The cast relies on the FrameLayout params that initViews passed to addView.
		if (layoutParams != null) {
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)layoutParams;
			int didimapWidth = (this.didiMap != null) ?
				this.didiMap.getMapView().getWidth() : this.context.getResources().getDisplayMetrics().widthPixels;
			container.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			int containerWidth = container.getMeasuredWidth();
			// Gravity switches from centred to left so that leftMargin alone decides the
			// horizontal position.
			lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
			// Centres the container between the insets. For example, a width of 1080, left 100,
			// right 200 and a container of 300 give (780 / 2) + 100 - 150 = 340.
			lp.leftMargin = ((didimapWidth - left - right) / 2) + left - (containerWidth/2);
			lp.bottomMargin = bottom;
			container.setLayoutParams(lp);
		}

	}

	public void setRoadName(String name) {
		this.roadName = name;
		// This only hides the container. Showing a real name is left to updateVisibility or
		// showToast.
		if (isNoName(name)) {
			container.setVisibility(View.GONE);
		}

		if (!animating) {
			nameText.setText(name);
		}

		this.layoutView(leftInset, rightInset, bottomMargin);
	}

	public void updateVisibility(boolean show) {
		// Tests the displayed text, not roadName. During a toast, that text is the toast text.
		boolean isNoName = isNoName(nameText.getText().toString());
		// 当前path名没名字 或者 path名为空 或者 用户设置不显示 时则不需要显示
		if (isNoName) {
			show = false;
		}
		showName = show;
		// During a toast, only showName is recorded. showToast applies it when the toast ends.
		if (animating) {
			return;
		}

		int visibility = show ? View.VISIBLE : View.GONE;
		if (container.getVisibility() != visibility) {
			container.setVisibility(visibility);
		}
	}

}
