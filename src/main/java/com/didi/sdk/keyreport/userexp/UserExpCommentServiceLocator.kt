/*
 * Abstract source of UserExpCommentRepository objects. instance() creates a CommentServiceLocator
 * on its first call and returns that same object on every later call.
 */
package com.didi.sdk.keyreport.userexp

import android.content.Context
import com.didi.sdk.keyreport.userexp.repository.UserExpCommentRepository

//伸手党评论数据服务单例
abstract class UserExpCommentServiceLocator {
    companion object {

        private var instance: UserExpCommentServiceLocator? = null
        fun instance(): UserExpCommentServiceLocator {
            if (instance == null) {
                instance = CommentServiceLocator()
            }
            return instance!!
        }
    }

    abstract fun getCommentServiceLocator(context: Context): UserExpCommentRepository

}
