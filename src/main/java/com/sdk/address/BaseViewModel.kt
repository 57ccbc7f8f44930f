/*
 * Base view model that holds three LiveData fields: an untyped result, an integer and a boolean,
 * for subclasses and observers to share.
 */
package com.sdk.address

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

open class BaseViewModel(application: Application) : AndroidViewModel(application) {
    val resultLiveData = MutableLiveData<Any>()
    val integerLiveData = MutableLiveData<Int>()
    val booleanLiveData = MutableLiveData<Boolean>()
}
