/*
 * Abstract source of UserExpCarCircleRepository objects with one shared instance made on first
 * use. The first instance() call creates a CarCircleServiceLocator, and later calls return that
 * same object.
 */
package com.didi.sdk.keyreport.userexp

import android.content.Context
import com.didi.sdk.keyreport.userexp.repository.UserExpCarCircleRepository

abstract class UserExpCarCircleServiceLocator{
    companion object {
        private var instance: UserExpCarCircleServiceLocator? = null
        fun instance(): UserExpCarCircleServiceLocator {
            if (instance == null) {
                instance =
                    CarCircleServiceLocator()
            }
            return instance!!
        }
    }

    abstract fun getCarCircleServiceLocator(context: Context): UserExpCarCircleRepository

}
