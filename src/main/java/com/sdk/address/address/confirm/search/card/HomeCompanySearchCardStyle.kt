/*
 * Card style for home and company addresses: it keeps the base normal background and normal text
 * colour, but uses its own selected background, selected text colour and confirm-button string.
 */
package com.sdk.address.address.confirm.search.card

import android.graphics.Color

import com.sdk.address.R

class HomeCompanySearchCardStyle(
    override var itemBgNormalRes: Int = R.drawable.destination_guide_card_item_bg,
    override var itemBgSelectedRes: Int = R.drawable.destination_point_guidecard_subpoi_item_selected_for_home_company_bg,
    override var itemContentNormalColor: Int = Color.parseColor("#000000"),
    override var itemContentSelectedColor: Int = Color.parseColor("#4781ED"),
    override var confirmButtonText: Int = R.string.poi_one_common_address_confirm_selection
) : SearchCardStyle()
