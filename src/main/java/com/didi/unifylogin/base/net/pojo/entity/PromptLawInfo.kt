/*
 * Gson-mapped, serializable model of an agreement prompt: its initial checked state, its agreement
 * text, and a list of links that each pair display text with a target.
 */
package com.didi.unifylogin.base.net.pojo.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class PromptLawInfo: Serializable {
    @SerializedName("checked")
    var checked = false

    @SerializedName("agree_text")
    var agreeText: String? = null

    @SerializedName("link_items")
    var linkItems: List<Link>? = null

    class Link : Serializable{

        @SerializedName("link_text")
        var text: String? = null

        @SerializedName("link")
        var link: String? = null
    }

}
