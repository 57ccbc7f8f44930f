package com.sdk.address.address.confirm.search.card

import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.sdk.address.R

/**
 * 搜索卡片样式
 */
abstract class SearchCardStyle(
    @DrawableRes open var itemBgNormalRes: Int = R.drawable.destination_guide_card_item_bg,
    @DrawableRes open var itemBgSelectedRes: Int = R.drawable.destination_point_guidecard_subpoi_item_selected_bg,
    @ColorInt open var itemContentNormalColor: Int = Color.parseColor("#000000"),
    @ColorInt open var itemContentSelectedColor: Int = Color.parseColor("#FF7741"),
    @StringRes open var confirmButtonText: Int = R.string.poi_one_address_confirm_drop_off_in_map
)
