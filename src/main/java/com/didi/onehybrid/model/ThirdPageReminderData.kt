package com.didi.onehybrid.model

/**
 * What a page of a third party's host shows to remind the user that it is not the app's own page.
 * The business settings hand out one shared instance unless a business gives its own.
 */
class ThirdPageReminderData {
    companion object {
        private val instance = ThirdPageReminderData()

        @JvmStatic
        fun getInstance(): ThirdPageReminderData = instance
    }
}
