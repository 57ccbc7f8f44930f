/*
 * Holds the popup dialog's ExtendData and the EventVoteParams in an AndroidViewModel, so screens
 * sharing this model can read what another screen set. Both values are nullable and stay until
 * they are replaced or the model is cleared.
 */
package com.didi.sdk.keyreport.userexp.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import com.didi.sdk.keyreport.reportparameter.input.EventVoteParams
import com.didi.sdk.keyreport.ui.widge.popupdialog.IBottomPopupWindowDialog

class UserEXPCommonViewModel(application: Application)
    : AndroidViewModel(application) {
    private var extendData: IBottomPopupWindowDialog.ExtendData? = null
    private var eventVoteParams: EventVoteParams? = null

    override fun onCleared() {
        super.onCleared()
        // Drops both references when the model is cleared, so any later getter call returns null.
        extendData = null
        eventVoteParams = null
    }

    fun onDestroy() {
    }

    fun setExtendData(extendData: IBottomPopupWindowDialog.ExtendData?) {
        this.extendData = extendData
    }

    fun getExtendData(): IBottomPopupWindowDialog.ExtendData? {
        return extendData
    }

    fun setEventVoteParams(eventVoteParams: EventVoteParams?) {
        this.eventVoteParams = eventVoteParams
    }

    fun getEventVoteParams(): EventVoteParams? {
        return eventVoteParams
    }
}
