/*
 * Request for fetching a ticket through another account; both setters return this, so role and
 * ticket can be chained after construction.
 */
package com.didi.unifylogin.base.net.pojo.request

import android.content.Context
import java.io.Serializable

class GetTicketByOtherAccountParam(context: Context, scene: Int) : BaseParam(context, scene), Serializable {
    /**
     * Non-null; the init block sets it to an empty string until setTicket is called.
     */
    private var ticket: String
    fun setRole(role: Int): GetTicketByOtherAccountParam {
        this.role = role
        return this
    }

    fun setTicket(ticket: String): GetTicketByOtherAccountParam {
        this.ticket = ticket
        return this
    }

    init {
        ticket = ""
    }
}
