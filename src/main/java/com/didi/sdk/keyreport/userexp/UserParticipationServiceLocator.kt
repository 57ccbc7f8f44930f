/*
 * Abstract source of UserEXPRepository objects. The first instance() call creates a
 * DefaultServiceLocator and keeps it, and every later call returns it. Callers then ask it for a
 * repository with a context.
 */
package com.didi.sdk.keyreport.userexp

import android.content.Context
import com.didi.sdk.keyreport.userexp.repository.UserEXPRepository

    //伸手党纠错数据服务单例
    abstract class UserParticipationServiceLocator {
        companion object {
            private var instance: UserParticipationServiceLocator? = null
            fun instance(): UserParticipationServiceLocator {
                if (instance == null) {
                    instance = DefaultServiceLocator()
                }
                return instance!!
            }
        }
        abstract fun getUserParticipationServiceLocator(context: Context) : UserEXPRepository
    }
