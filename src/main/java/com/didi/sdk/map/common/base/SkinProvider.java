/*
 * Maps a POI confirm mode string to the colors, drawables and string resources used for the map
 * pin, its bubble tag, recommended-POI markers and fence overlays. Each public getter passes its
 * three per-mode constants to one of four private selectors, which all share the same switch: the
 * order-after-start and departure modes pick the start value, the common-address mode picks the
 * common value, and every other string falls through to the end value. The class holds only static
 * constants and static methods.
 */
package com.didi.sdk.map.common.base;

import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.didi.sdk.map.common.R;

public class SkinProvider {

  /**
   * The bubble-tag and big-circle colors are two-element arrays that getColors returns as the same
   * array object, so writing into a returned array changes it for every later caller.
   */
  @ColorInt
  public static final int[] PIN_BUBBLE_TAG_COLOR_START = {Color.parseColor("#63DF78"), Color.parseColor("#2CC04A")};
  @ColorInt
  public static final int[] PIN_BUBBLE_TAG_COLOR_END = {Color.parseColor("#FF7F41"), Color.parseColor("#FF7F41")};
  @ColorInt
  public static final int[] PIN_BUBBLE_TAG_COLOR_COMMON = {Color.parseColor("#4781ED"), Color.parseColor("#4781ED")};

  @ColorInt
  public static final int[] PIN_BIG_CIRCLE_COLOR_START = {Color.parseColor("#42C95E"), Color.parseColor("#17B078")};
  @ColorInt
  public static final int[] PIN_BIG_CIRCLE_COLOR_END = {Color.parseColor("#FF7F41"), Color.parseColor("#FF7F41")};
  @ColorInt
  public static final int[] PIN_BIG_CIRCLE_COLOR_COMMON = {Color.parseColor("#4781ED"), Color.parseColor("#4781ED")};

  @ColorInt
  public static final int PIN_STICK_COLOR_START = Color.parseColor("#17B078");
  @ColorInt
  public static final int PIN_STICK_COLOR_END = Color.parseColor("#A94315");
  @ColorInt
  public static final int PIN_STICK_COLOR_COMMON = Color.parseColor("#305EB3");

  @DrawableRes
  public static final int RECOMMEND_POI_ICON_START =
      R.drawable.mappoiselect_recommend_departure_new;
  @DrawableRes
  public static final int RECOMMEND_POI_ICON_END = R.drawable.destination_recommendition_bottom_new;
  @DrawableRes
  public static final int RECOMMEND_POI_ICON_COMMON =
      R.drawable.mappoiselect_recommend_common_new;

  @ColorInt
  public static final int RECOMMEND_POI_NAME_COLOR_START = Color.parseColor("#179D80");
  @ColorInt
  public static final int RECOMMEND_POI_NAME_COLOR_END = Color.parseColor("#FF7F41");
  @ColorInt
  public static final int RECOMMEND_POI_NAME_COLOR_COMMON = Color.parseColor("#4781ED");

  /**
   * Color.parseColor reads eight-digit strings as alpha first, then red, green and blue, so these
   * fills carry their own transparency; the six-digit common stroke color below is parsed as fully
   * opaque.
   */
  @ColorInt
  public static final int DEFAULT_FENCE_COLOR_START = Color.parseColor("#1e28a990");
  @ColorInt
  public static final int DEFAULT_FENCE_COLOR_END = Color.parseColor("#26ED837B");
  @ColorInt
  public static final int DEFAULT_FENCE_COLOR_COMMON = Color.parseColor("#114D94FF");

  @ColorInt
  public static final int DEFAULT_FENCE_STROKE_COLOR_START = Color.parseColor("#8028a990");
  @ColorInt
  public static final int DEFAULT_FENCE_STROKE_COLOR_END = Color.parseColor("#FFED837B");
  @ColorInt
  public static final int DEFAULT_FENCE_STROKE_COLOR_COMMON = Color.parseColor("#4D94FF");

  @StringRes
  public static final int PIN_LOADING_BUBBLE_TEXT_START = R.string.common_get_address_by_drag;
  @StringRes
  public static final int PIN_LOADING_BUBBLE_TEXT_END = R.string.destaination_get_address_by_drag;
  /**
   * Common mode reuses the start text, so departure and common-address modes get the same loading
   * text resource.
   */
  @StringRes
  public static final int PIN_LOADING_BUBBLE_TEXT_COMMON = PIN_LOADING_BUBBLE_TEXT_START;

  /**
   * Switching on a String calls its hashCode, so a null poiConfirmMode throws NullPointerException
   * here and in the three selectors below. Labels must match exactly: a mode differing only in
   * case matches no label and returns end.
   */
  @StringRes
  private static int getStringRes(final String poiConfirmMode,
                                  @StringRes final int start, @StringRes final int end,
                                  @StringRes final int common) {
    // As in the other selectors, "departure" is matched here, so departure mode gets the start
    // loading text.
    switch (poiConfirmMode) {
      case "order_after_start_poi_confirm":
      case "departure":
        return start;
      case "common_address_confirm_mode":
        return common;
      default:
        return end;
    }
  }

  /**
   * Same case mapping as getStringRes, kept in step by hand, so adding a mode means editing all
   * four selectors.
   */
  @DrawableRes
  private static int getDrawableRes(final String poiConfirmMode,
                                    @DrawableRes final int start, @DrawableRes final int end,
                                    @DrawableRes final int common) {
    switch (poiConfirmMode) {
      case "order_after_start_poi_confirm":
      case "departure":
        return start;
      case "common_address_confirm_mode":
        return common;
      default:
        return end;
    }
  }

  @ColorInt
  private static int getColor(final String poiConfirmMode, @ColorInt final int start,
                              @ColorInt final int end, @ColorInt final int common) {
    switch (poiConfirmMode) {
      case "order_after_start_poi_confirm":
      case "departure":
        return start;
      case "common_address_confirm_mode":
        return common;
      default:
        return end;
    }
  }

  /**
   * Returns one of the passed arrays itself, not a copy.
   */
  private static int[] getColors(final String poiConfirmMode, @ColorInt final int[] start,
                              @ColorInt final int[] end, @ColorInt final int[] common) {
    switch (poiConfirmMode) {
      case "order_after_start_poi_confirm":
      case "departure":
        return start;
      case "common_address_confirm_mode":
        return common;
      default:
        return end;
    }
  }

  /**
   * Example: "order_after_start_poi_confirm" returns PIN_LOADING_BUBBLE_TEXT_START,
   * "common_address_confirm_mode" returns the common value, and any unlisted mode returns
   * PIN_LOADING_BUBBLE_TEXT_END.
   */
  @StringRes
  public static int getPinLoadingBubbleText(final String poiConfirmMode) {
    return getStringRes(poiConfirmMode, PIN_LOADING_BUBBLE_TEXT_START, PIN_LOADING_BUBBLE_TEXT_END,
        PIN_LOADING_BUBBLE_TEXT_COMMON);
  }

  @DrawableRes
  public static int getRecommendPoiIcon(final String poiConfirmMode) {
    return getDrawableRes(poiConfirmMode, RECOMMEND_POI_ICON_START, RECOMMEND_POI_ICON_END,
        RECOMMEND_POI_ICON_COMMON);
  }

  @ColorInt
  public static int getRecommendPoiNameColor(final String poiConfirmMode) {
    return getColor(poiConfirmMode, RECOMMEND_POI_NAME_COLOR_START, RECOMMEND_POI_NAME_COLOR_END,
        RECOMMEND_POI_NAME_COLOR_COMMON);
  }

  @ColorInt
  public static int getPinStickColor(final String poiConfirmMode) {
    return getColor(poiConfirmMode, PIN_STICK_COLOR_START, PIN_STICK_COLOR_END,
        PIN_STICK_COLOR_COMMON);
  }

  @ColorInt
  public static int[] getPinBubbleTagColors(final String poiConfirmMode) {
    return getColors(poiConfirmMode, PIN_BUBBLE_TAG_COLOR_START, PIN_BUBBLE_TAG_COLOR_END,
        PIN_BUBBLE_TAG_COLOR_COMMON);
  }

  @ColorInt
  public static int[] getPinBigCircleColors(final String poiConfirmMode) {
    return getColors(poiConfirmMode, PIN_BIG_CIRCLE_COLOR_START, PIN_BIG_CIRCLE_COLOR_END,
        PIN_BIG_CIRCLE_COLOR_COMMON);
  }

  /**
   * Fill and stroke are chosen by separate getters; passing the same mode to both keeps them from
   * one set.
   */
  @ColorInt
  public static int getDefaultFenceColor(final String poiConfirmMode) {
    return getColor(poiConfirmMode, DEFAULT_FENCE_COLOR_START, DEFAULT_FENCE_COLOR_END,
        DEFAULT_FENCE_COLOR_COMMON);
  }

  @ColorInt
  public static int getDefaultFenceStrokeColor(final String poiConfirmMode) {
    return getColor(poiConfirmMode, DEFAULT_FENCE_STROKE_COLOR_START,
        DEFAULT_FENCE_STROKE_COLOR_END, DEFAULT_FENCE_STROKE_COLOR_COMMON);
  }
}
